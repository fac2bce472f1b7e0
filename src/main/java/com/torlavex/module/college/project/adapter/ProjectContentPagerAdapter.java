/*
 * Supplies the tab pages of a project's home screen, one fragment per title, each created for the
 * same projectId.
 */
package com.torlavex.module.college.project.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.college.project.fragment.ProjectBundleFragment;
import com.torlavex.module.college.project.fragment.ProjectCourseFragment;
import com.torlavex.module.college.project.fragment.ProjectLiveFragment;
import com.torlavex.module.college.project.fragment.ProjectNewsFragment;
import com.torlavex.module.college.project.fragment.ProjectQuestionBankFragment;
import com.torlavex.module.college.project.fragment.ProjectTeacherFragment;

import java.util.List;

/**
 * <p>
 * project module
 * <p>
 */
public class ProjectContentPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private String projectId;

    /**
     * titles alone sets the page count, so its order must follow getItem's fixed order: course,
     * bundle, question bank, live, teacher, news.
     */
    public ProjectContentPagerAdapter(@NonNull FragmentManager fm, List<String> titles, String projectId) {
        super(fm);
        this.titles = titles;
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when its fragment manager holds no
        // fragment for it, so each page fragment is built once with projectId.
        if (position == 0) {
            return ProjectCourseFragment.newInstance(projectId);
        } else if (position == 1) {
            return ProjectBundleFragment.newInstance(projectId);
        } else if (position == 2) {
            return ProjectQuestionBankFragment.newInstance(projectId);
        }else if (position == 3){
            return ProjectLiveFragment.newInstance(projectId);
        }else if (position == 4) {
            return ProjectTeacherFragment.newInstance(projectId);
        }else if (position == 5) {
            return ProjectNewsFragment.newInstance(projectId);
        }
        // Positions past 5, which appear when titles has more than six entries, get an empty
        // Fragment.
        return new Fragment();
    }
}
