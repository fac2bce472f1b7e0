/*
 * Claims a free course or package by posting its id to an order-create path and reporting the
 * outcome to a BuyCallback. For paid items it calls the billing pay method and toasts whether that
 * returned true. Both free claims build a one-entry map keyed by course_id or package_id and share
 * createOrder, which runs the request off the main thread and delivers its result on it.
 */
package app.module.common.service.buy;

import android.content.Context;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.http.func.SimpleObserver;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseStateFunction;
import app.live.repository.ApiPaths;
import app.module.common.service.callback.BuyCallback;
import billing.BillingStandIn;
import shared.common.sdk.kit.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Buys a course or a package: a free one (price 0) is claimed with an order of the backend, a
 * paid one goes to the payment host.
 */
public class CourseBuyHelper {

    private final ApiService api = ApiClient.getService();

    public void receiveFreeCourse(AppCompatActivity activity, String courseId, BuyCallback callback) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        createOrder(activity, ApiPaths.COURSE_ORDER_CREATE, params, callback);
    }

    public void receiveFreePackage(AppCompatActivity activity, String packageId, BuyCallback callback) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        createOrder(activity, ApiPaths.PACKAGE_ORDER_CREATE, params, callback);
    }

    public void buyCourse(Context context, String courseId) {
        // pay returns a boolean, and showPayResult turns it into one of two toasts; nothing else
        // follows a payment here.
        showPayResult(BillingStandIn.pay("course", courseId));
    }

    public void buyPackage(Context context, String packageId) {
        showPayResult(BillingStandIn.pay("package", packageId));
    }

    private void showPayResult(boolean paid) {
        ToastUtil.show(paid ? "支付成功" : "支付未完成");
    }

    /**
     * The result reaches the callback through the activity's lifecycle, so not after it is
     * destroyed.
     */
    private void createOrder(AppCompatActivity activity, String path, Map<String, Object> params, BuyCallback callback) {
        // A new LiveData per order keeps each request's result apart from others. Its observer
        // only forwards success, or the error message, to the callback.
        MutableLiveData<UIState<Object>> result = new MutableLiveData<>();
        result.observe(activity, new SimpleObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(msg);
            }
        });
        // The request runs on the io scheduler. onErrorReturn turns a thrown error into an emitted
        // state, so the observer gets onError instead of the stream failing. observeOn moves
        // delivery to the main thread because LiveData.setValue must be called there.
        api.request(path, params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::setValue);
    }
}
