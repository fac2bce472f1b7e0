/*
 * Fills the learning list with bought or claimed bundles, reloaded on each resume. A tapped bundle
 * opens by passing its id to the college service's operateBundleSign.
 */
package com.torlavex.module.me.fragment;

import androidx.lifecycle.LiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.me.adapter.MyBundleAdapter;
import com.torlavex.module.me.data.entity.MyBundleBean;

import java.util.List;

import app.core.common.service.ServiceManager;

/**
 * 套餐: the bundles the user bought or claimed.
 */
public class MyBundleFragment extends LearningListFragment<MyBundleBean> {

    @Override
    protected HLQuickAdapter<MyBundleBean> createAdapter() {
        return new MyBundleAdapter();
    }

    @Override
    protected LiveData<UIState<List<MyBundleBean>>> getList() {
        // viewModel is set by the base initViewModel just before it calls this.
        return viewModel.getBundles();
    }

    @Override
    protected void load() {
        viewModel.loadBundles();
    }

    @Override
    protected void open(MyBundleBean item) {
        ServiceManager.getInstance().getCollegeService().operateBundleSign(getContext(), item.getId());
    }
}
