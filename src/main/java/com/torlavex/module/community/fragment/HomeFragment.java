/*
 * Builds the community home page: a looping banner pager with an indicator, a grid of entry
 * buttons and one mixed content list. HomeViewModel loads each part and exposes it as LiveData.
 * Observers set a new banner adapter, size the entry grid to the number of entries, and append
 * content pages to a list that is first reset to the view model's default items. loadData loads
 * everything, while a pull to refresh reloads everything except the banners. Clicks on rows and on
 * parts of rows open detail screens, a web page, a video player or a share dialog.
 */
package com.torlavex.module.community.fragment;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.EntranceBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.banner.LovePagerAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.common.mySdk.kit.vp.SuperViewPager;
import com.torlavex.common.mySdk.kit.vp.indicator.HLBaseVpIndicator;
import com.torlavex.common.mySdk.kit.vp.transformer.FadeOutTransformer;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.common.mySdk.widget.WebViewActivity;
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.InterlocutorListActivity;
import com.torlavex.module.community.activity.NewsDetailsActivity;
import com.torlavex.module.community.activity.NewsListActivity;
import com.torlavex.module.community.activity.QuestionDetailActivity;
import com.torlavex.module.community.activity.WatchPointActivity;
import com.torlavex.module.community.adapter.BannerPagerAdapter;
import com.torlavex.module.community.core.data.entity.QuestionBean;
import com.torlavex.module.community.viewmodel.HomeViewModel;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.main.community.ui.item.QuestionItem;
import app.main.community.ui.item.TradeInfoItem;
import app.main.community.ui.item.WatchPointItem;
import common.kit.item.ItemDelegate;
import app.common.share.ShareDialog;

import java.util.List;

import androidx.core.content.ContextCompat;

public class HomeFragment extends BaseFragment implements MyRefreshLayout.OnMyRefreshListener {
    private SuperViewPager viewPager;
    private HLBaseVpIndicator indicator;
    private RecyclerView funcRecycler;
    private RecyclerView contentRecycler;

    private MyRefreshLayout refreshLayout;

