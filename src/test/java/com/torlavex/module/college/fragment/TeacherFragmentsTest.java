/*
 * One Robolectric test fetches teacher t1 from the stub server through CollegeRepository and
 * builds a CourseTeacherFragment from that bean in a bare FragmentActivity. It checks the shown
 * name and that a click on the card's root view opens TeacherDetailsActivity with id t1.
 */
package com.torlavex.module.college.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.live.repository.CollegeRepository;
import support.TestSupport;

/**
 * The teacher card, in a plain host (the teacher page's own tabs are tested through
 * TeacherDetailsActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherFragmentsTest {

    @Test
    public void teacherCardOpensTheTeacherPage() {
        TestSupport.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The test takes the element at index 1 of the awaited list as the one that carries the
        // teacher data.
        TeacherBean teacher = TestSupport.await(new CollegeRepository().fetchTeacherDetail("t1")).get(1).getData();
        Fragment card = CourseTeacherFragment.newInstance(teacher);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        assertEquals("王丽华", ((TextView) host.findViewById(R.id.tv_teacher_name)).getText().toString());

        card.getView().performClick();
        assertEquals("t1", TestSupport.next(host, TeacherDetailsActivity.class).getStringExtra("id"));
    }
}
