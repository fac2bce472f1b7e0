/*
 * Shows a two-page "my live" screen whose pages are switched only by a rounded tab bar of radio
 * buttons, since the pager here is a no-slide variant. initView wires the tab listener to the
 * pager and rounds the tab bar, and initData then attaches an adapter that builds the two child
 * pages on demand. The listener and the adapter both use page indexes 0 and 1, so adding a page
 * means changing both.
 */
package com.torlavex.module.college.fragment;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.widget.ViewPagerNotSlide;
import com.torlavex.module.college.R;

/**
 * 我的直播
 */
public class MyOwnLiveFragment extends BaseFragment {

    private ViewPagerNotSlide viewPager;

    /**
     * Any checked id other than the list tab selects page 1, including -1, which RadioGroup
     * reports when the selection is cleared.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radio_tab_list) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_my_own_live;
    }

    @Override
    public void initViewModel() {
        
    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.vp_content);
        RadioGroup radioGroup = view.findViewById(R.id.container_radio_tab);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // Clipping to the outline makes the children follow the rounded corners drawn below, not
        // only the background.
        radioGroup.setClipToOutline(true);
        radioGroup.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is recomputed from the current width and height, so the dp_4 corner
                // radius holds after the tab bar is resized.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        getResources().getDimensionPixelOffset(R.dimen.dp_4));
            }
        });
    }

    @Override
    public void initData() {
        // Uses the viewPager found in initView, so initView must have run first; pages live in the
        // child fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return TodayLiveListFragment.newStatusTrueInstance();
                }
                return LiveCalendarFragment.newInstanceStarted();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
