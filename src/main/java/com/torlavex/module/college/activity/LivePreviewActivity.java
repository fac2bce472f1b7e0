/*
 * Shows a live preview screen with comment and introduction tabs. Depending on the live's status,
 * it either shows a tip text or hands off to the live player. A preview result sets the title,
 * gives the share view model its ids, and then either writes the tip or opens the player and
 * closes this screen. A separate live-status stream can do the same later, using the view model's
 * stored ids. Tapping the share icon loads share data; the teacher photo is fetched as a bitmap
 * before a share dialog with a built invitation link is shown. observeData must run before
 * initData, which uses the view model and builds the tabs over views found in initView.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.ViewPagerNotSlide;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LivePreviewBean;
import com.torlavex.module.college.core.data.entity.live.LiveShareBean;
import com.torlavex.module.college.fragment.ChatRoomFragment;
import com.torlavex.module.college.fragment.LiveIntroduceFragment;
import com.torlavex.module.college.viewmodel.LivePreviewViewModel;
import com.torlavex.module.college.viewmodel.LiveShareViewModel;

import app.college.live.CcLiveLauncher;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.common.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LivePreviewActivity extends BaseActivity {

    private HeaderLayout header;
    private TextView tipsText;
    private MagicIndicator tabIndicator;
    private ViewPagerNotSlide contentPager;
    private List<String> tabTitles;
    private ImageView shareImage;

    private LivePreviewViewModel viewModel;
    private LiveShareViewModel shareViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_live_preview;
    }

    @Override
    public void initData() {
        // The titles must exist before setupTabs, whose navigator adapter reads their count and
        // text. Their order matches the pager's pages, comments first.
        tabTitles = new ArrayList<>();
        tabTitles.add("评论");
        tabTitles.add("介绍");
        String liveId = getIntent().getStringExtra("id");
        viewModel.loadPreview(liveId);
        setupTabs(liveId);
    }

    @Override
    public void observeData() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        viewModel = provider.get(LivePreviewViewModel.class);
        shareViewModel = provider.get(LiveShareViewModel.class);
        // Fires after the share icon's loadShare call. The share ids come from the preview result,
        // so sharing relies on that result having arrived first.
        shareViewModel.getShareState().observe(this, new SimpleObserver<LiveShareBean>(this) {
            @Override
            public void onSuccess(LiveShareBean liveShareBean) {
                super.onSuccess(liveShareBean);
                // The dialog is built only once Glide delivers the 200 by 200 teacher photo, so a
                // share opens only after that image is ready.
                HttpImageView.loadBitmap(LivePreviewActivity.this, liveShareBean.getTeacherPhoto(), new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The tenant site and invitation code are read from caches at the moment
                        // of sharing, not when the screen opened.
                        TenantInfoBean currentInfo = TenantInfoBean.getCacheData();
                        UserBean currentUser = UserCache.getInstance(BaseApp.getInstance()).getUserCache();
                        // For example, site S, section 7, share id 12 and code C give
                        // S/h5/pages/details/live_main?sectionId=7&teaserId=12&invitation_code=C.
                        // The share bean's id goes into teaserId.
                        String url = String.format("%s/h5/pages/details/live_main?sectionId=%s&teaserId=%s&invitation_code=%s",
                                currentInfo.getWebSite(), liveShareBean.getSectionId(), liveShareBean.getId(), currentUser.getInvitationCode());
                        new ShareDialog()
                                .setUrl(url)
                                .setTitle(liveShareBean.getCourseTitle())
                                .setDescription(liveShareBean.getSectionTitle() + " " + liveShareBean.getTime())
                                .setThumb(resource)
                                .create(LivePreviewActivity.this, 0).show();
                    }
                });
            }
        });
        viewModel.getPreviewState().observe(this, new SimpleObserver<LivePreviewBean>(this) {
            @Override
            public void onSuccess(LivePreviewBean livePreviewBean) {
                super.onSuccess(livePreviewBean);
                header.setTitle(livePreviewBean.getTitle());
                // Stores this live's ids so a later share request targets it. It runs before the
                // status branch, so it happens even when the player is opened.
                shareViewModel.setShareParams(livePreviewBean.getId(), livePreviewBean.getSectionId());
                StringBuilder messageBuilder = new StringBuilder();
                // status 1: not started, 2: live now (open the player), 3: finished
                if (livePreviewBean.getStatus() == 1) {
                    messageBuilder.append("直播未开始！").append("\n").append("开播时间").append(livePreviewBean.getTime());
                } else if (livePreviewBean.getStatus() == 2) {
                    // Hands off to the player and finishes; the return skips the tip update for
                    // this closing screen.
                    CcLiveLauncher.openPlayer(LivePreviewActivity.this, livePreviewBean.getId(), livePreviewBean.getSectionId());
                    finish();
                    return;
                } else if (livePreviewBean.getStatus() == 3) {
                    messageBuilder.append("直播已结束！");
                }
                // A status outside 1 to 3 leaves the builder empty, which clears the tip text.
                tipsText.setText(messageBuilder.toString());
            }
        });
        // Status updates after the first preview use the ids the view model keeps, not a preview
        // bean. A value of 2 opens the player and closes this screen, 3 shows the ended tip, and
        // any other value changes nothing. Comparing with == unboxes the Integer, so the value
        // must not be null.
        viewModel.getLiveStatusState().observe(this, new SimpleObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                super.onSuccess(integer);
                if (integer == 2) {
                    CcLiveLauncher.openPlayer(LivePreviewActivity.this, viewModel.getCurrentId(), viewModel.getCurrentSectionId());
                    finish();
                } else if (integer == 3) {
                    tipsText.setText("直播已结束！");
                }
            }
        });
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        tipsText = findViewById(R.id.tv_tips);
        tabIndicator = findViewById(R.id.tab_layout);
        contentPager = findViewById(R.id.vp_content);
        shareImage = findViewById(R.id.header_img_share);
        header.setOnBackClickListener(this::onBackClicked);
        // Each tap issues a share load, and its result opens the dialog through the share
        // observer.
        shareImage.setOnClickListener(v -> shareViewModel.loadShare());
    }

    /**
     * Builds the tab strip and the two-page pager. It is called from initData, after initView has
     * found tabIndicator and contentPager.
     */
    private void setupTabs(String liveId) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the strip's width.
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
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setText(tabTitles.get(position));
                commonPagerTitleView.setNormalColor(ContextCompat.getColor(getApplicationContext(), R.color.color_title));
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                // Tapping a title moves the pager directly; each title's listener captures its own
                // final position.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Draws the divider drawable only between titles, inset 15dp at the top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15.0));
        titleContainer.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.college_shape_live_tab_divider));
        // Keeps the indicator in step with pager scrolling and page selection.
        ViewPagerHelper.bind(tabIndicator, contentPager);
        // Page order mirrors tabTitles: 0 is the chat room for comments and 1 is the introduction.
        // The count is fixed at 2 and must stay equal to the title count.
        contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new ChatRoomFragment();
                }
                return new LiveIntroduceFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The id goes under "id", the key initData reads.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, LivePreviewActivity.class);
        intent.putExtra("id", liveId);
        context.startActivity(intent);
    }
}
