package com.torlavex.module.me.repository;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.entity.BoughtCourseBean;
import com.torlavex.module.me.data.entity.MyBundleBean;
import com.torlavex.module.me.data.entity.MyExamBean;

import java.util.List;

import app.edu.base.core.http.ApiCalls;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import io.reactivex.Observable;

/**
 * The signed-in user's own courses, bundles and question banks. Every call first emits a loading
 * state, then one result state on the main thread; failures (401 without sign-in) arrive as an
 * error state.
 */
public class LearningRepository {

    /**
     * All three lists go through the one shared API service.
     */
    private ApiService api = ApiClient.getService();

    public Observable<UIState<List<BoughtCourseBean>>> fetchBoughtCourses() {
        // The empty braces make an anonymous TypeToken subclass. That keeps the generic list type
        // at runtime, so Gson can parse the rows as BoughtCourseBean.
        return ApiCalls.parse(api.get("saas-user/endpoint/user-course/list"), new TypeToken<List<BoughtCourseBean>>() {
        });
    }

    public Observable<UIState<List<MyBundleBean>>> fetchMyBundles() {
        return ApiCalls.parse(api.get("saas-user/endpoint/user-package/list"), new TypeToken<List<MyBundleBean>>() {
        });
    }

    public Observable<UIState<List<MyExamBean>>> fetchMyExams() {
        return ApiCalls.parse(api.get("saas-user/endpoint/user-subject/list"), new TypeToken<List<MyExamBean>>() {
        });
    }
}
