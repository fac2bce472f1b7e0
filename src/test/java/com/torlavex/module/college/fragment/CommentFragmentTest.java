/*
 * Robolectric tests open CoursePackageActivity for course c1 and drive its CommentFragment through
 * likes, paging, pull-to-refresh, view re-creation, replies, publishing and the visitor case.
 * open() optionally signs in, starts the app and builds the activity. It then polls until a
 * CommentFragment has a list with rows, and stores page, comments and list for the helpers. row
 * and text read views from the stored list by position, footer reads the refresh layout's footer
 * text, and dialogView finds the reply dialog in the fragment's child manager. Seed edits through
 * StubServer.edit set up the paging cases.
 */
package com.torlavex.module.college.fragment;

import static com.torlavex.module.college.activity.LiveListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.StubServer;
import support.TestSupport;

/** The 学习评价 tab of course c1, which the seed user owns (c2 is his through bundle b1; no free course he lacks has comments). */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    /**
     * Set by open(). list must be reassigned whenever the fragment's view is recreated, because
     * the old RecyclerView belongs to the discarded view.
     */
    private CoursePackageActivity page;
    private CommentFragment comments;
    private RecyclerView list;

    @Test
    public void likesUnlikesRefusesOwnAndLoadsToTheLastPage() {
        open(true);
        // The first page holds ten comments and the seed has twelve, so one onLoadMore brings the
        // list to 12 and reaches the end.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("老师讲得很细，会计要素这部分终于弄懂了。", text(0, R.id.comment_item_tv_content));

        row(2, R.id.comment_item_img_like).performClick();   // m3, not liked
        row(0, R.id.comment_item_tv_total_like).performClick(); // m1, liked
        // Like requests complete asynchronously, so a single wait covers both rows until each
        // count reads 1.
        TestSupport.waitUntil(() -> text(2, R.id.comment_item_tv_total_like).equals("1") && text(0, R.id.comment_item_tv_total_like).equals("1"));
        row(1, R.id.comment_item_img_like).performClick();   // m2, his own
        assertEquals("不可点赞自己", ShadowToast.getTextOfLatestToast());
        // Refusing a like on the user's own comment only shows a toast. The button stays enabled.
        assertTrue(row(1, R.id.comment_item_img_like).isEnabled());

        comments.onLoadMore();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("没有更多了", footer(comments.getView().findViewById(R.id.container_refresh)));
    }

    @Test
    public void pullingDownReloadsAndAnEmptyNextPageKeepsTheRows() {
        open(true);
        MyRefreshLayout refresh = comments.getView().findViewById(R.id.container_refresh);
        StubServer.edit(seed -> seed.getAsJsonArray("comments").remove(0));   // m1 deleted: 11 left
        // autoRefresh returns true when it starts a refresh. Advancing the main looper by a second
        // lets the refresh animation run and the request fire.
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> text(0, R.id.comment_item_tv_content).equals("借贷记账法的口诀很好记，推荐大家多练习。"));
        // A second looper advance lets the header finish closing, so the layout is back in
        // RefreshState.None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, refresh.getState());

        StubServer.edit(seed -> seed.getAsJsonArray("comments").remove(10));   // m12 deleted: page 2 comes back empty
        comments.onLoadMore();
        TestSupport.waitUntil(() -> footer(refresh).equals("没有更多了"));
        // The empty second page must not swap the rows for the "暂无数据" empty-state row.
        assertFalse(texts(comments.getView()).contains("暂无数据"));
    }

    @Test
    public void aRemadeViewKeepsOneKeyboardListenerAndAddsAPageOnce() {
        open(true);
        // Counts the window's global layout listeners before detaching and reattaching. An equal
        // count afterwards shows the recreated view did not register a second keyboard listener.
        int listeners = layoutListeners();
        page.getSupportFragmentManager().beginTransaction().detach(comments).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(comments).commitNow();
        assertEquals(listeners, layoutListeners());

        list = comments.getView().findViewById(R.id.rv_content);
        // Waits until the new view has finished its first load before asking for page 2. A count
        // of exactly 12 then shows that page was appended once.
        TestSupport.waitUntil(() -> !texts(comments.getView()).contains("加载中…"));
        comments.onLoadMore();
        MyRefreshLayout refresh = comments.getView().findViewById(R.id.container_refresh);
        TestSupport.waitUntil(() -> footer(refresh).equals("没有更多了"));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void replyInTheDialogThenTheBarPublishesAComment() {
        open(true);
        // The reply icon on m1 opens the CommentListDialog, which loads three replies.
        row(0, R.id.comment_item_img_reply).performClick();
        TestSupport.waitUntil(() -> dialogView() != null && ((RecyclerView) dialogView().findViewById(R.id.rv_content)).getAdapter().getItemCount() == 3);
        assertEquals("3条回复", ((TextView) dialogView().findViewById(R.id.tv_title)).getText().toString());
        // The reply is published and the parent row updates: its reply count goes from 3 to 4, and
        // the first line of its reply preview is the new reply prefixed by the user's name.
        send(dialogView().findViewById(R.id.et_reply_comment), "谢谢，例题很清楚");
        TestSupport.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", text(0, R.id.comment_item_tv_total_reply));
        assertEquals("张晓明：谢谢，例题很清楚", text(0, R.id.comment_item_tv_replies).split("\n")[0]);

        assertTrue(page.findViewById(R.id.container_send_comment).isShown());
        // The page's send button reveals the fragment's write box. The published comment then
        // appears at row 0.
        page.findViewById(R.id.btn_send_comment).performClick();
        TestSupport.waitUntil(() -> comments.getView().findViewById(R.id.container_write_reply_comment).isShown());
        send(comments.getView().findViewById(R.id.et_write_reply_comment), "第二章也学完了");
        TestSupport.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && text(0, R.id.comment_item_tv_content).equals("第二章也学完了"));
    }

    @Test
    public void unboughtVisitorIsToldToBuyAndHasNoBar() {
        // A visitor who has not bought c1 is refused replies by toast, no dialog opens, and the
        // page shows no send bar.
        open(false);
        row(0, R.id.comment_item_img_reply).performClick();
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        assertNull(dialogView());
        assertFalse(page.findViewById(R.id.container_send_comment).isShown());
    }

    /** Opens course c1's page (signed in: his; else a visitor's) until its comment tab lists. */
    private void open(boolean signedIn) {
        if (signedIn) {
            TestSupport.signIn();
        }
        TestSupport.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePackageActivity.class).putExtra("id", "c1").putExtra("params", false);
        page = Robolectric.buildActivity(CoursePackageActivity.class, intent).setup().get();
        // Rescans the whole fragment list on every poll, since the CommentFragment and its view
        // may only appear after several looper turns.
        TestSupport.waitUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentFragment && f.getView() != null) {
                    comments = (CommentFragment) f;
                    list = f.getView().findViewById(R.id.rv_content);
                }
            }
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        ((ViewPager) page.findViewById(R.id.vp_content)).setCurrentItem(3);   // 学习评价
    }

    private View row(int position, int id) {
        return TestSupport.row(list, position).findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    /**
     * Relies on the footer view being a ViewGroup whose first child is the TextView that shows the
     * loading or no-more text.
     */
    private static String footer(MyRefreshLayout refresh) {
        return ((TextView) ((ViewGroup) refresh.getRefreshFooter().getView()).getChildAt(0)).getText().toString();
    }

    /** The global layout listeners of the page's window, where the fragment listens for the keyboard. */
    private int layoutListeners() {
        // mOnGlobalLayoutListeners is a private field of ViewTreeObserver. It is read by
        // reflection and its size() is called the same way.
        Object listeners = ReflectionHelpers.getField(page.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return ReflectionHelpers.<Integer>callInstanceMethod(listeners, "size");
    }

    private View dialogView() {
        Fragment dialog = comments.getChildFragmentManager().findFragmentByTag("CommentListDialog");
        // Returns null both when the dialog was never shown and when its view has already been
        // destroyed.
        return dialog == null ? null : dialog.getView();
    }

    private static void send(TextView input, String text) {
        // Fires IME_ACTION_SEND on the field, as the keyboard's send key would, so the fragment's
        // editor-action handler submits the text.
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }
}
