/*
 * Covers the notice list. The list is reached from the main screen's notice icon, loads ten items
 * as its first page from the app started by TestSupport.startApp, clears a notice's unread mark
 * when it is tapped and opens the notice's details. Loading more adds two items, and without
 * signing in the first row shows the error state.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.saasplatform.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MessageNoticeListActivityTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void theHomeIconOpensTheListWhereATappedNoticeLosesItsMarkAndOpensItsDetails() {
        // signIn comes before the main activity is built, because the list request needs the
        // token; the last test shows the failure without it.
        TestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_notice).performClick();
        // The list is built from the intent the icon click started, so the extras that click set
        // reach the list.
        MessageNoticeListActivity activity = Robolectric.buildActivity(MessageNoticeListActivity.class,
                TestSupport.next(main, MessageNoticeListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Ten items is the first page, and the load-more test then expects twelve.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("直播开课提醒", ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_tv_is_look).getVisibility());
        row.performClick();
        // The view holder is looked up again on each poll, because the row may be rebound when its
        // item changes.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_tv_is_look).getVisibility() == View.GONE);

        // getNextStartedActivity returns the intent the row click started, and the details screen
        // is built from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        MessageNoticeDetailsActivity details = Robolectric.buildActivity(MessageNoticeDetailsActivity.class, next).setup().get();
        TextView content = details.findViewById(R.id.tv_content);
        // The content fills in after the details screen's own load, so the test waits for it
        // before comparing.
        TestSupport.waitUntil(() -> content.length() > 0);
        assertEquals("您报名的《初级会计实务》直播课今晚19:00开始，请提前进入直播间。", content.getText().toString());
        assertEquals("直播开课提醒", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheLastPage() {
        TestSupport.signIn();
        MessageNoticeListActivity activity = Robolectric.buildActivity(MessageNoticeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        ((MyRefreshLayout) activity.findViewById(R.id.container_refresh)).autoLoadMore();
        // Only two more items arrive, so the last page is shorter than the first.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void withoutTokenTheListShowsTheError() {
        MessageNoticeListActivity activity = Robolectric.buildActivity(MessageNoticeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // In the error case, row 0 is the state row. Its holder can be null until it is laid out,
        // hence the null check before reading library_tv_state.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && "加载失败".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.library_tv_state)).getText().toString()));
    }
}
