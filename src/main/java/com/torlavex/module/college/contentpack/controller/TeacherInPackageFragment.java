/*
 * Lists the teachers of a package and opens a teacher's details page when one is tapped.
 * newInstance stores the package id under the argument key "id". loadData reads it back and asks
 * TeacherInPackageViewModel to load. The results arrive through the LiveData observed in
 * initViewModel and replace the adapter's data.
 */
package com.torlavex.module.college.contentpack.controller;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.contentpack.vm.TeacherInPackageViewModel;

import app.college.adapter.TeacherItem;
import common.kit.item.ItemDelegate;

import java.util.List;

public class TeacherInPackageFragment extends BaseFragment {

    private TeacherInPackageViewModel teacherViewModel;

    private HLAdapter teacherAdapter;

    /**
     * The key "id" must match the one loadData reads; a fragment created without these arguments
     * has null getArguments() in loadData.
     */
    public static Fragment newInstance(String packageId) {
        Fragment fragment = new TeacherInPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", packageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_teacher_content_list;
    }

    @Override
    public void initViewModel() {
        teacherViewModel = new BaseViewModelProvider(this).get(TeacherInPackageViewModel.class);
        // The observer is registered with the fragment as lifecycle owner. teacherAdapter is set
        // in initView, so that must run before any result is delivered.
        teacherViewModel.observeTeachers().observe(this, new SimpleObserver<List<ItemDelegate>>(){
            @Override
            public void onSuccess(List<ItemDelegate> itemDelegates) {
                super.onSuccess(itemDelegates);
                teacherAdapter.setNewData(itemDelegates);
            }
        });
    }

    @Override
    public void initView(View view) {
        // The layout's root view must be the RecyclerView itself, since the inflated root is cast
        // directly.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        recyclerView.setAdapter(teacherAdapter = new HLAdapter());
        teacherAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter hlAdapter, View view, int position) {
                // Every item in the list must be a TeacherItem, or this cast throws; the teacher
                // id is then passed to TeacherDetailsActivity.
                TeacherBean teacherBean = ((TeacherItem) hlAdapter.getItem(position)).getTeacher();
                TeacherDetailsActivity.start(getActivity(), teacherBean.getId());
            }
        });
    }

    @Override
    public void loadData() {
        String id = getArguments().getString("id");
        // Each call starts a new load; results replace the list through the observer rather than
        // being appended.
        teacherViewModel.loadTeachers(id);
    }
}
