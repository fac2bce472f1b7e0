/*
 * Checks the teacher list page: fifteen seed teachers paged ten at a time, a row opening its
 * details, and the sort and type selectors. setUp builds the activity from a plain intent and
 * waits for the first page. Tests then drive the selector buttons, the tab row of type groups and
 * the child label list, and read results back through the adapter's TeacherItem rows.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.row;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.college.adapter.TeacherItem;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {

    private TeacherListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(TeacherListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherListActivity.class)).setup().get();
        list = activity.findViewById(R.id.rv_content);
        // 15 seed teachers, 10 a page
        awaitRows(10);
    }

    @Test
    public void allTeachersLoadPageByPageAndARowOpensItsDetails() {
        // The type tab row holds four groups. Tab 0 is the unfiltered choice, as the last steps of
        // the selector test show.
        assertEquals(4, this.<RecyclerView>view(R.id.tab_layout).getAdapter().getItemCount());
        MyRefreshLayout refresh = view(R.id.container_refresh);
        assertTrue(refresh.autoLoadMore());
        awaitRows(15);
        assertFalse(refresh.autoLoadMore());

        row(list, 0).performClick();
        assertEquals("t1", TestSupport.next(activity, TeacherDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void sortLabelReordersTypeLabelFiltersAndTheFirstTabShowsAll() {
        view(R.id.btn_select_sort).performClick();
        // Row 1 of the sort labels is the most-popular order, and its name is echoed in the sort
        // label above the list.
        row(view(R.id.rv_child_label), 1).performClick();
        awaitRows(10);
        // most students: t5's four courses sell best
        assertEquals("人气最高", this.<TextView>view(R.id.tv_select_sort).getText().toString());
        assertEquals("t5", teacherAt(0));

        view(R.id.btn_select_type).performClick();
        // After type is opened, tapping sort still leaves the selector container visible, and a
        // further tap on type brings the type choices back for the tab row.
        view(R.id.btn_select_sort).performClick();
        assertEquals(View.VISIBLE, view(R.id.container_selector).getVisibility());
        view(R.id.btn_select_type).performClick();
        row(view(R.id.tab_layout), 1).performClick();
        // Tab 1 with its first child label selects type 11, which narrows the list to a single
        // teacher.
        row(view(R.id.rv_child_label), 0).performClick();
        // 初级会计 (type 11): only t1 teaches its courses
        awaitRows(1);
        assertEquals("初级会计", this.<TextView>view(R.id.tv_select_type).getText().toString());
        assertEquals("t1", teacherAt(0));

        view(R.id.btn_select_type).performClick();
        // Choosing tab 0 without a child label restores all teachers, and the type label returns
        // to the all text.
        row(view(R.id.tab_layout), 0).performClick();
        awaitRows(10);
        assertEquals("全部", this.<TextView>view(R.id.tv_select_type).getText().toString());
    }

    private String teacherAt(int position) {
        // Both casts assume the row at this position is a TeacherItem. Any other item type there
        // throws ClassCastException.
        return ((TeacherItem) ((HLAdapter) list.getAdapter()).getItem(position)).getTeacher().getId();
    }

    private void awaitRows(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A matching count alone is not enough: row 0 must also be a TeacherItem, so a list of the
        // right size holding other item types does not end the wait.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count
                && ((HLAdapter) list.getAdapter()).getItem(0) instanceof TeacherItem);
    }

    private <T extends android.view.View> T view(int id) {
        return activity.findViewById(id);
    }
}
