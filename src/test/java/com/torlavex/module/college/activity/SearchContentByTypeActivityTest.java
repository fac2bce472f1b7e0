/*
 * Drives the search-by-type page in a Robolectric run against a started server and checks its
 * paging. The first page fills ten rows, one load-more call appends the remaining two, a further
 * load-more call answers false, and a refresh drops the list back to a single page. Rows are
 * counted on the list's adapter after the main looper has been idled.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchContentByTypeActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void loadMoreAppendsPagesUntilTheLastAndRefreshStartsOver() {
        Activity activity = TestSupport.launch(SearchContentByTypeActivity.class, home -> SearchContentByTypeActivity.start(home, 3, "会计"));
        RecyclerView list = activity.findViewById(R.id.rv_content);
        MyRefreshLayout refresh = activity.findViewById(R.id.container_refresh);
        // 12 seed news hold the keyword: pages of 10 and 2
        awaitRows(list, 10);

        // autoLoadMore answers true while another page can be requested. Once all twelve rows are
        // shown, the same call must answer false.
        assertTrue(refresh.autoLoadMore());
        awaitRows(list, 12);
        assertFalse(refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        awaitRows(list, 10);
    }

    private static void awaitRows(RecyclerView list, int count) {
        // Idling the main looper for a second first runs posted and delayed UI work, so delivered
        // pages reach the adapter before its count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count);
    }
}
