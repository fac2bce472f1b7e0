/*
 * Shows one or two fragment panels in a ViewFlipper, each inside a FrameLayout container that this
 * view creates itself. setupFragments first stores its arguments, because the helper methods read
 * them from fields. It then opens one fragment transaction, adds the exam countdown panel only
 * when requested, always adds the project details panel, and commits. Children are added in that
 * order, so the countdown, when present, is the first child shown. The stored showExamCountdown
 * flag also decides whether flipping restarts when the view is reattached, while detaching always
 * stops it.
 */
package com.torlavex.module.college.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlavex.module.college.R;
import com.torlavex.module.college.project.fragment.ExamCountdownFragment;
import com.torlavex.module.college.project.fragment.ProjectDetailsInfoFragment;
import com.torlavex.module.college.project.mapper.ProjectDetailsInfoMapper;

public class ProjectSummaryViewFlipper extends ViewFlipper {
    /**
     * Set only by setupFragments; it is false until then, so a view attached before setup never
     * starts flipping.
     */
    private boolean showExamCountdown;
    //项目id
    private String projectId;
    //项目详情数据
    private ProjectDetailsInfoMapper projectDetailsMapper;

    public ProjectSummaryViewFlipper(Context context) {
        this(context, null);
    }

    public ProjectSummaryViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //添加考试倒计时
    private void addExamCountdownFragment(FragmentTransaction transaction) {
        int containerViewId = R.id.college_project_container_vf1;
        addContainerView(containerViewId);
        // The fragment is built from the projectId field, so that field must be assigned before
        // this helper runs, as setupFragments does.
        Fragment examCountdownFrag = ExamCountdownFragment.newInstance(projectId);
        // The fragment is tagged with its canonical class name, so each of the two fragment types
        // gets a distinct tag.
        transaction.replace(containerViewId, examCountdownFrag, examCountdownFrag.getClass().getCanonicalName());
    }

    //添加项目详情
    private void addProjectDetailsFragment(FragmentTransaction transaction) {
        int containerViewId = R.id.college_project_container_vf2;
        addContainerView(containerViewId);
        Fragment projectDetailsFrag = ProjectDetailsInfoFragment.newInstance(projectDetailsMapper);
        transaction.replace(containerViewId, projectDetailsFrag, projectDetailsFrag.getClass().getCanonicalName());
    }

    /**
     * The container has to be in the hierarchy before the transaction executes, because replace()
     * looks up the target by this id. It is full width, its height comes from dp_88, and dp_8 sets
     * its bottom margin.
     */
    private void addContainerView(int containerViewId) {
        FrameLayout container = new FrameLayout(getContext());
        container.setId(containerViewId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_88));
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        container.setLayoutParams(params);
        addView(container);
    }

    public void setupFragments(FragmentManager fm, ProjectDetailsInfoMapper projectDetailsMapper, String projectId,
                               boolean showExamCountdown) {
        // These fields are assigned before the transaction is built because both add helpers read
        // them.
        this.projectDetailsMapper = projectDetailsMapper;
        this.projectId = projectId;
        this.showExamCountdown = showExamCountdown;
        //添加容器
        FragmentTransaction transaction = fm.beginTransaction();
        if (showExamCountdown) {
            addExamCountdownFragment(transaction);
        }
        addProjectDetailsFragment(transaction);
        transaction.commit();
        //两个及以上有效才启动切换
        if (showExamCountdown) {
            startFlipping();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Flipping stopped at detach starts again when the view is back in the window.
        if (showExamCountdown) {
            startFlipping();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Flipping is stopped before the superclass detaches; onAttachedToWindow restarts it under
        // the same flag.
        stopFlipping();
        super.onDetachedFromWindow();
    }
}
