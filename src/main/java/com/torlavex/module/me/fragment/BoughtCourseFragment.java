/*
 * Fills the learning list with bought or claimed courses, reloaded on each resume. A tapped
 * course's id goes to the college service's operateCourseSign.
 */
package com.torlavex.module.me.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.me.adapter.BoughtCourseAdapter;
import com.torlavex.module.me.data.entity.BoughtCourseBean;

import java.util.List;

import app.core.common.service.ServiceManager;

/**
 * 课程: the courses the user bought or claimed.
 */
public class BoughtCourseFragment extends LearningListFragment<BoughtCourseBean> {

    public static Fragment newInstance() {
        // Takes no arguments, since nothing in the class reads any.
        return new BoughtCourseFragment();
    }

    @Override
    protected HLQuickAdapter<BoughtCourseBean> createAdapter() {
        return new BoughtCourseAdapter();
    }

    @Override
    protected LiveData<UIState<List<BoughtCourseBean>>> getList() {
        // viewModel is set by LearningListFragment.initViewModel just before it calls this.
        return viewModel.getCourses();
    }

    @Override
    protected void load() {
        viewModel.loadCourses();
    }

    @Override
    protected void open(BoughtCourseBean item) {
        ServiceManager.getInstance().getCollegeService().operateCourseSign(getContext(), item.getId());
    }
}
