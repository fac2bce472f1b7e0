/*
 * Exercises the question detail screen, where row 0 of the list is the question and the rows after
 * it are answers. Each test opens a question by id through open. open replaces the activity and
 * list fields that view, text and click read, so those helpers always act on the screen opened
 * last. Adoption and thumb-ups are checked signed in and signed out. A new answer is published
 * through PublishAnswerActivity and must come back after a refresh.
 */
package com.torlavex.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    private QuestionDetailActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void answersAreAdoptedAndThumbedUpAndBack() {
        TestSupport.signIn();
        open("qs1", 3);
        assertEquals("初级会计实务和经济法基础先学哪一科？", text(0, R.id.item_tv_title));
        assertEquals("建议先学实务，经济法穿插记忆，最后一个月两科一起刷题。", text(1, R.id.item_tv_content));

        click(1, R.id.item_tv_adoption);
        // Adoption and thumbs go through the backend, so the label changes later and is polled
        // rather than asserted right after the click.
        TestSupport.waitUntil(() -> text(1, R.id.item_tv_adoption).equals("已采纳"));

        click(2, R.id.item_container_thumb);
        TestSupport.waitUntil(() -> text(2, R.id.item_tv_thumb_count).equals("1"));
        click(2, R.id.item_container_thumb);
        // A second tap on the same thumb undoes the first: the count goes 0, then 1, then back to
        // 0.
        TestSupport.waitUntil(() -> text(2, R.id.item_tv_thumb_count).equals("0"));
    }

    @Test
    public void thumbsNeedTheTokenAndOnlyTheAskerAdopts() {
        open("qs1", 3);
        click(1, R.id.item_container_thumb);
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Signed out, the tap must leave the loaded count at 2.
        assertEquals("2", text(1, R.id.item_tv_thumb_count));

        TestSupport.signIn();
        open("qs2", 2);
        click(1, R.id.item_tv_adoption);
        TestSupport.waitUntil(() -> "只有提问者可以采纳".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPublishedAnswerIsListedOnceAfterRefresh() {
        TestSupport.signIn();
        open("qs3", 1);
        click(0, R.id.item_tv_answer);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The answer screen is built from the intent the question screen started, so it gets the
        // extras that intent carries.
        PublishAnswerActivity publish = Robolectric.buildActivity(PublishAnswerActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_answer_content)).setText("先自学教材，再刷真题。");
        publish.findViewById(R.id.header_tv_right).performClick();
        TestSupport.waitUntil(publish::isFinishing);

        activity.onRefresh();
        // After the refresh, the single question row gains one answer row, and the question's info
        // line reports that count.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("先自学教材，再刷真题。", text(1, R.id.item_tv_content));
        assertTrue(text(0, R.id.item_tv_info).endsWith("1个回答"));
    }

    private void open(String id, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("id", id);
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rv_content);
        // Both the adapter count and the child count must reach rows.
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, and view would
        // then throw.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    private View view(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    private void click(int position, int id) {
        view(position, id).performClick();
    }
}
