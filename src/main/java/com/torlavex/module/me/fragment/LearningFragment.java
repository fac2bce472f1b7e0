/*
 * Hosts the learning lists as tabs of a ViewPager, whose adapter is built with the restricted flag
 * from ConfigManager. refresh rebuilds the adapter, so a changed flag takes effect.
 */
package com.torlavex.module.me.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.LearningPagerAdapter;

import app.kit.common.base.data.config.ConfigManager;

/**
 * The 学习 tab: the user's courses, bundles, live schedule and question banks; the tenant's
 * restricted mode hides the live schedule.
 */
public class LearningFragment extends BaseFragment {

    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_learning;
    }

    @Override
    public void initView(View root) {
        viewPager = root.findViewById(R.id.vp_content);
        ((TabLayout) root.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // The adapter is built with the child fragment manager, so the tab pages belong to this
        // fragment and are the ones refresh removes.
        viewPager.setAdapter(new LearningPagerAdapter(getChildFragmentManager(), ConfigManager.getInstance().isRestricted()));
    }

    /** Builds the tabs and their lists anew. */
    public void refresh() {
        viewPager.setAdapter(null);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every child fragment is removed and committed at once with commitNow, so none is left in
        // the manager when initData builds the new adapter.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
        initData();
    }
}
