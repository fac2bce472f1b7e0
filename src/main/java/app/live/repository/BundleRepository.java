package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;

/**
 * Details of courses and bundles (packages). Every call returns a stream that first emits a
 * loading state, then one result state; work runs on the io scheduler, results arrive on the main
 * thread, and failures arrive as an error state.
 */
public class BundleRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();
}
