/*
 * Hosts a list tab and a calendar tab for one project's lives, keeping both as child fragments in
 * a single container. initData and every radio change call switchTo. switchTo finds each child by
 * its tag and creates the missing one with the saved project id. It then shows one child and hides
 * the other in one transaction, so a child is created once and kept afterwards.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;

/**
 * 项目-直播
 */
public class ProjectLiveFragment extends BaseFragment {
    /**
     * The tags are the class simple names and identify each child in the child FragmentManager.
     */
    private static final String listTag = ProjectLiveListFragment.class.getSimpleName();
    private static final String calendarTag = ProjectLiveCalendarFragment.class.getSimpleName();

    /**
     * Set in initData before the first switchTo; children created later on a tab change reuse it.
     */
    private String fragmentId;


    private RadioGroup tabGroup;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_live;
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void initView(View view) {
        tabGroup = view.findViewById(R.id.container_radio_tab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_tab_list) {
                    switchTo(listTag, calendarTag);
                } else if (checkedId == R.id.radio_tab_calendar) {
                    switchTo(calendarTag, listTag);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle arg = getArguments();
        // Without arguments no tab is shown until the user picks one.
        if (arg != null) {
            fragmentId = arg.getString("id");
            switchTo(listTag, calendarTag);
        }
    }

    /**
     * 显示 showTag 对应的页面（不存在则创建），并隐藏 hideTag 对应的页面
     */
    private void switchTo(String showTag, String hideTag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment show = fm.findFragmentByTag(showTag);
        Fragment hide = fm.findFragmentByTag(hideTag);

        // A missing child is added with its tag, so later calls find it and only show or hide it.
        if (show == null) {
            if (showTag.equals(listTag)) {
                show = ProjectLiveListFragment.newInstance(fragmentId);
            } else {
                show = ProjectLiveCalendarFragment.newInstance(fragmentId);
            }
            ft.add(R.id.container_main, show, showTag);
        } else {
            if (show.isHidden()) {
                ft.show(show);
            }
        }

        // The hidden child keeps its state, so switching back does not reload it.
        if (hide != null) {
            if (!hide.isHidden()) {
                ft.hide(hide);
            }
        }
        ft.commit();
    }

    public static Fragment newInstance(String id) {
        Fragment fragment = new ProjectLiveFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }
}
