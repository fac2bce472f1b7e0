package com.torlavex.module.college.fragment;

import android.view.View;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.CourseShareDataViewModel;

import app.base.common.core.record.PlayRecordManager;

/**
 * The info pane of the chapter page: the section's titles, the course's chapters (a tap switches
 * the section in place) and the course's comments.
 */
public class ChapterDetailsFragment extends BaseFragment {

    private TextView titleText;
    private TextView courseTitleText;
    private ChapterDetailsViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_chapter_details;
    }

    @Override
    public void initView(View root) {
        titleText = root.findViewById(R.id.tv_title);
        courseTitleText = root.findViewById(R.id.tv_course_title);
    }

    @Override
    public void initViewModel() {
        // Taken from the activity, as in Video2Fragment, so both panes observe the same chapter
        // details.
        BaseViewModelProvider provider = new BaseViewModelProvider(getActivity());
        viewModel = provider.get(ChapterDetailsViewModel.class);
        viewModel.getDetails().observe(this, new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean data) {
                super.onSuccess(data);
                titleText.setText(data.getTitle());
                courseTitleText.setText(data.getCourseTitle());
            }
        });
        // The chapter list publishes the course's chapters; the next section to play comes from them.
        provider.get(CourseShareDataViewModel.class).getChapters()
                .observe(this, chapters -> PlayRecordManager.getInstance().setChapters(chapters));
    }

    @Override
    public void initData() {
        // The page's status extra tells whether the course is bought.
        boolean isBuy = viewModel.isPreview();
        // Replace rather than add, so running initData again swaps the panes instead of stacking a
        // second pair. Both panes go in one transaction and show up together after commit.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_chapter, ChapterFragment.newInstance(viewModel.getCourseId(), isBuy))
                .replace(R.id.container_comment, CommentFragment.newInstanceWithBuy(viewModel.getCourseId(), false, isBuy))
                .commit();
    }
}
