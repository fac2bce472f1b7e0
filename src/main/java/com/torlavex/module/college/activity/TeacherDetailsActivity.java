/*
 * Shows one teacher's profile with a follow toggle, a share action and three tabbed pages under a
 * line indicator. initData reads the teacher id from the "id" extra written by start, asks
 * TeacherDetailsViewModel to load the details, and builds the tab strip. The details observer
 * fills the header fields, installs a pager adapter built from the loaded bean and sets the follow
 * label. Follow taps go through the view model, whose follow observer updates the label and shows
 * a toast.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.TeacherDetailsPagerAdapter;
import com.torlavex.module.college.viewmodel.TeacherDetailsViewModel;

import shared.common.sdk.kit.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 老师详情页
 */
public class TeacherDetailsActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout header;
    private HttpImageView headPortrait;
    private TextView nameView;
    private TextView summaryView;
    private LinearLayout followButton;
    private TextView followView;
    private TeacherDetailsViewModel viewModel;
    /**
     * Tab labels built in initMagicIndicator; the navigator adapter reads its count and its title
     * texts from this list.
     */
    private List<String> tabTitles;
    /**
     * Its adapter is set only once the details arrive, because the pages are built from the loaded
     * TeacherBean.
     */
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private ImageView shareButton;
    @Override
    public void onClick(View view) {
        // Back is matched by view id; follow and share are matched by the view references stored
        // in initView.
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view == followButton) {
            viewModel.toggleFollow();
        }else if (view==shareButton){
            viewModel.share(this);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent there is no id to load, so the screen closes at once and skips the
        // rest.
        if (intent == null) {
            finish();
            return;
        }
        // Same key that start writes.
        String id = intent.getStringExtra("id");

        viewModel.loadDetails(id);
        // The tab strip is built before the details arrive; the pager it binds to receives its
        // adapter later, in the details observer.
        initMagicIndicator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_teacher_details;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this)
                .get(TeacherDetailsViewModel.class);

        viewModel.getDetailsLiveData()
                .observe(this, new SimpleObserver<TeacherBean>(this) {
                    @Override
                    public void onSuccess(TeacherBean bean) {
                        super.onSuccess(bean);
                        headPortrait.loadImage(bean.getHeadPortrait());
                        nameView.setText(bean.getName());
                        summaryView.setText(bean.getSummary());

                        // A new pager adapter is created on every details emission, replacing the
                        // previous pages.
                        TeacherDetailsPagerAdapter pagerAdapter = new TeacherDetailsPagerAdapter(
                                getSupportFragmentManager(), bean);
                        viewPager.setAdapter(pagerAdapter);
                        // The first label comes from the loaded bean; after that the follow
                        // observer keeps it in step with toggles.
                        if (bean.isFollow()){
                            followView.setText("已关注");
                        }else {
                            followView.setText("关注");
                        }
                    }
                });
        viewModel.getFollowLiveData().observe(this, new SimpleObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean b) {
                super.onSuccess(b);
                // true means now following and false means unfollowed; the label flips to match
                // and a toast confirms the change.
                if (b) {
                    ToastUtil.show("关注成功");
                    followView.setText("已关注");
                } else {
                    ToastUtil.show("取消成功");
                    followView.setText("关注");
                }
            }
        });
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        header.setTitle("老师详情");
        header.setOnBackClickListener(this);

        headPortrait = findViewById(R.id.img_header_portrait);
        nameView = findViewById(R.id.tv_teacher_name);
        summaryView = findViewById(R.id.tv_teacher_summary);
        followView = findViewById(R.id.tv_follow);
        followButton = findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);

        indicator = findViewById(R.id.container_nav);
        viewPager = findViewById(R.id.vp_content);
        shareButton=findViewById(R.id.header_img_share);
        shareButton.setOnClickListener(this);

        // Keeps up to four pages on each side alive, which covers all three tabs, so switching
        // tabs does not rebuild their pages.
        viewPager.setOffscreenPageLimit(4);
    }

    private void initMagicIndicator() {
        tabTitles = new ArrayList<>();
        tabTitles.add("内容");
        tabTitles.add("直播");
        tabTitles.add("看点");


        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the width instead of making the strip
        // scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_1));
                indicator.setColors(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView mTitleView = new ColorTransitionPagerTitleView(context);
                mTitleView.setText(tabTitles.get(index));
                mTitleView.setTextSize(16);
                mTitleView.setNormalColor(ContextCompat.getColor(getApplicationContext(), R.color.color_title));
                mTitleView.setSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                // A title tap moves the pager to that index; ViewPagerHelper.bind below handles
                // the other direction, moving the indicator as the pager scrolls.
                mTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return mTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Dividers go only between titles, inset 15dp at top and bottom; dip2px converts the 15dp
        // to pixels for the current screen density.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.college_shape_live_tab_divider));
        ViewPagerHelper.bind(indicator, viewPager);
    }


    /**
     * Opens the screen for one teacher id, stored under the "id" key that initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TeacherDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
