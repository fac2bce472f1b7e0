/*
 * Lazily builds one Retrofit ApiService and caches it. The first getService call resolves the base
 * URL, builds an OkHttp client with a token interceptor, and creates the service; later calls
 * return that same instance. The method is synchronized so that concurrent first calls build only
 * one service.
 */
package app.edu.base.core.http;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.saasplatform.R;

import app.edu.base.core.util.GsonHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import shared.modules.common.core.util.SpUtil;

/**
 * Builds the one {@link ApiService}. The base URL is the system property {@code api.base.url},
 * else the string resource {@code api_base_url}; the stored token goes with every request.
 */
public class ApiClient {

    private static final String TOKEN_HEADER = "token";

    private static ApiService service;

    public static synchronized ApiService getService() {
        if (service == null) {
            // The property is read only once, at the first build; setting it afterwards has no
            // effect on the cached service.
            String baseUrl = System.getProperty("api.base.url",
                    BaseApp.getInstance().getString(R.string.api_base_url));
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The token is read on every request, not when the client is built, so a
                        // login or logout takes effect without rebuilding the service.
                        String token = SpUtil.getInstance().getString("token");
                        // With a null or empty token, the request goes out unchanged and carries
                        // no token header.
                        if (token != null && !token.isEmpty()) {
                            // header() replaces any token header the request already carries.
                            request = request.newBuilder().header(TOKEN_HEADER, token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonHolder.getInstance().getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
