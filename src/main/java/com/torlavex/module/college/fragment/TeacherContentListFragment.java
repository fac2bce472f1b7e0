/*
 * Lists one teacher's content in one of three modes, chosen by an argument set by the factory
 * methods. initData reads that mode, adds the matching item decoration, stores the teacher id in
 * the shared view model and asks it to load content. The view model's paged content state drives
 * the adapter: first pages replace or show empty, and later pages append. A tap on an item is
 * routed by its view type to a course, bundle, live player or replay screen, and a second view
 * model's record-URL state opens a video player.
 */
package com.torlavex.module.college.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.decoration.LiveMarginDecoration;
import com.torlavex.module.college.viewmodel.LiveListViewModel;
import com.torlavex.module.college.viewmodel.TeacherDetailsViewModel;

import common.kit.item.ItemDelegate;
import app.college.live.CcLiveLauncher;
import app.college.adapter.LiveInfoItem;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;

import java.util.List;

import timber.log.Timber;

/**
 * 老师内容列表
 */
public class TeacherContentListFragment extends BaseFragment implements MyRefreshLayout.OnMyLoadMoreListener {

    /**
     * Mode values stored under the "type" argument and passed unchanged to
     * TeacherDetailsViewModel.loadContent.
     */
    public static final int TYPE_LIST = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_SECTION = 2;

    private RecyclerView recyclerView;
    private HLAdapter adapter;
    private LiveMarginDecoration liveDecoration;

    private TeacherDetailsViewModel teacherViewModel;
    private LiveListViewModel liveListViewModel;

    /**
     * The three factories differ only in the mode stored with the teacher id.
     */
    public static Fragment newListInstance(String teacherId) {
        Fragment fragment = new TeacherContentListFragment();
        Bundle args = new Bundle();
        args.putString("id", teacherId);
        args.putInt("type", TYPE_LIST);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newLiveInstance(String teacherId) {
        Fragment fragment = new TeacherContentListFragment();
        Bundle args = new Bundle();
        args.putString("id", teacherId);
        args.putInt("type", TYPE_LIVE);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newSectionInstance(String teacherId) {
        Fragment fragment = new TeacherContentListFragment();
        Bundle args = new Bundle();
        args.putString("id", teacherId);
        args.putInt("type", TYPE_SECTION);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Paging is handled by the view model, and its result returns through the content state
        // observer below.
        teacherViewModel.loadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_teacher_content_list;
    }

    @Override
    public void initViewModel() {
        // Both view models are scoped to this fragment, so each instance of this fragment keeps
        // its own teacher id and paging.
        ViewModelProvider provider = new BaseViewModelProvider(this);
        liveListViewModel = provider.get(LiveListViewModel.class);
        teacherViewModel = provider.get(TeacherDetailsViewModel.class);

        //列表数据
        teacherViewModel.getContentState().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onLogicError(int code, String msg) {
                super.onLogicError(code, msg);
                Timber.d("==========onLogicError===========");
                adapter.showError();
            }

            @Override
            public void onSuccess(PageBean<ItemDelegate> data) {
                super.onSuccess(data);
                List<ItemDelegate> list = data.getRows();
                // On the first page an empty list shows the empty view instead of clearing the
                // list, while on later pages an empty list appends nothing.
                if (data.isFirstPage()) {
                    if (list.isEmpty()) {
                        adapter.showEmpty();
                    } else {
                        // liveDecoration is only created in live mode, and it is fed the same list
                        // before the adapter so that its margins match the rows shown.
                        if (liveDecoration != null)
                            liveDecoration.setItems(list);
                        adapter.setNewData(list);
                    }
                } else {
                    adapter.addData(list);
                }
            }
        });

        //播放列表
        liveListViewModel.getRecordUrlsState().observe(this, new SimpleObserver<List<String>>(getActivity()) {
            @Override
            public void onSuccess(List<String> data) {
                super.onSuccess(data);
                TxSimplePlayerActivity
                        .start(TeacherContentListFragment.this.getContext(), data);
            }
        });
    }

    @Override
    public void initView(View view) {
        adapter = new HLAdapter();
        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                ItemDelegate item = TeacherContentListFragment.this.adapter.getItem(position);
                // Rows are told apart by their layout id, which decides the cast; a row of any
                // other layout does nothing when tapped.
                if (item.getViewType() == R.layout.college_item_course_template_2) {
                    CourseBean course = ((CourseTemplate2Item) item).getCourse();
                    CoursePackageActivity.start(view.getContext(), course.getId(), course.isPackage());
                } else if (item.getViewType() == R.layout.college_item_live_info) {
                    LiveBean bean = ((LiveInfoItem) item).getLive();
                    // Only the living and replay live types open a screen, and the living player
                    // takes the live id and the section id, while the replay screen also needs the
                    // course id.
                    if (bean.getLiveType() == LiveBean.TYPE_LIVING) {
                        CcLiveLauncher
                                .openPlayer(
                                        TeacherContentListFragment.this.getActivity(),
                                        bean.getId(), bean.getSectionId());
                    } else if (bean.getLiveType() == LiveBean.TYPE_RECORD) {
                        ChapterDetailsActivity
                                .launchLive(TeacherContentListFragment.this.getActivity(),
                                        bean.getCourseId(),
                                        bean.getSectionId(),
                                        bean.getId());
                    }

                } else if (item.getViewType() == R.layout.college_item_bundle_template_2) {
                    BundleBean bundle = ((BundleTemplate2Item) item).getBundle();
                    BundlePackageActivity.start(view.getContext(), bundle.getId(), bundle.isPackage());
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing loads and the loading view is not shown.
        if (bundle != null) {
            final Context context = getContext();
            adapter.showLoading();

            // getInt returns 0 for a missing key, which is TYPE_LIST. For example,
            // newLiveInstance("t1") gives type 1, so the live decoration is added and
            // loadContent(1) runs.
            int type = bundle.getInt("type");
            if (type == TYPE_LIST) {
                recyclerView.addItemDecoration(new ListMarginDecoration(context));
            } else if (type == TYPE_LIVE) {
                liveDecoration = new LiveMarginDecoration(context);
                recyclerView.addItemDecoration(liveDecoration);
            } else if (type == TYPE_SECTION) {
                recyclerView.addItemDecoration(new ListMarginDecoration(context));
            }

            String id = bundle.getString("id");
            // The teacher id is set before loadContent, since the load is for that teacher.
            teacherViewModel.setTeacherId(id);
            teacherViewModel.loadContent(type);
        }
    }
}
