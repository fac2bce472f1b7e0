/*
 * Shows the teacher of a live preview together with that teacher's course list, using a view model
 * obtained through the host activity. A successful preview fills the name, summary and photo,
 * stores the teacher id and requests the teacher's page list. The page result then fills the
 * adapter or shows its empty view. initData starts no load of its own; this fragment only reacts
 * to the two states. Tapping the photo opens the teacher's details once an id is known, and
 * tapping a course opens its package screen.
 */
package com.torlavex.module.college.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.live.LivePreviewBean;
import com.torlavex.module.college.viewmodel.LivePreviewViewModel;

import common.kit.item.ItemDelegate;
import college.list.item.CourseTemplate2Item;

import java.util.List;

public class LiveIntroduceFragment extends BaseFragment implements View.OnClickListener {

    private HttpImageView headerImage;
    private TextView teacherNameView;
    private TextView teacherSummaryView;
    private RecyclerView recyclerView;
    private LivePreviewViewModel viewModel;

    private HLAdapter adapter;
    /**
     * Stays empty until a preview arrives; onClick checks it before opening the teacher screen.
     */
    private String teacherId;

    public static TextView getTeacherNameView(LiveIntroduceFragment fragment) {
        return fragment.teacherNameView;
    }

    public static TextView getTeacherSummaryView(LiveIntroduceFragment fragment) {
        return fragment.teacherSummaryView;
    }

    public static HttpImageView getHeaderImage(LiveIntroduceFragment fragment) {
        return fragment.headerImage;
    }

    /**
     * Assigns the id to the fragment and returns the same value; the preview observer calls it.
     */
    public static String setTeacherId(LiveIntroduceFragment fragment, String teacherId) {
        fragment.teacherId = teacherId;
        return teacherId;
    }

    public static LivePreviewViewModel getViewModel(LiveIntroduceFragment fragment) {
        return fragment.viewModel;
    }

    public static HLAdapter getAdapter(LiveIntroduceFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Finds the views and builds the adapter; the photo's click listener and the course list's
     * click handler both rely on the fields set here.
     */
    private void initViews(View rootView) {
        headerImage = rootView.findViewById(R.id.img_header_portrait);
        teacherNameView = rootView.findViewById(R.id.tv_teacher_name);
        teacherSummaryView = rootView.findViewById(R.id.tv_teacher_summary);
        recyclerView = rootView.findViewById(R.id.rv_content);
        adapter = new HLAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        headerImage.setOnClickListener(this);

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Every list item is assumed to be a CourseTemplate2Item; its id and package flag
                // are passed to the package screen.
                CourseBean bean = ((CourseTemplate2Item) getAdapter(LiveIntroduceFragment.this).getItem(position)).getCourse();
                CoursePackageActivity.start(view.getContext(), bean.getId(), bean.isPackage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_live_introduce;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(getActivity()).get(LivePreviewViewModel.class);
        viewModel.getPreviewState().observe(this, new SimpleObserver<LivePreviewBean>() {
            @Override
            public void onSuccess(LivePreviewBean value) {
                super.onSuccess(value);
                getTeacherNameView(LiveIntroduceFragment.this).setText(value.getTeacherName());
                getTeacherSummaryView(LiveIntroduceFragment.this).setText(value.getTeacherSummary());
                getHeaderImage(LiveIntroduceFragment.this).loadImage(value.getTeacherPhoto());

                // The id is stored before the page list is requested, so the photo can open the
                // teacher screen as soon as the preview is shown.
                setTeacherId(LiveIntroduceFragment.this, value.getTeacherId());
                getViewModel(LiveIntroduceFragment.this).loadPageList(value.getTeacherId());
            }
        });
        viewModel.getPageState().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getAdapter(LiveIntroduceFragment.this).showError();
            }

            @Override
            public void onSuccess(PageBean<ItemDelegate> value) {
                super.onSuccess(value);
                // An empty page shows the adapter's empty view; otherwise the rows replace the
                // adapter's data. Loading is not handled here, so the list shows no loading view.
                List<ItemDelegate> rows = value.getRows();
                if (!rows.isEmpty()) {
                    getAdapter(LiveIntroduceFragment.this).setNewData(rows);
                } else {
                    getAdapter(LiveIntroduceFragment.this).showEmpty();
                }
            }
        });
    }

    @Override
    public void initView(View rootView) {
        initViews(rootView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Before a preview arrives, or when it carries no teacher id, taps on the photo do
        // nothing.
        if (v == headerImage && !TextUtils.isEmpty(teacherId)) {
            TeacherDetailsActivity.start(getContext(), teacherId);
        }
    }
}
