/*
 * Shows one coupon in a dialog with no title. newInstance stores the coupon as Gson JSON in the
 * fragment arguments, and onCreateView parses it back and fills the title, formatted amount and
 * description.
 */
package com.torlavex.module.activities.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.saasplatform.R;

import app.edu.base.core.util.GsonHolder;

/**
 * A dialog that shows a coupon on offer: title, amount and terms; its button closes it.
 */
public class CouponDialog extends DialogFragment {

    private static final String ARG_COUPON = "coupon";

    public static CouponDialog newInstance(CouponBean coupon) {
        Bundle args = new Bundle();
        // Keeping JSON in the arguments Bundle lets the system rebuild the dialog with the same
        // coupon after recreation, since arguments are restored along with the fragment.
        args.putString(ARG_COUPON, GsonHolder.getInstance().getGson().toJson(coupon));
        CouponDialog dialog = new CouponDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog itself is created, so it goes here rather
        // than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.library_dialog_normal_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activities_dialog_coupon, container, false);
        // requireArguments throws if the dialog was built without newInstance, because there are
        // then no arguments to read.
        CouponBean coupon = GsonHolder.getInstance().getGson().fromJson(requireArguments().getString(ARG_COUPON), CouponBean.class);
        ((TextView) root.findViewById(R.id.tv_coupon_title)).setText(coupon.getTitle());
        ((TextView) root.findViewById(R.id.tv_coupon_amount)).setText(getString(R.string.activities_format_coupon_amount, coupon.getAmount()));
        ((TextView) root.findViewById(R.id.tv_coupon_desc)).setText(coupon.getDesc());
        root.findViewById(R.id.btn_coupon_ok).setOnClickListener(v -> dismiss());
        return root;
    }
}
