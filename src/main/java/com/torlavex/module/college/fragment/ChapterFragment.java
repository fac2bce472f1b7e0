/*
 * Shows a course's chapters and their sections in an expandable list, opens a section when it is
 * tapped, and keeps the list's container sized to its full content height. initData reads the
 * arguments set by a newInstance factory and asks ChapterViewModel for the chapters; its LiveData
 * result drives the loading, failed, empty or success state and fills the adapter. Data changes,
 * expands and collapses each re-measure the visible rows, resize the container and publish the
 * height through the activity-scoped CourseShareDataViewModel, which also receives the chapter
 * list. initData uses the adapter, so initView must have run before it.
 */
package com.torlavex.module.college.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.ChapterViewModel;
import com.torlavex.module.college.viewmodel.CourseShareDataViewModel;
import com.torlavex.module.college.viewmodel.UpdateSectionStatusViewModel;

import app.college.adapter.ChapterExpandAdapter;
import app.college.live.CcLiveLauncher;
import app.base.common.core.record.PlayRecordManager;
import shared.common.sdk.kit.util.ToastUtil;

import java.util.List;

import timber.log.Timber;
import com.billy.android.loading.Gloading;

/**
 * Description: 内容列表
 */
public class ChapterFragment extends BaseFragment {

    private static final String EXTRA_COURSE_ID = "extra_course_id";
    private static final String EXTRA_IS_BUY = "extra_is_buy";
    private static final String EXTRA_ISSUE_STATUS = "extra_issue_status";
    private static final String EXTRA_IS_IN_COURSE_DETAILS = "extra_is_in_course_details";
    private ExpandableListView expandList;
    private Gloading.Holder stateLayout;
    private View listContainer;
    private ChapterExpandAdapter adapter;

    private String courseId;
    private boolean isBuy;
    private int issueStatus;
    private ChapterViewModel chapterViewModel;
    private ChapterDetailsViewModel detailsViewModel;
    private int contentHeight;
    private boolean updating;
    private CourseShareDataViewModel shareDataViewModel;
    private UpdateSectionStatusViewModel sectionStatusViewModel;

    private boolean inCourseDetails;

    /**
     * The first onChanged after initData measures and publishes the height; later onChanged calls
     * are skipped because updating stays true until initData resets it, so expand and collapse
     * listeners carry later updates. onInvalidated only re-measures and resizes the container
     * without publishing.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (!updating) {
                updating = true;
                contentHeight = measureListHeight(expandList);
                Timber.d("dataSetObserver %s", contentHeight);
                shareDataViewModel.setContentHeight(contentHeight);
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            contentHeight = measureListHeight(expandList);
            Timber.d("onInvalidated %s", contentHeight);
        }
    };

    /**
     * getAdapter on an ExpandableListView returns the flattened list of visible group and child
     * rows, so children of collapsed groups are not counted. Each row is built fresh, measured
     * with an unspecified spec and summed, and the container is set to that sum: for example, two
     * groups of 60px and one expanded child of 40px give 160px. listContainer must already be set
     * by initView.
     */
    private int measureListHeight(ExpandableListView view) {
        ListAdapter adapter = view.getAdapter(); //先拿到adaper
        int h = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View groupItem = adapter.getView(i, null, view);
            groupItem.measure(0, 0);
            h += groupItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listContainer.getLayoutParams(); //拿到容器的LayoutParams
        params.height = h; //修改它的高度
        listContainer.setLayoutParams(params); //再设置回去
        return h;
    }

