package com.torlavex.module.college.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.cclive.CCLivePlayActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.live.repository.CollegeRepository;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;
import support.TestSupport;

/**
 * The teacher page's tabs and the teacher card, each in a plain host: the teacher page itself
 * builds its 看点 tab from a FragmentProvider, which comes with issue 13.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherFragmentsTest {

    private FragmentActivity host;
    private TeacherBean teacher;

    @Before
    public void setUp() {
        TestSupport.startServer();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        teacher = TestSupport.await(new CollegeRepository().fetchTeacherDetail("t1")).get(1).getData();
    }

    @Test
    public void introduceTabShowsTheIntroAndListsCoursesAndBundles() {
        RecyclerView list = show(TeacherIntroduceFragment.newInstance(teacher.getId(), teacher.getDesc()));
        // t1 teaches c1 and c2, both in bundle b1
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        HLAdapter adapter = (HLAdapter) list.getAdapter();
        int course = adapter.getItem(0) instanceof CourseTemplate2Item ? 0 : 1;
        assertTrue(adapter.getItem(course == 0 ? 2 : 0) instanceof BundleTemplate2Item);
        FrameLayout web = host.findViewById(R.id.container_web_view);
        assertEquals(teacher.getDesc(), shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data);

        row(list, course).performClick();
        assertEquals(CoursePackageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void liveTabOpensTheLiveRoomOrTheRecord() {
        RecyclerView list = show(TeacherContentListFragment.newInstanceType1(teacher.getId()));
        // 正在直播 l1, then 直播回放 l6
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);

        row(list, 1).performClick();
        Intent living = next();
        assertEquals(CCLivePlayActivity.class.getName(), living.getComponent().getClassName());
        assertEquals("l1", living.getStringExtra("id"));
        row(list, 3).performClick();
        Intent record = next();
        assertEquals(ChapterDetailsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("l6", record.getStringExtra("extra_live_id"));
    }

    @Test
    public void teacherCardOpensTheTeacherPage() {
        Fragment card = CourseTeacherFragment.newInstance(teacher);
        show(card);
        assertEquals("王丽华", ((TextView) host.findViewById(R.id.tv_teacher_name)).getText().toString());

        card.getView().performClick();
        Intent details = next();
        assertEquals(TeacherDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("t1", details.getStringExtra("id"));
    }

    private RecyclerView show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.findViewById(R.id.rv_content);
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
