/*
 * Fills the learning list with the user's question banks, reloaded on each resume. A tapped bank
 * opens its detail through the college service's startExamDetail with its id.
 */
package com.torlavex.module.me.fragment;

import androidx.lifecycle.LiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.me.adapter.MyExamAdapter;
import com.torlavex.module.me.data.entity.MyExamBean;

import java.util.List;

import app.core.common.service.ServiceManager;

/**
 * 题库: the question banks the user holds.
 */
public class MyExamFragment extends LearningListFragment<MyExamBean> {

    @Override
    protected HLQuickAdapter<MyExamBean> createAdapter() {
        return new MyExamAdapter();
    }

    @Override
    protected LiveData<UIState<List<MyExamBean>>> getList() {
        // viewModel is set by the base initViewModel just before it calls this.
        return viewModel.getExams();
    }

    @Override
    protected void load() {
        viewModel.loadExams();
    }

    @Override
    protected void open(MyExamBean item) {
        ServiceManager.getInstance().getCollegeService().startExamDetail(getContext(), item.getId());
    }
}
