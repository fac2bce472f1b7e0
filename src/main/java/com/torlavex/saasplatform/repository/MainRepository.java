package com.torlavex.saasplatform.repository;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.TenantTextBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.VersionInfoBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import java.util.HashMap;

import app.edu.base.core.http.ApiCalls;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.live.repository.ApiPaths;
import io.reactivex.Observable;

/**
 * The app shell's data: the latest version, the tenant's info, config and texts, and the signed-in
 * user. Every call first emits a loading state, then one result state on the main thread; failures
 * arrive as an error state.
 */
public class MainRepository {

    /**
     * Taken once, when the repository is created, and used by every call on it.
     */
    private ApiService api = ApiClient.getService();

    public Observable<UIState<VersionInfoBean>> fetchVersionInfo() {
        // The anonymous TypeToken subclass, with its trailing braces, keeps the generic type at
        // runtime so Gson can parse the body into the bean.
        return ApiCalls.parse(api.get("saas-general/endpoint/app-version/latest"), new TypeToken<VersionInfoBean>() {
        });
    }

    public Observable<UIState<TenantInfoBean>> fetchTenantInfo() {
        return ApiCalls.parse(api.get("saas-general/endpoint/tenant-info/detail"), new TypeToken<TenantInfoBean>() {
        });
    }

    public Observable<UIState<TenantConfigBean>> fetchTenantConfig() {
        return ApiCalls.parse(api.get("saas-general/endpoint/tenant-config/detail"), new TypeToken<TenantConfigBean>() {
        });
    }

    public Observable<UIState<TenantTextBean>> fetchTenantText() {
        return ApiCalls.parse(api.get("saas-general/endpoint/tenant-text/detail"), new TypeToken<TenantTextBean>() {
        });
    }

    /**
     * 获取当前用户信息，令牌无效时为 401
     */
    public Observable<UIState<UserBean>> fetchUserInfo() {
        // Unlike the tenant calls, this goes through request with an empty parameter map. Nothing
        // in the parameters names the user.
        return ApiCalls.parse(api.request(ApiPaths.USER_PERSONAL_INFO, new HashMap<>()), new TypeToken<UserBean>() {
        });
    }
}