    /**
     * For use outside course details: inCourseDetails is false, so a loaded list expands the
     * chapter that holds the section currently selected in ChapterDetailsViewModel.
     */
    public static Fragment newInstance(String courseId, boolean isBuy) {
        Fragment fragment = new ChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSE_ID, courseId);
        bundle.putBoolean(EXTRA_IS_BUY, isBuy);
        bundle.putBoolean(EXTRA_IS_IN_COURSE_DETAILS, false);
        bundle.putBoolean(EXTRA_ISSUE_STATUS, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For the course details screen: inCourseDetails is true, so the first chapter expands on
     * load, and issueStatus decides whether a bought course's sections open (only 1 does).
     */
    public static Fragment newInstance(String courseId, boolean isBuy, int issueStatus) {
        Fragment fragment = new ChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSE_ID, courseId);
        bundle.putBoolean(EXTRA_IS_BUY, isBuy);
        bundle.putInt(EXTRA_ISSUE_STATUS, issueStatus);
        bundle.putBoolean(EXTRA_IS_IN_COURSE_DETAILS, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_course_chapter;
    }

    @Override
    public void initViewModel() {
        // Chapter and section-status models are scoped to this fragment, while share-data and
        // details models are scoped to the activity, so the host and other fragments share those
        // instances.
        chapterViewModel = new BaseViewModelProvider(this).get(ChapterViewModel.class);
        sectionStatusViewModel = new BaseViewModelProvider(this).get(UpdateSectionStatusViewModel.class);
        shareDataViewModel = new BaseViewModelProvider(getActivity()).get(CourseShareDataViewModel.class);
        detailsViewModel = new BaseViewModelProvider(getActivity()).get(ChapterDetailsViewModel.class);

        chapterViewModel.getChaptersLiveData().observe(this, new SimpleObserver<List<ChapterBean>>() {

            @Override
            public void onLogicError(int errorCode, String message) {
                super.onLogicError(errorCode, message);
                stateLayout.showLoadFailed();
                Timber.d("onLogicError contentHeight: %s", contentHeight);
            }

            @Override
            public void onLoading() {
                super.onLoading();
                stateLayout.showLoading();
            }

            @Override
            public void onSuccess(List<ChapterBean> chapterBeans) {
                super.onSuccess(chapterBeans);
                // An empty result shows the empty state and leaves the adapter and shared chapters
                // as they were, so any earlier list stays in the adapter.
                if (chapterBeans.isEmpty()) {
                    stateLayout.showEmpty();
                    Timber.d("onSuccess contentHeight: %s", contentHeight);
                } else {
                    stateLayout.showLoadSuccess();
                    // 更新章节数据
                    shareDataViewModel.setChapters(chapterBeans);
                    adapter.setChapters(chapterBeans);
                    if (!chapterBeans.isEmpty()) {
                        // 课程详情中展开第一章
                        if (inCourseDetails) {
                            expandList.expandGroup(0);
                        } else {
                            // 展开当前小节所在的章
                            chapterLoop:
                            for (int i = 0; i < chapterBeans.size(); i++) {
                                List<ChapterBean.SectionBean> sectionBeans = chapterBeans.get(i).getSectionBeans();
                                for (ChapterBean.SectionBean sectionBean : sectionBeans) {
                                    if (sectionBean.getId().equals(detailsViewModel.getSectionId())) {
                                        adapter.setSelectedSectionId(sectionBean.getId());
                                        expandList.expandGroup(i);
                                        break chapterLoop;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        });

        // Live details requested by openSection for type 4 sections arrive here and open the live
        // player with the teaser and section ids from the response.
        detailsViewModel.getLiveDetails().observe(this, new SimpleObserver<ChapterDetailsBean>(getActivity()) {
            @Override
            public void onSuccess(ChapterDetailsBean chapterDetailsBean) {
                super.onSuccess(chapterDetailsBean);
                CcLiveLauncher.openPlayer(getActivity(), chapterDetailsBean.getTeaserId(), chapterDetailsBean.getSectionId());
            }
        });

    }

    @Override
    public void initView(View view) {
        // Default height from a dimension resource, so getContentHeight has a value before any
        // measurement.
        contentHeight = getResources().getDimensionPixelOffset(R.dimen.dp_232);
        expandList = view.findViewById(R.id.chapter_expand_list);
        listContainer = view.findViewById(R.id.container_list);
        // Gloading wraps the container so loading, failed and empty states replace the list inside
        // it.
        stateLayout = Gloading.getDefault().wrap(listContainer);
        adapter = new ChapterExpandAdapter();
        expandList.setAdapter(adapter);
        // Registered here and unregistered in onDestroy.
        adapter.registerDataSetObserver(adapterObserver);
        // Expanding or collapsing changes the visible row count, so each one re-measures and
        // publishes the height; the updating flag does not apply here.
        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                contentHeight = measureListHeight(expandList);
                Timber.d("setOnGroupCollapseListener %s", contentHeight);
                shareDataViewModel.setContentHeight(contentHeight);
            }
        });
        expandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                contentHeight = measureListHeight(expandList);
                Timber.d("setOnGroupCollapseListener %s", contentHeight);
                shareDataViewModel.setContentHeight(contentHeight);
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Bought courses open a section only when issueStatus is 1; otherwise only
                // sections with audition equal to 1 open. Returning false leaves the click to the
                // list's default handling.
                ChapterBean.SectionBean sectionBean = adapter.getChild(groupPosition, childPosition);

                if (isBuy) {
                    if (issueStatus == 1) {
                        openSection(sectionBean, groupPosition, childPosition);
                    } else {
                        ToastUtil.show(getString(R.string.college_hint_not_course_premit));
                    }
                } else {
                    if (sectionBean.getAudition() == 1) {
                        openSection(sectionBean, groupPosition, childPosition);
                    } else {
                        ToastUtil.show(getString(R.string.college_hint_not_buy));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Routes by section type: 3 starts the live preview, and 4 requests live details that the
     * observer then opens. Any other type updates progress status and saves a play record, then
     * either launches the details screen (inside course details) or loads the section in place and
     * highlights it; type 2 marks playback as audio.
     */
    private void openSection(ChapterBean.SectionBean sectionBean, int groupPosition, int childPosition) {

        if (sectionBean.getType() == 3) {
            LivePreviewActivity.start(getActivity(), sectionBean.getId());
        } else {
            if (sectionBean.getType() == 4) {
                detailsViewModel.loadLiveDetails(courseId, sectionBean.getId());
            } else {
                sectionStatusViewModel.updateStatus(courseId, sectionBean.getId(), sectionBean.getProgressStatus());
                PlayRecordManager tracker = PlayRecordManager.getInstance();
                tracker.setAudio(sectionBean.getType() == 2);
                if (inCourseDetails) {
                    // The tracker is given the chapter list only when a new screen is launched.
                    tracker.setChapters(adapter.getChapters());
                    ChapterDetailsActivity.launch(getActivity(), courseId, sectionBean.getId(), sectionBean.getType(), isBuy);
                } else {
                    detailsViewModel.loadSection(sectionBean.getId());
                    adapter.setSelectedSectionId(sectionBean.getId());
                }
                // The record stores group and child positions as well as ids, so it reflects the
                // list order at the time of the click.
                tracker.saveRecord(courseId, sectionBean.getId(), groupPosition, childPosition);
            }
        }
    }

    @Override
    public void initData() {
        // Reset so the next adapter change publishes a height again; refresh relies on this.
        updating = false;
        //获取课程id
        Bundle bundle = getArguments();
        courseId = bundle.getString(EXTRA_COURSE_ID);
        isBuy = bundle.getBoolean(EXTRA_IS_BUY, false);
        // Bundle.getInt returns 1 when no int is stored under this key, which lets bought sections
        // open.
        issueStatus = bundle.getInt(EXTRA_ISSUE_STATUS, 1);
        inCourseDetails = bundle.getBoolean(EXTRA_IS_IN_COURSE_DETAILS, false);
        // Trial mode follows the purchase flag; setBuy keeps both in step the same way.
        adapter.setTrialMode(isBuy);

        chapterViewModel.loadChapters(courseId);
    }

    /**
     * The last measured height, or the dimension default from initView if nothing has been
     * measured yet.
     */
    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Re-reads the arguments, re-arms height publishing and reloads the chapters.
     */
    public void refresh() {
        initData();
    }

    /**
     * Falls back to a new empty section when the adapter returns null for the first child, so
     * callers get an object.
     */
    public ChapterBean.SectionBean getFirstSection() {
        ChapterBean.SectionBean sectionBean = adapter.getChild(0, 0);

        if (sectionBean == null) {
            sectionBean = new ChapterBean.SectionBean();
        }
        return sectionBean;
    }

    /**
     * Returns an empty string when the adapter returns null for the first child.
     */
    public String getFirstSectionId() {
        ChapterBean.SectionBean sectionBean = adapter.getChild(0, 0);
        if (sectionBean == null) {
            return "";
        } else {
            return sectionBean.getId();
        }
    }

    /**
     * Changes the purchase state without reloading the chapters.
     */
    @Deprecated
    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
        adapter.setTrialMode(isBuy);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initView created the adapter.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        super.onDestroy();
    }
}
