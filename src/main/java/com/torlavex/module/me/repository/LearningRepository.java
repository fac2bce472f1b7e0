package com.torlavex.module.me.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.entity.BoughtCourseBean;
import com.torlavex.module.me.data.entity.MyBundleBean;
import com.torlavex.module.me.data.entity.MyExamBean;

import java.util.List;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.util.GsonHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's own courses, bundles and question banks. Every call first emits a loading
 * state, then one result state on the main thread; failures (401 without sign-in) arrive as an
 * error state.
 */
public class LearningRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    public Observable<UIState<List<BoughtCourseBean>>> fetchBoughtCourses() {
        return parse(api.get("saas-user/endpoint/user-course/list"), new TypeToken<List<BoughtCourseBean>>() {
        });
    }

    public Observable<UIState<List<MyBundleBean>>> fetchMyBundles() {
        return parse(api.get("saas-user/endpoint/user-package/list"), new TypeToken<List<MyBundleBean>>() {
        });
    }

    public Observable<UIState<List<MyExamBean>>> fetchMyExams() {
        return parse(api.get("saas-user/endpoint/user-subject/list"), new TypeToken<List<MyExamBean>>() {
        });
    }

    private <T> Observable<UIState<T>> parse(Observable<HttpBean<Object>> call, TypeToken<T> type) {
        return call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, type))
                .startWith(UIState.<T>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
