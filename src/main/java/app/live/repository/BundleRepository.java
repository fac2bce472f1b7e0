package app.live.repository;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.CourseDetailsBean;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.util.GsonHolder;
import college.list.item.CourseTemplate2Item;
import common.kit.item.ItemDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Details of courses and bundles (packages). Every call returns a stream that first emits a
 * loading state, then one result state; work runs on the io scheduler, results arrive on the main
 * thread, and failures arrive as an error state.
 */
public class BundleRepository {

    /**
     * The service shared through ApiClient; the first caller builds it.
     */
    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 教师的课程分页，每行一个课程卡片
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchPageList(String teacherId, int current, int size) {
        // The keys are the server's parameter names. Numbers go into the JSON body as numbers.
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("teacher_id", teacherId);
        params.put("current", current);
        params.put("size", size);
        // The order is parse, map rows to card items, loading first, errors as a final state, then
        // the main thread. map comes before startWith, so the loading state never goes through
        // pageRows. The empty braces of each TypeToken make a subclass, so the full generic type
        // survives erasure for parsing.
        return api.request(ApiPaths.COURSE_PAGER_BY_TEACHER, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CourseBean>>() {
                }))
                .map(CollegeRepository.pageRows(CourseTemplate2Item::new))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A course's details; expanded asks for the details with the specification list.
     */
    public Observable<UIState<CourseDetailsBean>> fetchCourseDetails(String courseId, boolean expanded) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        // expanded picks the full path, which adds the specification list.
        return api.request(expanded ? ApiPaths.COURSE_DETAIL_FULL : ApiPaths.COURSE_DETAIL_BASE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<CourseDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * What the present-course poster of a course shows.
     */
    public Observable<UIState<PresentPostInfoBean>> fetchPresentPostInfo(String courseId, int type, String giveId) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("course_id", courseId);
        params.put("type", type);
        params.put("give_id", giveId);
        // type and giveId are sent as given. The answer is parsed as the poster's content.
        return api.request(ApiPaths.USER_GIVE_SHARE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PresentPostInfoBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Teachers by id; ids are separated by commas.
     */
    public Observable<UIState<List<TeacherBean>>> fetchTeachers(String ids) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("ids", ids);
        // The ids go as one comma-separated string, for example "12,15", and the answer is parsed
        // as a list.
        return api.request(ApiPaths.TEACHER_LIST_BATCH, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TeacherBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A package's details; bought asks for the details with the specification list.
     */
    public Observable<UIState<BundleDetailsBean>> loadBundleDetails(String packageId, boolean bought) {
        // bought picks the full path, which adds the specification list. Every state, loading
        // included, reaches the caller on the io scheduler.
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        // No observeOn: the caller's map makes a blocking request, so results stay on the io
        // scheduler and the caller posts them.
        return api.request(bought ? ApiPaths.PACKAGE_DETAIL_FULL : ApiPaths.PACKAGE_DETAIL_BASE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<BundleDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>());
    }
}
