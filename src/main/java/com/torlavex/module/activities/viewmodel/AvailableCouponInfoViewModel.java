package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.repository.CouponRepository;

/**
 * The coupon a channel offers, as JSON ("" for none): channel 0, the tip at the foot of a page,
 * arrives in the coupon info; the other channels, shown as a dialog, in the coupon detail.
 */
public class AvailableCouponInfoViewModel extends BaseViewModel {

    private final CouponRepository repository = new CouponRepository();
    private final MutableLiveData<UIState<String>> couponInfo = new MutableLiveData<>();
    private final MutableLiveData<UIState<String>> couponDetail = new MutableLiveData<>();

    public AvailableCouponInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Channel 0 goes to couponInfo and any other channel to couponDetail. A later request on the
     * same target overwrites its value.
     */
    public void request(int channel) {
        MutableLiveData<UIState<String>> target = channel == 0 ? couponInfo : couponDetail;
        // setValue is only allowed on the main thread; the repository already delivers there.
        addDisposable(repository.fetchAvailableCoupon(channel).subscribe(target::setValue));
    }

    public LiveData<UIState<String>> getCouponInfo() {
        return couponInfo;
    }

    public LiveData<UIState<String>> getCouponDetail() {
        return couponDetail;
    }
}
