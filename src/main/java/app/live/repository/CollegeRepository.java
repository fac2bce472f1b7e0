package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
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
     * One page (10 rows) of the signed-in user's notices.
     */
    public Observable<UIState<PageBean<MessageNoticeBean>>> fetchNoticePage(int page) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("current", page);
        params.put("size", 10);
        return api.request(ApiPaths.MSG_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<MessageNoticeBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One notice; the server marks it read.
     */
    public Observable<UIState<MessageNoticeBean>> fetchNoticeDetail(String id) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("id", id);
        return api.request(ApiPaths.MSG_INFO, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<MessageNoticeBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
