/*
 * Implements the CouponProvider route interface, letting other modules reach the activities
 * module's coupon screens and data through that interface. Coupons cross the boundary as JSON
 * strings, parsed with the shared Gson instance into CouponBean. The four observe methods share
 * one pattern. Each gets an AvailableCouponInfoViewModel for the activity or fragment and sends
 * request with the channel. It then observes either the info or the detail result with that owner
 * and passes success strings or error messages to the callback.
 */
package app.coupon;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.activities.activity.InvitedUserDetailsActivity;
import com.torlavex.module.activities.dialog.CouponDialog;
import com.torlavex.module.activities.fragment.ActHomeFragment;
import com.torlavex.module.activities.fragment.CouponTipsBottomFragment;
import com.torlavex.module.activities.viewmodel.AvailableCouponInfoViewModel;

import app.edu.base.core.util.GsonHolder;
import base.route.callback.CouponCallback;
import base.route.provider.CouponProvider;

public class CouponBridge implements CouponProvider {

    @Override
    public Fragment createCouponTipsFragment(String couponJson) {
        // The JSON must describe a CouponBean; Gson builds the object handed to the bottom tips
        // fragment.
        return CouponTipsBottomFragment.newInstance(GsonHolder.getInstance().getGson().fromJson(couponJson, CouponBean.class));
    }

    @Override
    public void showCouponDialog(FragmentManager fm, String couponJson) {
        // The dialog's simple class name is used as the fragment tag.
        CouponDialog.newInstance(GsonHolder.getInstance().getGson().fromJson(couponJson, CouponBean.class)).show(fm, CouponDialog.class.getSimpleName());
    }

    @Override
    public void observeCouponInfo(FragmentActivity activity, int channel, final CouponCallback listener) {
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(activity).get(AvailableCouponInfoViewModel.class);
        viewModel.request(channel);
        // Observed with the activity as lifecycle owner, so delivery follows the activity's
        // lifecycle.
        viewModel.getCouponInfo().observe(activity, new SimpleObserver<String>() {
            @Override
            public void onError(int code, String message) {
                // Base handling runs first; only the message reaches the callback, and the error
                // code is not passed on.
                super.onError(code, message);
                listener.onFailure(message);
            }

            @Override
            public void onSuccess(String s) {
                // The result string is handed over unparsed; the callback decides how to read it.
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
    }

    @Override
    public void openInvitedUserDetails(Context context, String courseId, String invitedCode) {
        InvitedUserDetailsActivity.start(context, courseId, invitedCode);
    }

    @Override
    public void observeCouponInfoInFragment(Fragment fragment, int channel, final CouponCallback listener) {
        // Same flow as observeCouponInfo, but the view model is built from the fragment and
        // observed with the fragment as lifecycle owner.
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(fragment).get(AvailableCouponInfoViewModel.class);
        viewModel.request(channel);
        viewModel.getCouponInfo().observe(fragment, new SimpleObserver<String>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.onFailure(message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
    }

    @Override
    public Fragment createActHomeFragment() {
        // Creates a new fragment on each call; the same instance can later be passed to
        // refreshActHome.
        return new ActHomeFragment();
    }

    @Override
    public void observeCouponDetailInFragment(Fragment fragment, int channel, final CouponCallback listener) {
        // Same as observeCouponInfoInFragment except it watches the coupon detail result instead
        // of the info result.
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(fragment).get(AvailableCouponInfoViewModel.class);
        viewModel.request(channel);
        viewModel.getCouponDetail().observe(fragment, new SimpleObserver<String>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.onFailure(message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
    }

    @Override
    public void observeCouponDetail(FragmentActivity activity, int channel, final CouponCallback listener) {

        // Activity counterpart of observeCouponDetailInFragment, with the activity as view-model
        // source and lifecycle owner.
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(activity).get(AvailableCouponInfoViewModel.class);
        viewModel.request(channel);
        viewModel.getCouponDetail().observe(activity, new SimpleObserver<String>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                listener.onFailure(message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
    }

    @Override
    public void refreshActHome(Fragment fragment) {
        // Any fragment that is not an ActHomeFragment, including null, is ignored.
        if (fragment instanceof ActHomeFragment) {
            ((ActHomeFragment) fragment).refresh();
        }
    }
}
