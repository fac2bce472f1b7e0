/*
 * Lists today's live cards, either with or without expired items depending on the factory used.
 * initView creates the adapter and a margin decoration, initViewModel observes the card list and
 * record-URL states, and initData sets the expired flag and starts the load. Tapping a card opens
 * the live player, a replay screen or a preview screen according to its type. The live id of the
 * last replay tapped is stored so that a 400 or 401 error on the record URLs can open the
 * no-permission screen for that live.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.LiveNoPermissionActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.decoration.LiveMarginDecoration;
import com.torlavex.module.college.viewmodel.LiveListViewModel;

import common.kit.item.ItemDelegate;
import app.college.live.CcLiveLauncher;
import app.college.adapter.LiveInfoItem;
import college.list.item.LivingItem;

import java.util.List;

/**
 * 今日直播列表
 */
public class TodayLiveListFragment extends BaseFragment {

    private HLAdapter adapter;
    private LiveMarginDecoration liveDecoration;
    private LiveListViewModel viewModel;
    /**
     * Set only when a replay card is tapped, and read only by the record-URL error handler.
     */
    private String selectedLiveId;

    /**
     * The "status" flag is passed to the view model as include-expired; MyOwnLiveFragment uses the
     * true version.
     */
    public static Fragment newStatusTrueInstance() {
        Fragment fragment = new TodayLiveListFragment();
        Bundle args = new Bundle();
        args.putBoolean("status", true);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newStatusFalseInstance() {
        Fragment fragment = new TodayLiveListFragment();
        Bundle args = new Bundle();
        args.putBoolean("status", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_today_live_list;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(LiveListViewModel.class);

        viewModel.getRecommendCardsState().observe(this, new SimpleObserver<List<ItemDelegate>>(getActivity()) {
            @Override
            public void onLogicError(int code, String msg) {
                super.onLogicError(code, msg);
                // A logic error replaces the list with the error view.
                adapter.showError();
            }

            @Override
            public void onSuccess(List<ItemDelegate> data) {
                super.onSuccess(data);
                if (data.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    // liveDecoration is created in initView, and it gets the same list before the
                    // adapter so that margins line up with the rows.
                    liveDecoration.setItems(data);
                    adapter.setNewData(data);
                }
            }
        });

        viewModel.getRecordUrlsState().observe(this, new SimpleObserver<List<String>>(getActivity()) {

            @Override
            public void onLogicError(int code, String msg) {
                super.onLogicError(code, msg);
                // Only codes 401 and 400 open the no-permission screen, which gets the last replay
                // id stored; other codes get only the base handling.
                if (code == 401 || code == 400)
                    LiveNoPermissionActivity.start(TodayLiveListFragment.this.getContext(), selectedLiveId);
            }

            @Override
            public void onSuccess(List<String> data) {
                super.onSuccess(data);
                // Each URL list that arrives opens the player with the whole list.
                TxSimplePlayerActivity
                        .start(TodayLiveListFragment.this.getContext(), data);
            }
        });
    }

    @Override
    public void initView(View view) {
        adapter = new HLAdapter();
        liveDecoration = new LiveMarginDecoration(getContext());
        RecyclerView recyclerView = view.findViewById(R.id.rv_today_live_list);
        recyclerView.addItemDecoration(liveDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                ItemDelegate delegate = adapter.getItem(position);
                if (delegate.getViewType() == R.layout.college_item_live_info) {
                    LiveBean live = ((LiveInfoItem) delegate).getLive();
                    // A live-info card opens a replay or a preview; a card of any other live type
                    // does nothing.
                    if (live.getLiveType() == LiveBean.TYPE_RECORD) {
                        //直播回放
                        TodayLiveListFragment.this.selectedLiveId = live.getId();
                        ChapterDetailsActivity
                                .launchLive(TodayLiveListFragment.this.getActivity(),
                                        live.getCourseId(),
                                        live.getSectionId(),
                                        live.getId());
                    } else if (live.getLiveType() == LiveBean.TYPE_ADVANCE) {
                        //预告
                        LivePreviewActivity
                                .start(TodayLiveListFragment.this.getContext(), live.getSectionId());
                    }
                } else if (delegate.getViewType() == R.layout.college_item_living_template) {
                    //正在直播
                    LivingBean bean = ((LivingItem) delegate).getLiving();
                    CcLiveLauncher
                            .openPlayer(
                                    TodayLiveListFragment.this.getActivity(),
                                    bean.getId(), bean.getSectionId());
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Relies on arguments set by one of the factories; a missing "status" key reads as false.
        viewModel.setIncludeExpired(bundle.getBoolean("status"));
        viewModel.loadLiveCards();
    }

}
