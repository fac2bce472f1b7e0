/*
 * Renders one coupon in a fragment at the foot of a page. newInstance saves the coupon to the
 * arguments as Gson JSON, and initView parses it back to set the title, formatted amount and
 * description.
 */
package com.torlavex.module.activities.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.saasplatform.R;

import app.edu.base.core.util.GsonHolder;

/**
 * The coupon tip at the foot of a page: the coupon's title, amount and terms.
 */
public class CouponTipsBottomFragment extends BaseFragment {

    private static final String ARG_COUPON = "coupon";

    public static Fragment newInstance(CouponBean coupon) {
        Bundle args = new Bundle();
        // Passing JSON in the arguments means the same coupon is restored if the system recreates
        // the fragment.
        args.putString(ARG_COUPON, GsonHolder.getInstance().getGson().toJson(coupon));
        Fragment fragment = new CouponTipsBottomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activities_fragment_coupon_tips;
    }

    @Override
    public void initView(View root) {
        // requireArguments throws when the fragment was created without newInstance, as there is
        // then no coupon to show.
        CouponBean coupon = GsonHolder.getInstance().getGson().fromJson(requireArguments().getString(ARG_COUPON), CouponBean.class);
        ((TextView) root.findViewById(R.id.tv_coupon_title)).setText(coupon.getTitle());
        ((TextView) root.findViewById(R.id.tv_coupon_amount)).setText(getString(R.string.activities_format_coupon_amount, coupon.getAmount()));
        ((TextView) root.findViewById(R.id.tv_coupon_desc)).setText(coupon.getDesc());
    }
}
