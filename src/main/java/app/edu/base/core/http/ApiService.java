package app.edu.base.core.http;

import com.torlavex.common.mySdk.http.bean.HttpBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The backend's calls. Paths are relative to the base URL; the data stays untyped until the
 * repositories parse it.
 */
public interface ApiService {

    /** POST with the parameters as a JSON body. */
    @POST
    Observable<HttpBean<Object>> request(@Url String path, @Body Map<String, Object> params);

    /** The same POST as a blocking call. */
    @POST
    Call<HttpBean<Object>> requestCall(@Url String path, @Body Map<String, Object> params);

    /** GET without parameters. */
    @GET
    Observable<HttpBean<Object>> get(@Url String path);

    /** GET with the parameters in the query string. */
    @GET
    Observable<HttpBean<Object>> query(@Url String path, @QueryMap Map<String, Object> params);
}
