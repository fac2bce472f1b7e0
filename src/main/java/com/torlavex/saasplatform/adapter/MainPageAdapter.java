/*
 * Supplies the main screen's five pages to a ViewPager. Positions 0 and 2 come from services
 * reached through ServiceManager, and the others are created here. The pager calls setPrimaryItem
 * when the shown page settles, and the adapter keeps that fragment so callers can reach the page
 * on screen through getCurrentFragment.
 */
package com.torlavex.saasplatform.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.community.fragment.HomeFragment;
import com.torlavex.module.me.fragment.LearningFragment;
import com.torlavex.module.me.fragment.MeFragment;

import app.core.common.service.ServiceManager;

/**
 * The five tabs of the main screen: 首页 (college home) and 活动 from their modules' services,
 * 社区, 学习 and 我的; it keeps the page shown last.
 */
public class MainPageAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;

    public MainPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // This count must match the cases in getItem, where position 4 falls to the default.
        return 5;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // each case builds a new instance.
        switch (position) {
            case 0:
                return ServiceManager.getInstance().getCollegeService().createCollegeFragment();
            case 1:
                return new HomeFragment();
            case 2:
                return ServiceManager.getInstance().getCouponService().createActHomeFragment();
            case 3:
                return new LearningFragment();
            default:
                return new MeFragment();
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Null until the pager first sets a primary item.
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
