/*
 * Shows one paged community list whose kind and teacher filter travel from newInstance through the
 * fragment arguments into ContentListViewModel.setKind. The fragment keeps no page counter.
 * loadData and onRefresh ask for page 1, and onLoadMore asks for the next page. Every answer
 * returns through the view model's page state to one observer, which replaces, appends, shows
 * empty or shows the error, and tells the refresh layout whether more pages remain. Row taps open
 * news or question details, and taps inside watch point rows play the video or share it.
 */
package com.torlavex.module.community.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.NewsDetailsActivity;
import com.torlavex.module.community.activity.QuestionDetailActivity;
import com.torlavex.module.community.viewmodel.ContentListViewModel;

import app.common.share.ShareDialog;
import app.main.community.ui.item.QuestionItem;
import app.main.community.ui.item.TradeInfoItem;
import app.main.community.ui.item.WatchPointItem;
import common.kit.item.ItemDelegate;

/**
 * A paged list of one kind of community content (ContentListViewModel.NEWS, QUESTION or
 * WATCH_POINT, the last optionally of one teacher), with pull-to-refresh and load-more. Rows open
 * as on the community home.
 */
public class ContentListFragment extends BaseFragment implements MyRefreshLayout.OnMyRefreshListener, MyRefreshLayout.OnMyLoadMoreListener {

    private MyRefreshLayout refreshLayout;
    private HLAdapter adapter;
    private ContentListViewModel viewModel;

    /**
     * Stores kind under "kind" and teacherId, which may be null, under "teacher_id". initViewModel
     * reads both back with requireArguments, which throws when no arguments were set, so the
     * fragment has to be built here rather than with the bare constructor.
     */
    public static Fragment newInstance(int kind, String teacherId) {
        Fragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        args.putString("teacher_id", teacherId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_fragment_content_list;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.container_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        adapter = new HLAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
        // Row taps are routed by the item's view type: trade info rows open news details and
        // question rows open question details. Any other row type, such as a watch point, does
        // nothing on a row tap.
        adapter.setOnItemClickListener((a, v, position) -> {
            ItemDelegate item = adapter.getItem(position);
            if (item.getViewType() == R.layout.community_item_trade_info) {
                NewsDetailsActivity.start(v.getContext(), ((TradeInfoItem) item).getTradeInfo().getId());
            } else if (item.getViewType() == R.layout.community_item_interlocutor_question) {
                QuestionDetailActivity.start(v.getContext(), ((QuestionItem) item).getQuestion().getId());
            }
        });
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // Child clicks are read as watch point rows, and the clicked view's id picks between
            // playing the video and sharing.
            WatchPointBean watchPoint = ((WatchPointItem) adapter.getItem(position)).getWatchPoint();
            if (v.getId() == R.id.item_container_video_cover) {
                // The video address is the bean's path joined to a fixed media prefix.
                TxSimplePlayerActivity.start(v.getContext(), "https://media.example/" + watchPoint.getVideoUrl());
            } else if (v.getId() == R.id.item_img_share) {
                // The share dialog waits for the teacher's portrait, which is loaded as a 200 by
                // 200 bitmap to serve as the share thumbnail, and it opens only once that bitmap
                // is ready.
                HttpImageView.loadBitmap(getContext(), watchPoint.getTeacherHeadPortrait(), new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        new ShareDialog().setUrl(watchPoint.getShareUrl())
                                .setTitle(watchPoint.getTitle()).setThumb(resource).create(getActivity(), 0).show();
                    }
                });
            }
        });
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(ContentListViewModel.class);
        // The arguments reach the view model before the first loadPage call in loadData, and
        // loadPage picks its repository call from them.
        viewModel.setKind(requireArguments().getInt("kind"), requireArguments().getString("teacher_id"));
        viewModel.getPageState().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onSuccess(PageBean<ItemDelegate> page) {
                // Called before the rows are placed, so the refresh or load-more indicator stops
                // whatever the outcome, and load-more is turned off when isLastPage() is true.
                refreshLayout.finishLoad(page.isLastPage());
                // Later pages are appended. A first page, from loadData or a refresh, replaces the
                // list, and an empty first page shows the empty state instead.
                if (!page.isFirstPage()) {
                    adapter.addData(page.getRows());
                } else if (page.getRows().isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(page.getRows());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load stops the indicator without marking the end, so load-more stays
                // possible. The adapter switches to its error view even when earlier pages were
                // shown.
                refreshLayout.finishLoad(false);
                adapter.showError();
            }
        });
    }

    @Override
    public void loadData() {
        // The loading view covers the first load only; refreshes rely on the refresh layout's own
        // indicator.
        adapter.showLoading();
        viewModel.loadPage(true);
    }

    @Override
    public void onRefresh() {
        viewModel.loadPage(true);
    }

    @Override
    public void onLoadMore() {
        // The view model advances its page counter only after a successful page, so a failed
        // load-more asks for the same page again.
        viewModel.loadPage(false);
    }
}
