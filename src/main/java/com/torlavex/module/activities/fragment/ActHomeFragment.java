/*
 * Fills a coupon list from two requests. refresh clears the adapter and asks the view model for
 * channels 0 and 1, and a single observer on both LiveData streams appends each non-empty coupon
 * it receives. Rows appear in whatever order the responses arrive.
 */
package com.torlavex.module.activities.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.viewmodel.AvailableCouponInfoViewModel;
import com.torlavex.saasplatform.R;

import java.util.Collections;

import app.edu.base.core.util.GsonHolder;

/**
 * The 活动 tab: the coupons on offer, that of the page tip (channel 0) and that of the dialog
 * (channel 1).
 */
public class ActHomeFragment extends BaseFragment {

    private HLQuickAdapter<CouponBean> adapter;
    private AvailableCouponInfoViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activities_fragment_act_home;
    }

    @Override
    public void initView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        // Each row reuses the layout of CouponTipsBottomFragment, so its title, amount and
        // description ids are filled the same way.
        adapter = new HLQuickAdapter<CouponBean>() {
            @Override
            public int onLoadLayout() {
                return R.layout.activities_fragment_coupon_tips;
            }

            @Override
            public void convert(HLViewHolder holder, CouponBean item, int position) {
                holder.setText(R.id.tv_coupon_title, item.getTitle())
                        .setText(R.id.tv_coupon_amount, getString(R.string.activities_format_coupon_amount, item.getAmount()))
                        .setText(R.id.tv_coupon_desc, item.getDesc());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(AvailableCouponInfoViewModel.class);
        // One observer serves both streams. An empty or null JSON string means the channel offers
        // no coupon, so nothing is added.
        SimpleObserver<String> observer = new SimpleObserver<String>() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    adapter.addData(Collections.singletonList(GsonHolder.getInstance().getGson().fromJson(json, CouponBean.class)));
                }
            }
        };
        viewModel.getCouponInfo().observe(this, observer);
        viewModel.getCouponDetail().observe(this, observer);
    }

    @Override
    public void loadData() {
        refresh();
    }

    public void refresh() {
        // Clearing first keeps a second refresh from stacking new results on top of the old ones.
        adapter.removeAll();
        // Channel 0 answers on getCouponInfo and channel 1 on getCouponDetail, but both end in the
        // same observer and the same list.
        viewModel.request(0);
        viewModel.request(1);
    }
}
