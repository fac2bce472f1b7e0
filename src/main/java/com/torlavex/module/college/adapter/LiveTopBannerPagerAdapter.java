/*
 * Feeds a view pager with banner fragments, one per live in the adapter's own list. setData
 * replaces that list's contents and tells the pager to refresh, and getItem builds a new fragment
 * for the live at the requested position.
 */
package com.torlavex.module.college.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.fragment.LiveTopBannerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner page per live of the live list screen; the list is copied.
 */
public class LiveTopBannerPagerAdapter extends FragmentPagerAdapter {
    /**
     * Owned list: setData copies the given entries into it, so later changes to the caller's list
     * do not change the page count.
     */
    private List<LiveBean> lives = new ArrayList<>();

    public LiveTopBannerPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setData(List<LiveBean> beans) {
        lives.clear();
        lives.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return LiveTopBannerFragment.newInstance(lives.get(position));
    }
}
