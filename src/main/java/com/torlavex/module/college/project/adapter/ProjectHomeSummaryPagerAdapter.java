/*
 * Supplies the summary pages at the top of a project's home screen. It always has a details page
 * built from the mapper, and adds an exam countdown page for projectId in front of it when
 * showExamCountdown is true.
 */
package com.torlavex.module.college.project.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.college.project.fragment.ExamCountdownFragment;
import com.torlavex.module.college.project.fragment.ProjectDetailsInfoFragment;
import com.torlavex.module.college.project.mapper.ProjectDetailsInfoMapper;

/**
 * <p>
 * project module
 * <p>
 */
public class ProjectHomeSummaryPagerAdapter extends FragmentPagerAdapter {

    private boolean showExamCountdown;
    private final ProjectDetailsInfoMapper detailsMapper;
    private final String projectId;

    public ProjectHomeSummaryPagerAdapter(@NonNull FragmentManager fm, ProjectDetailsInfoMapper detailsMapper, String projectId, boolean showExamCountdown) {
        super(fm);
        this.detailsMapper = detailsMapper;
        this.projectId = projectId;
        this.showExamCountdown = showExamCountdown;
    }

    @Override
    public int getCount() {
        // The flag is set only through the constructor, so the count is fixed at 2 with the
        // countdown or 1 without.
        return showExamCountdown ? 2 : 1;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (showExamCountdown) {
            if (position == 0) {
                return ExamCountdownFragment.newInstance(projectId);
            } else if (position == 1) {
                return ProjectDetailsInfoFragment.newInstance(detailsMapper);
            }
        } else {
            // Without the countdown, every position yields the details page. With it, positions
            // other than 0 and 1 fall through to an empty Fragment.
            return ProjectDetailsInfoFragment.newInstance(detailsMapper);
        }
        return new Fragment();
    }
}
