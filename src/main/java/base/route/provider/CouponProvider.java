package base.route.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import base.route.callback.CouponCallback;

/**
 * What the activities module offers the others: coupon tips, the coupon dialog, the invited user
 * details and the activities tab.
 */
public interface CouponProvider {

    /**
     * couponJson is a coupon as JSON, in the form CouponCallback delivers it.
     */
    Fragment createCouponTipsFragment(String couponJson);

    void showCouponDialog(FragmentManager fm, String couponJson);

    void observeCouponInfo(FragmentActivity activity, int channel, CouponCallback callback);

    void openInvitedUserDetails(Context context, String courseId, String invitedCode);

    /**
     * Like observeCouponInfo, with a fragment in place of the activity.
     */
    void observeCouponInfoInFragment(Fragment fragment, int channel, CouponCallback callback);

    Fragment createActHomeFragment();

    /**
     * Like observeCouponDetail, with a fragment in place of the activity.
     */
    void observeCouponDetailInFragment(Fragment fragment, int channel, CouponCallback callback);

    void observeCouponDetail(FragmentActivity activity, int channel, CouponCallback callback);

    void refreshActHome(Fragment fragment);
}
