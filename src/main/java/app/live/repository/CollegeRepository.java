package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;
import common.kit.item.ItemDelegate;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The college module's data. Every call returns a stream that first emits a loading state, then
 * one result state; work runs on the io scheduler, results arrive on the main thread, and failures
 * arrive as an error state.
 */
public class CollegeRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * The chapters of a course with their sections.
     */
    public Observable<UIState<List<ChapterBean>>> fetchChapters(String courseId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        return api.request(ApiPaths.COURSE_CHAPTER_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<ChapterBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The chapters of a course for downloading. Only the parsed result on the io scheduler: the
     * caller maps it, then adds the loading state, the error state and the main thread itself.
     */
    public Observable<UIState<List<ChapterBean>>> fetchDownloadChapters(String courseId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        return api.request(ApiPaths.COURSE_CACHE_CHAPTER_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<ChapterBean>>() {
                }));
    }

    /**
     * Courses related to a course, as course rows.
     */
    public Observable<UIState<List<ItemDelegate>>> fetchRecommendAlt(String courseId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        return api.request(ApiPaths.COURSE_RELATED_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<CourseBean>>() {
                }))
                .map(new Function<UIState<List<CourseBean>>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<CourseBean>> state) throws Exception {
                        List<ItemDelegate> list = new ArrayList<>();
                        for (CourseBean bean : state.getData()) {
                            list.add(new CourseTemplate2Item(bean));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A package's details; bought asks for the details with the specification list.
     */
    public Observable<UIState<BundleDetailsBean>> fetchBundleDetails(String packageId, boolean bought) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        return api.request(bought ? ApiPaths.PACKAGE_DETAIL_FULL : ApiPaths.PACKAGE_DETAIL_BASE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<BundleDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The courses and question banks a package holds.
     */
    public Observable<UIState<List<BundleContentBean>>> fetchBundleContents(String packageId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        return api.request(ApiPaths.PACKAGE_ITEM_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<BundleContentBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Packages related to a package, as package rows.
     */
    public Observable<UIState<List<ItemDelegate>>> fetchRecommendList(String packageId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        return api.request(ApiPaths.PACKAGE_RELATED_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<BundleBean>>() {
                }))
                .map(new Function<UIState<List<BundleBean>>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<BundleBean>> state) throws Exception {
                        List<ItemDelegate> list = new ArrayList<>();
                        for (BundleBean bean : state.getData()) {
                            list.add(new BundleTemplate2Item(bean));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
