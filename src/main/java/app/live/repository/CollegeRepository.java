package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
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
 * The college module's data. Every call returns a stream that first emits a loading state, then
 * one result state; work runs on the io scheduler, results arrive on the main thread, and failures
 * arrive as an error state.
 */
public class CollegeRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 直播无权限时推荐的课程卡片
     */
    public Observable<UIState<List<ItemDelegate>>> fetchNoPermissionCards(String teaserId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("teaser_id", teaserId);
        return api.request(ApiPaths.COURSE_LIST_BY_TEASER, params)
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
}
