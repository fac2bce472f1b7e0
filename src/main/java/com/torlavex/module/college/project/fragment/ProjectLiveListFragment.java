/*
 * Shows a project's lives in three sections: a banner pager of current lives, a replay list and an
 * upcoming list. onCreateView wraps the layout in a Gloading holder, and initData loads the detail
 * for the "id" argument. The detail observer switches the holder between loading, failed, empty
 * and content, and hides any section whose list is empty. Tapping a replay opens chapter details
 * and stores its id for the record-URL error handler. Tapping an upcoming item opens its preview.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.banner.LoveCircularIndicator;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.LiveNoPermissionActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.project.adapter.ProjectLiveAdvanceAdapter;
import com.torlavex.module.college.project.adapter.ProjectLiveRecordAdapter;
import com.torlavex.module.college.project.viewmodel.ProjectLiveViewModel;

import college.project.model.LiveListGroup;
import com.billy.android.loading.Gloading;

import java.util.List;

import androidx.core.content.ContextCompat;

public class ProjectLiveListFragment extends BaseFragment {
    private ProjectLiveViewModel viewModel;
    /**
     * Wrapper created in onCreateView; the detail observer uses it for the loading, failed, empty
     * and success states.
     */
    private Gloading.Holder stateLayout;
    /**
     * Id of the last tapped replay, used when the record-URL request fails with 400 or 401.
     */
    private String liveId;

    private ViewPager bannerPager;
    private LoveCircularIndicator bannerIndicator;
    private RecyclerView recordList;
    private RecyclerView advanceList;
    private TextView recordTitleText;
    private TextView advanceTitleText;

    private ProjectLiveBannerPagerAdapter bannerAdapter;
    private ProjectLiveRecordAdapter recordAdapter;
    private ProjectLiveAdvanceAdapter advanceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_live_list;
    }

    public static Fragment newInstance(String id) {
        Fragment fragment = new ProjectLiveListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewModel() {
        // The provider here is given the activity, not the fragment.
        viewModel = new BaseViewModelProvider(getActivity()).get(ProjectLiveViewModel.class);
        viewModel.getDetail().observe(this, new SimpleObserver<LiveListGroup>() {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                stateLayout.showLoadFailed();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                stateLayout.showLoading();
            }

            @Override
            public void onSuccess(LiveListGroup group) {
                super.onSuccess(group);
                // The page is reported empty only when the live, replay and upcoming lists are all
                // empty.
                if (group.liveList.isEmpty() && group.replayList.isEmpty() && group.upcomingList.isEmpty()) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showLoadSuccess();
                    // No current lives hides both the banner and its indicator. Otherwise the
                    // banner adapter receives the live list.
                    if (group.liveList.isEmpty()) {
                        bannerPager.setVisibility(View.GONE);
                        bannerIndicator.setVisibility(View.GONE);
                    } else {
                        bannerAdapter.setLiveBeans(group.liveList);
                    }
                    // Each section's title is filled only when its list has items, and is hidden
                    // when the list is empty.
                    if (!group.replayList.isEmpty()) {
                        recordTitleText.setText("直播回放");
                        recordAdapter.setNewData(group.replayList);
                    } else {
                        recordTitleText.setVisibility(View.GONE);
                    }
                    if (!group.upcomingList.isEmpty()) {
                        advanceTitleText.setText("直播预告");
                        advanceAdapter.setNewData(group.upcomingList);
                    } else {
                        advanceTitleText.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Codes 401 and 400 open the no-permission screen for the last tapped replay. A success
        // hands the URL list to the player.
        viewModel.getRecordUrls().observe(this, new SimpleObserver<List<String>>(getActivity()) {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (code == (401) || code == (400)) {
                    LiveNoPermissionActivity.start(getContext(), liveId);
                }
            }

            @Override
            public void onSuccess(List<String> urls) {
                super.onSuccess(urls);
                TxSimplePlayerActivity.start(getContext(), urls);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The returned root, not the inflated view, becomes the fragment's view, so loading, empty
        // and error states are switched through stateLayout.
        stateLayout = Gloading.getDefault().wrap(view);
        return stateLayout.getWrapper();
    }

    @Override
    public void initView(View view) {
        bannerPager = view.findViewById(R.id.vp_live_banner);
        bannerIndicator = view.findViewById(R.id.view_indicator);
        recordList = view.findViewById(R.id.rv_record);
        advanceList = view.findViewById(R.id.rv_advance);
        recordTitleText = view.findViewById(R.id.tv_record_title);
        advanceTitleText = view.findViewById(R.id.tv_advance_title);

        recordList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The banner adapter takes the child fragment manager.
        bannerAdapter = new ProjectLiveBannerPagerAdapter(getChildFragmentManager());
        bannerPager.setAdapter(bannerAdapter);
        // The indicator is bound to the pager so it follows the current page.
        bannerIndicator.bindViewPager(bannerPager);
        bannerIndicator.setIndicatorColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.color_summary));

        recordAdapter = new ProjectLiveRecordAdapter();
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.setAdapter(recordAdapter);

        advanceAdapter = new ProjectLiveAdvanceAdapter();
        advanceList.setLayoutManager(new LinearLayoutManager(getContext()));
        advanceList.setAdapter(advanceAdapter);

        recordAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // The item is read from recordAdapter at the tapped position, and its id is kept
                // before the chapter details screen is opened.
                LiveBean bean = recordAdapter.getItem(position);
                liveId = bean.getId();
                ChapterDetailsActivity.launchLive(getActivity(), bean.getCourseId(), bean.getSectionId(), bean.getId());
            }
        });

        advanceAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // Upcoming items only open the preview by section id and do not change liveId.
                LiveBean bean = advanceAdapter.getItem(position);
                LivePreviewActivity.start(getContext(), bean.getSectionId());
            }
        });
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Expects the arguments set by newInstance; the id is passed straight to loadDetail.
        String id = args.getString("id");
        viewModel.loadDetail(id);
    }
}
