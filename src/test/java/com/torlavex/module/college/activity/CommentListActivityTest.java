/*
 * Follows a comment from the chapter page through the list to the writer. Replying to the chapter
 * page's first comment opens CommentListActivity, whose header button starts WriteCommentActivity
 * for a result. An empty post is refused with a toast and the writer stays open. A written post
 * finishes the writer, and once its result reaches the list, the new comment shows as the list's
 * first row.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.row;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
    }

    @Test
    public void chapterPageReplyOpensTheListWhereAWrittenCommentShows() {
        ChapterDetailsActivity chapter = TestSupport.launch(ChapterDetailsActivity.class, host -> ChapterDetailsActivity.launch(host, "c1", "s101", 1, true));
        RecyclerView chapterComments = chapter.findViewById(R.id.container_comment).findViewById(R.id.rv_content);
        // The chapter page's comment block fills asynchronously, so the test waits for at least
        // one row before tapping its reply icon.
        TestSupport.waitUntil(() -> chapterComments.getAdapter().getItemCount() > 0);
        row(chapterComments, 0).findViewById(R.id.comment_item_img_reply).performClick();

        // The list is built from the intent the chapter page started, so it gets the chapter's
        // extras.
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, TestSupport.next(chapter, CommentListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        // The list waits for its first page of ten comments.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        list.findViewById(R.id.header_tv_right).performClick();
        // The writer is started for a result, so its request intent is kept to hand the result
        // back later.
        ShadowActivity.IntentForResult write = shadowOf(list).getNextStartedActivityForResult();
        WriteCommentActivity writePage = Robolectric.buildActivity(WriteCommentActivity.class, write.intent).setup().get();

        writePage.findViewById(R.id.header_tv_right).performClick();
        TestSupport.waitUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // An empty post must not close the writer.
        assertFalse(writePage.isFinishing());

        ((EditText) writePage.findViewById(R.id.et_write_content)).setText("会计等式终于理顺了");
        writePage.findViewById(R.id.header_tv_right).performClick();
        TestSupport.waitUntil(writePage::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Activities built separately do not pass results to each other, so the writer's result
        // code is handed to the list by hand. The list then shows the new comment as its first
        // row.
        shadowOf(list).receiveResult(write.intent, shadowOf(writePage).getResultCode(), null);
        TestSupport.waitUntil(() -> "会计等式终于理顺了".equals(((TextView) row(rows, 0).findViewById(R.id.comment_item_tv_content)).getText().toString()));
    }
}
