/*
 * Shows a purchase footer with a current price, an old price, a buy or free-claim button and a
 * customer-service entry. bindData decides from a ProgressInfo whether the footer is visible and
 * what it shows. It also stores that info, which onBuyClick later reads, so bindData must run
 * before the buy button can be handled. onBuyClick sends the click to a course or a package action
 * on CourseBuyHelper, chosen by the flag from setCourse, and to a free-claim call when percent is
 * 0. After a free claim succeeds, the RefreshDataListener, if one is set, is asked to refresh.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.module.college.R;

import app.course.model.ProgressInfo;
import shared.common.sdk.kit.util.PhoneUtil;
import shared.common.sdk.kit.util.TextStyles;
import shared.common.sdk.kit.util.ToastUtil;
import app.core.common.service.ServiceManager;
import app.module.common.service.callback.BuyCallback;
import app.module.common.service.buy.CourseBuyHelper;

public class PackageFooterView extends LinearLayout implements View.OnClickListener {

    private TextView buyButton, priceText,oldPriceText, contactServiceView;

    /**
     * Holds the info from the last bindData call; onBuyClick reads its percent and label, so it
     * must be set before the buy button is handled.
     */
    private ProgressInfo courseBuyInfo;

    private RefreshDataListener refreshListener;
    /**
     * Defaults to false, so buy clicks use the package calls until setCourse(true) switches them
     * to course calls.
     */
    private boolean isDetailsMode;

    public PackageFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this LinearLayout itself, so the ids looked up in bindViews are found
        // among this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.college_view_package_footer, this);
        bindViews();
    }

    private void bindViews() {
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_old_price);
        contactServiceView = findViewById(R.id.container_contact_service);
        buyButton = findViewById(R.id.btn_bottom_buy);

        buyButton.setOnClickListener(this);
        contactServiceView.setOnClickListener(this);

        TextStyles.setStrikeThrough(oldPriceText);
    }

    public void bindData(ProgressInfo courseBuyInfo) {
        this.courseBuyInfo = courseBuyInfo;
        // The footer is visible only when done is true and enabled is false; every other
        // combination hides it with GONE, leaving the texts from any earlier call unchanged.
        if (courseBuyInfo.done) {
            if (!courseBuyInfo.enabled) {
                setVisibility(VISIBLE);
                // The old price is formatted from total with the shared price format resource, so
                // both prices use the same pattern.
                oldPriceText.setText(String.format(getContext().getString(R.string.college_format_price), courseBuyInfo.total));
                // A percent of 0 is treated as free. onBuyClick applies the same test to choose a
                // free-claim call, so the label and the action stay consistent.
                if (courseBuyInfo.percent == 0) {
                    buyButton.setText(R.string.college_free_get_now);
                    priceText.setText("免费");
                } else {
                    buyButton.setText(R.string.college_buy_now);
                    priceText.setText(String.format(getContext().getString(R.string.college_format_price), courseBuyInfo.percent));
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            onBuyClick();
        } else if (v == contactServiceView) {
            // The phone number is read from the cached tenant config each time the entry is
            // tapped, so it reflects the latest cache. The dial action only happens after the user
            // confirms in the dialog.
            TenantConfigBean cacheData = TenantConfigBean.getCacheData();
            String contract_phone = cacheData.getContract_phone();
            new AlertDialog.Builder(getContext())
                    .setMessage(String.format("客服电话:%s", contract_phone))
                    .setPositiveButton("拨号", (dialog, which) -> callCustomerService(contract_phone, dialog, which))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Dials the number that was shown in the dialog; dialog and which only match the
     * positive-button listener's signature.
     */
    private void callCustomerService(String contract_phone, DialogInterface dialog, int which) {
        PhoneUtil.dial(getContext(), contract_phone);
    }

    private void onBuyClick() {
        CourseBuyHelper courseBuyHelper = ServiceManager.getInstance().getCourseBuyHelper();
        // Four outcomes: course or package, depending on isDetailsMode, crossed with free or paid,
        // depending on whether percent is 0.
        if(isDetailsMode){
            if(courseBuyInfo.percent == 0){
                // The cast requires this view's context to be an AppCompatActivity; any other
                // context throws ClassCastException. Only the free-claim path does this cast.
                courseBuyHelper.receiveFreeCourse((AppCompatActivity) getContext(), courseBuyInfo.label, new BuyCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show("领取成功");
                        if (refreshListener != null) {
                            refreshListener.onRefreshData();
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }else {
                // The paid path passes no callback, so the refresh listener is only triggered
                // after a free claim.
                courseBuyHelper.buyCourse(getContext(), courseBuyInfo.label);
            }
        }else {
            // The package branch mirrors the course branch and uses the same percent-equals-0
            // test.
            if(courseBuyInfo.percent == 0){
                courseBuyHelper.receiveFreePackage((AppCompatActivity) getContext(), courseBuyInfo.label, new BuyCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show("领取成功");
                        if (refreshListener != null) {
                            refreshListener.onRefreshData();
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }else {
                courseBuyHelper.buyPackage(getContext(), courseBuyInfo.label);
            }
        }

    }

    /**
     * Pass true to route buy clicks to the course calls and false for the package calls. It takes
     * effect on the next click.
     */
    public void setCourse(boolean isDetailsMode){
        this.isDetailsMode = isDetailsMode;
    }

    public void setOnRefreshDataListener(RefreshDataListener refreshLiveDataListener) {
        this.refreshListener = refreshLiveDataListener;
    }

    public interface RefreshDataListener {
        void onRefreshData();
    }
}
