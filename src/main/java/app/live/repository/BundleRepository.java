package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.CourseBean;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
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
 * Details of courses and bundles (packages). Every call returns a stream that first emits a
 * loading state, then one result state; work runs on the io scheduler, results arrive on the main
 * thread, and failures arrive as an error state.
 */
public class BundleRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 教师的课程分页，每行一个课程卡片
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchPageList(String teacherId, int current, int size) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("teacher_id", teacherId);
        params.put("current", current);
        params.put("size", size);
        return api.request(ApiPaths.COURSE_PAGER_BY_TEACHER, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CourseBean>>() {
                }))
                .map(new Function<UIState<PageBean<CourseBean>>, UIState<PageBean<ItemDelegate>>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public UIState<PageBean<ItemDelegate>> apply(UIState<PageBean<CourseBean>> state) throws Exception {
                        List<ItemDelegate> rows = new ArrayList<>();
                        for (CourseBean bean : state.getData().getRows()) {
                            rows.add(new CourseTemplate2Item(bean));
                        }
                        // The page keeps its numbers and carries the cards as its rows.
                        PageBean<ItemDelegate> page = (PageBean) state.getData();
                        page.setRows(rows);
                        return state.clone(page);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
