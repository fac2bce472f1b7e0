/*
 * Builds the three pages of a teacher detail pager from one TeacherBean, which the adapter keeps
 * for its whole life. Page 0 is the introduction, built from the teacher's id and description.
 * Page 1 is a live content list for the id. Page 2 is a fragment supplied by the service manager's
 * fragment provider for the same id.
 */
package com.torlavex.module.college.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.module.college.fragment.TeacherContentListFragment;
import com.torlavex.module.college.fragment.TeacherIntroduceFragment;

import app.core.common.service.ServiceManager;

public class TeacherDetailsPagerAdapter extends FragmentPagerAdapter {

    private TeacherBean teacher;

    public TeacherDetailsPagerAdapter(@NonNull FragmentManager fm, TeacherBean teacher) {
        super(fm);
        this.teacher = teacher;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // The page is picked by position. Any position other than 0, 1 or 2 gets a blank Fragment,
        // so a new page needs both a branch here and a higher count below.
        return position == 0
                ? TeacherIntroduceFragment.newInstance(teacher.getId(), teacher.getDesc())
                : position == 1
                ? TeacherContentListFragment.newLiveInstance(teacher.getId())
                : position == 2
                ? ServiceManager.getInstance().getFragmentProvider().getTeacherFragment(teacher.getId())
                : new Fragment();
    }

    @Override
    public int getCount() {
        // Must match the number of real branches in getItem; raising it alone adds blank pages.
        return 3;
    }
}
