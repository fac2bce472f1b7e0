/*
 * Builds the tabs of the learning page from a title list fixed at construction. That list decides
 * the tab count, order, titles and which fragment each position creates. The live schedule tab is
 * added only when hideLiveRoom is false, which shifts later positions: "题库" is position 3 with it
 * and 2 without. getItem picks the fragment by title rather than by index, so it follows either
 * layout.
 */
package com.torlavex.module.me.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.me.fragment.BoughtCourseFragment;
import com.torlavex.module.me.fragment.MyBundleFragment;
import com.torlavex.module.me.fragment.MyExamFragment;

import app.core.common.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class LearningPagerAdapter extends FragmentPagerAdapter {
    /**
     * Sole source of tab order; getCount, getItem and getPageTitle all index into it, so its
     * strings must match those compared in getItem.
     */
    private List<String> titles;

    public LearningPagerAdapter(@NonNull FragmentManager fm, boolean hideLiveRoom) {
        super(fm);
        titles = new ArrayList<>();
        titles.add("课程");
        titles.add("套餐");
        if (!hideLiveRoom) {
            titles.add("直播课表");
        }
        titles.add("题库");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Matching on the title string keeps each tab tied to its own fragment, whatever position
        // the optional tab takes.
        String title = titles.get(position);
        Fragment fragment = null;
        if (title.equals("课程")) {
            fragment = BoughtCourseFragment.newInstance();
        } else if (title.equals("套餐")) {
            fragment = new MyBundleFragment();
        } else if (title.equals("直播课表")) {
            // The live schedule fragment comes from another module through the college service of
            // ServiceManager, so this module needs no direct dependency on it.
            fragment = ServiceManager.getInstance()
                    .getCollegeService()
                    .createCollegeLiveFragment();
        } else if (title.equals("题库")) {
            fragment = new MyExamFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
