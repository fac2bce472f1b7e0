/*
 * Shows the live-stream screen: a banner pager of live items above two tab-driven pages, today's
 * list and a calendar. observeData creates the view model and registers observers, initView finds
 * the views and builds both pagers, and initData starts the loads. initData and the observers rely
 * on the other two having run first, because they use the view model and the views those methods
 * assign. A successful list result either fills the banner adapter or hides the banner area when
 * it is empty, and an error shows the no-data hint. A radio tab change switches the content pager
 * and the header title together.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.banner.LoveCircularIndicator;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.ViewPagerNotSlide;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.LiveTopBannerPagerAdapter;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.fragment.LiveCalendarFragment;
import com.torlavex.module.college.fragment.TodayLiveListFragment;
import com.torlavex.module.college.viewmodel.LiveListViewModel;

import java.util.List;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

public class LiveListActivity extends BaseActivity {

    /**
     * Intent key for a live id. When it is present, initData asks the view model whether that live
     * is on before the normal list load. start never sets it.
     */
    public static final String EXTRA_ID = "extra_id";

    private HeaderLayout header;
    private TextView noLiveHint;
    private ViewPager bannerPager;
    private LiveTopBannerPagerAdapter bannerAdapter;
    private LoveCircularIndicator indicator;
    private ViewPagerNotSlide contentPager;
    private ViewGroup bannerContainer;

    private LiveListViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_live_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only an intent carrying EXTRA_ID takes this path; the list load below runs in either
        // case.
        if (intent.hasExtra(EXTRA_ID)) {
            Timber.d("============直播通知进入================");
            viewModel.loadIsLive(intent.getStringExtra(EXTRA_ID));
        }
        viewModel.loadLives();
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(LiveListViewModel.class);
        viewModel.getLiveListState().observe(this, new SimpleObserver<List<LiveBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                noLiveHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<LiveBean> results) {
                super.onSuccess(results);
                // An empty result hides the whole banner container rather than showing noLiveHint,
                // which only the error path makes visible.
                if (results.isEmpty()) {
                    bannerContainer.setVisibility(View.GONE);
                } else {
                    bannerAdapter.setData(results);
                }
            }
        });
        viewModel.getIsLiveState().observe(this, new SimpleObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        noLiveHint = findViewById(R.id.tv_hint_no_live_data);
        bannerPager = findViewById(R.id.vp_banner_of_info);
        indicator = findViewById(R.id.view_indicator);
        RadioGroup tabLayout = findViewById(R.id.container_radio_tab);
        contentPager = findViewById(R.id.vp_content);
        bannerContainer = findViewById(R.id.container_live_banner);
        header.setTitle("全部直播");
        header.setOnBackClickListener(this::onBackClicked);
        tabLayout.setOnCheckedChangeListener(tabListener);
        tabLayout.setClipToOutline(true);
        // Clips the tab group to a rounded rectangle with a dp_4 radius. The outline is built from
        // the view's size each time it is queried, so it follows layout changes.
        tabLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelOffset(R.dimen.dp_4));
            }
        });
        bannerAdapter = new LiveTopBannerPagerAdapter(getSupportFragmentManager());
        bannerPager.setAdapter(bannerAdapter);
        // Page 0 is today's live list and page 1 the calendar. The radio tab listener picks
        // between these two indexes, so the count must stay at 2.
        contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return TodayLiveListFragment.newStatusFalseInstance();
                }
                return LiveCalendarFragment.newInstanceNotStarted();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        indicator.bindViewPager(bannerPager);
        indicator.setIndicatorColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.color_summary));
    }

    /**
     * The field initializer runs at construction, so the listener exists before initView registers
     * it. Any checked id other than radio_tab_list, including -1 when the group is cleared,
     * selects the calendar page.
     */
    private final RadioGroup.OnCheckedChangeListener tabListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radio_tab_list) {
                contentPager.setCurrentItem(0);
                header.setTitle("直播列表");
            } else {
                contentPager.setCurrentItem(1);
                header.setTitle("直播日历");
            }
        }
    };

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Launches without EXTRA_ID, so only the list load runs.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }
}