    private EntranceBean.EntranceGridAdapter entranceAdapter;
    private HLAdapter contentAdapter;
    private HomeViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.community_fragment_home;
    }

    /**
     * The content list gets both a row click listener and a child click listener. The entry grid
     * gets its layout manager only later, when the entries arrive, because its span count depends
     * on how many there are.
     */
    @Override
    public void initView(View v) {
        HeaderLayout headerLayout = v.findViewById(R.id.container_header);
        headerLayout.hideBackButton();
        headerLayout.setTitle("社区");
        refreshLayout = v.findViewById(R.id.container_refresh);
        viewPager = v.findViewById(R.id.container_loop_vp);
        indicator = v.findViewById(R.id.indicator_line);
        funcRecycler = v.findViewById(R.id.rv_func_entry);
        contentRecycler = v.findViewById(R.id.rv_content);
        contentAdapter = new HLAdapter();
        entranceAdapter = new EntranceBean.EntranceGridAdapter();
        contentRecycler.setAdapter(contentAdapter);
        funcRecycler.setAdapter(entranceAdapter);
        entranceAdapter.setOnItemClickListener(entranceClickListener);
        contentRecycler.addItemDecoration(new ListMarginDecoration(getContext()));
        contentAdapter.setOnItemClickListener(contentItemClickListener);
        contentAdapter.setOnItemChildClickListener(contentChildClickListener);
        refreshLayout.setOnMyRefreshListener(this);
        setupBanner();
    }

    @Override
    public void onRefresh() {
        viewModel.loadEntrances();
        // The list is reset to the default items before the news, question and watch point loads
        // append to it. Banners are not reloaded here, unlike loadData.
        contentAdapter.setNewData(viewModel.getDefaultItems());
        viewModel.loadNews();
        viewModel.loadQuestions();
        viewModel.loadWatchPoints();
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(HomeViewModel.class);
        // A new BannerPagerAdapter is built on every success, and the indicator is made visible
        // only once banners have arrived.
        viewModel.getBanners().observe(this, new SimpleObserver<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> bannerBeans) {
                super.onSuccess(bannerBeans);
                LovePagerAdapter<BannerBean> adapter = new BannerPagerAdapter();
                adapter.setData(bannerBeans);
                viewPager.setAdapter(adapter);
                indicator.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getEntrances().observe(this, new Observer<List<EntranceBean>>() {
            @Override
            public void onChanged(List<EntranceBean> entranceBeans) {
                // The span count equals the number of entries, so all entries share one row; with
                // 5 entries, each cell takes a fifth of the width. GridLayoutManager needs a span
                // count of at least 1, so the entry list must not be empty here.
                GridLayoutManager manager = new GridLayoutManager(getContext(), entranceBeans.size());
                funcRecycler.setLayoutManager(manager);
                entranceAdapter.setNewData(entranceBeans);
            }
        });
        viewModel.getContentPage().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onSuccess(PageBean<ItemDelegate> bean) {
                super.onSuccess(bean);
                // Every page is reported as the last, since only a refresh listener is registered
                // on this layout and no further pages are requested.
                refreshLayout.finishLoad(true);
                // Rows are appended after the default items set by loadData or onRefresh, so those
                // defaults stay at the top.
                contentAdapter.addData(bean.getRows());
            }
        });
    }

    /**
     * Entries are matched by fixed id. Ids 1 to 3 open screens in this module, and 4 and 5 open a
     * web page with a set title. Any other id does nothing.
     */
    private HLQuickAdapter.OnItemClickListener entranceClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            EntranceBean bean = entranceAdapter.getItem(position);
            if (bean.getId() == 1)
                openActivity(NewsListActivity.class);
            else if (bean.getId() == 2)
                openActivity(InterlocutorListActivity.class);
            else if (bean.getId() == 3)
                openActivity(WatchPointActivity.class);
            else if (bean.getId() == 4) {
                WebViewActivity.start(getContext(), "https://www.jin10.com/example/jin10.com.html?fontSize=14px&theme=white", "7*24小时资讯");
            } else if (bean.getId() == 5) {
                WebViewActivity.start(getContext(), "https://rili-d.jin10.com/open.php?fontSize=14px&theme=primary", "财经日历");
            }
        }
    };

    /**
     * Row clicks dispatch on the view type, which is the row's layout id. Trade info rows open
     * NewsDetailsActivity with the trade info id, and question rows open QuestionDetailActivity
     * with the question id; other rows do nothing.
     */
    private HLAdapter.OnItemClickListener contentItemClickListener = new HLAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLAdapter adapter, View v, int position) {
            ItemDelegate delegate = contentAdapter.getItem(position);
            if (delegate.getViewType() == R.layout.community_item_trade_info) {
                TradeInfoBean bean = ((TradeInfoItem) delegate).getTradeInfo();
                NewsDetailsActivity.start(getContext(), bean.getId());
            } else if (delegate.getViewType() == R.layout.community_item_interlocutor_question) {
                QuestionBean bean = ((QuestionItem) delegate).getQuestion();
                QuestionDetailActivity.start(v.getContext(), bean.getId());
            }
        }
    };

    /**
     * Only watch point rows respond here. A click on the video cover plays the video by joining
     * its relative path to a fixed base address. A click on the share icon first loads the teacher
     * portrait as a 200 by 200 bitmap and opens the share dialog only when that bitmap is ready,
     * with the bitmap as the thumbnail.
     */
    private HLAdapter.OnItemChildClickListener contentChildClickListener = new HLAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(HLAdapter adapter, View v, int position) {
            ItemDelegate delegate = adapter.getItem(position);
            if (delegate.getViewType() == R.layout.community_item_watch_point) {
                WatchPointBean watchPoint = ((WatchPointItem)delegate).getWatchPoint();
                if (v.getId() == R.id.item_container_video_cover) {
                    TxSimplePlayerActivity.start(v.getContext(), "https://media.example/" + watchPoint.getVideoUrl());
                } else if (v.getId() == R.id.item_img_share){
                    HttpImageView.loadBitmap(getContext(), watchPoint.getTeacherHeadPortrait(), new SimpleTarget<Bitmap>(200, 200) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                            new ShareDialog().setUrl(watchPoint.getShareUrl())
                                    .setTitle(watchPoint.getTitle()).setThumb(resource).create(getActivity(), 0).show();
                        }
                    });
                }
            }
        }
    };

    /**
     * The full first load, banners included. The list is reset before any load starts, so each
     * page that arrives is appended after the default items.
     */
    @Override
    public void loadData() {
        contentAdapter.setNewData(viewModel.getDefaultItems());
        viewModel.loadEntrances();
        viewModel.loadBanners();
        viewModel.loadNews();
        viewModel.loadQuestions();
        viewModel.loadWatchPoints();
    }

    /**
     * The indicator is bound to the pager here, before any banner adapter exists. The pager is
     * added as an observer of the fragment's lifecycle, so it receives that lifecycle's events.
     */
    private void setupBanner() {
        viewPager.setScrollDuration(16);
        viewPager.setPageTransformer(true, new FadeOutTransformer());
        indicator.setIndicatorSpace(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        indicator.setUpWithViewPager(viewPager);
        indicator.setSelectedColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        indicator.setUnSelectedColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryLight));
        getLifecycle().addObserver(viewPager);
    }
}
