package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.http.function.ResponseStateFunction;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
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
     * A section's details from path, the detail endpoint of its type.
     */
    public Observable<UIState<ChapterDetailsBean>> fetchSectionDetail(String path, String courseId, String sectionId) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        return api.request(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<ChapterDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Marks the study of a section as begun.
     */
    public Observable<UIState<Object>> beginStudy(String courseId, String sectionId) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        return api.request(ApiPaths.USER_STUDY_BEGIN, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
