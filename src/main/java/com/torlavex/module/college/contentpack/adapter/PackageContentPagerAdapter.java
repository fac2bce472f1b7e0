/*
 * Supplies one pager page per tab item, building each page's fragment from the item itself.
 */
package com.torlavex.module.college.contentpack.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.course.model.TabItem;

import java.util.List;

public class PackageContentPagerAdapter extends FragmentPagerAdapter {

    public List<TabItem> items;

    public PackageContentPagerAdapter(@NonNull FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // the item builds a fresh fragment here.
        return items.get(position).createFragment();
    }
}
