/*
 * Runs searches on the content screen, launched through TestSupport.launch and
 * SearchContentActivity.start. One test checks that the mixed results hold course, teacher and
 * news rows that each open their own page. It also checks that the search box sends the title back
 * to the condition screen and that submit closes the screen. Another test checks that a search
 * with no hits and a search after the server stops end in the empty and error rows, which
 * stateText reads once loading ends.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.next;
import static support.TestSupport.row;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.community.activity.NewsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.college.adapter.TeacherItem;
import backend.StubServer;
import college.list.item.CourseTemplate2Item;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchContentActivityTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void oneSearchListsCoursesTeachersAndNewsThatOpenTheirPages() {
        SearchContentActivity activity = open("会计");
        RecyclerView list = activity.findViewById(R.id.rv_result_collection);
        // More than one item means results have arrived, not just a lone state row.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        HLAdapter adapter = (HLAdapter) list.getAdapter();

        // the seed's hits: courses c1, c4, then teachers t1, t3, then news n1
        assertTrue(adapter.getItem(1) instanceof CourseTemplate2Item);
        // Row types are checked through HLAdapter.getItem, and their targets are checked by
        // clicking rows 0, 2 and 4.
        assertTrue(adapter.getItem(2) instanceof TeacherItem);
        row(list, 0).performClick();
        assertEquals("c1", next(activity, CoursePackageActivity.class).getStringExtra("id"));
        row(list, 2).performClick();
        assertEquals("t1", next(activity, TeacherDetailsActivity.class).getStringExtra("id"));
        row(list, 4).performClick();
        assertEquals("n1", next(activity, NewsDetailsActivity.class).getStringExtra("id"));

        // Tapping the search box opens the condition screen with the current title as its
        // condition.
        activity.findViewById(R.id.et_search).performClick();
        assertEquals("会计", next(activity, SearchConditionActivity.class).getStringExtra("extra_condition"));
        // Submit only finishes this screen.
        activity.findViewById(R.id.tv_submit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noHitShowsTheEmptyViewAndAFailureTheErrorView() {
        assertEquals("暂无数据", stateText(open("天文学")));
        // The server stops after the empty case has loaded, so only the second search fails.
        StubServer.stop();
        assertEquals("加载失败", stateText(open("会计")));
    }

    private static SearchContentActivity open(String title) {
        return TestSupport.launch(SearchContentActivity.class, host -> SearchContentActivity.start(host, title));
    }

    /** The text of the list's state row once it is no longer loading. */
    private static String stateText(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_result_collection);
        // A one-element array lets the lambda keep the last state view it found for the return
        // below.
        TextView[] state = new TextView[1];
        TestSupport.waitUntil(() -> {
            state[0] = row(list, 0).findViewById(R.id.library_tv_state);
            // Polls until the text is no longer the loading text, whatever it turns into.
            return !state[0].getText().toString().equals("加载中…");
        });
        return state[0].getText().toString();
    }
}
