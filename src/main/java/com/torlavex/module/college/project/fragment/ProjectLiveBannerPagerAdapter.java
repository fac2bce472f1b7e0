package com.torlavex.module.college.project.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.college.core.data.entity.live.LiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner fragment per live item. The list is copied, so later changes to the caller's list
 * have no effect.
 */
public class ProjectLiveBannerPagerAdapter extends FragmentPagerAdapter {
    private List<LiveBean> liveBeans = new ArrayList<>();

    public ProjectLiveBannerPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears and refills the list before notifying, so the page count always matches the new list.
     */
    public void setLiveBeans(List<LiveBean> beans) {
        liveBeans.clear();
        liveBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liveBeans.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each position; FragmentPagerAdapter decides when this gets
        // called.
        return ProjectLiveBannerFragment.newInstance(liveBeans.get(position));
    }

    /**
     * Every page is rebuilt on a new list, each under the id of its own item, so no fragment made
     * for an earlier item is shown again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        return liveBeans.get(position).hashCode();
    }
}
