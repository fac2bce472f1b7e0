package com.torlavex.module.activities.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import java.util.HashMap;
import java.util.Map;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.util.GsonHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The activities module's data. Every call returns a stream that first emits a loading state,
 * then one result state; work runs on the io scheduler, results arrive on the main thread, and
 * failures arrive as an error state.
 */
public class CouponRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 获取某渠道可领取的优惠券，结果为优惠券的 JSON，没有时为空串
     */
    public Observable<UIState<String>> fetchAvailableCoupon(int channel) {
        Map<String, Object> params = new HashMap<>();
        // The channel goes to the server as the "channel" parameter: 0 is the page tip, and other
        // values are the dialog.
        params.put("channel", channel);
        // Order matters here. The map turns null data into "", so subscribers never get null.
        // startWith puts the loading state first. onErrorReturn ends the stream with an error
        // state instead of an error. observeOn comes last, so every state, including loading, is
        // delivered on the main thread.
        return api.request("saas-activity/endpoint/coupon-info/available", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<CouponBean>() {
                }))
                .map(state -> state.clone(state.getData() == null ? "" : gson.toJson(state.getData())))
                .startWith(UIState.<String>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
