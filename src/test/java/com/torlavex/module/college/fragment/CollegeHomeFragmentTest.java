/*
 * Robolectric tests drive CollegeHomeFragment against the StubServer seed data. Each test hosts
 * the fragment in a bare FragmentActivity through start(), reads views or adapter items through
 * the small helpers at the bottom, and checks which activity a click launches with
 * TestSupport.next. setUp starts the app before every test, and tests that need a signed-in user
 * call TestSupport.signIn before start(). Some tests change the seed with StubServer.edit or stop
 * the server, then call onRefresh so the fragment reloads from the changed backend.
 */
package com.torlavex.module.college.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.activities.dialog.CouponDialog;
import com.torlavex.module.college.R;
import com.torlavex.saasplatform.activity.LoginActivity;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.FuncManagerActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.adapter.FuncManagerAdapter;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.community.activity.NewsDetailsActivity;
import com.torlavex.module.community.activity.NewsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import app.college.adapter.FuncTabItem;
import app.core.college.ui.item.WatchPointItem;
import backend.StubServer;
import college.list.item.ComposeTemplate1Item;
import college.list.item.ComposeTemplate3Item;
import college.list.item.ComposeTemplate4Item;
import college.list.item.ComposeTemplate5Item;
import college.list.item.CourseTemplate1Item;
import college.list.item.LiveItem;
import college.list.item.ModuleTitleItem;
import college.list.item.TradeInfoItem;
import common.kit.item.ItemDelegate;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CollegeHomeFragmentTest {

    /**
     * Both fields are reassigned by start() and read by every helper, so each test must call
     * start() before it uses any helper.
     */
    private FragmentActivity activity;
    private CollegeHomeFragment home;

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void homeShowsBannersEntriesRowsAndBadge() {
        // Signing in before start() makes the fragment load as the seed user. The last grid
        // entry's target type of -1 is the entry that reorderedEntriesComeBackToTheGrid clicks to
        // open FuncManagerActivity.
        TestSupport.signIn();
        start();
        assertEquals(4, ((ViewPager) view(R.id.container_loop_vp)).getAdapter().getCount());
        assertEquals("全部课程", entry(0).getTitle());
        assertEquals(-1, entry(entries().getItemCount() - 1).getTargetType());
        assertEquals("精品课程", ((ModuleTitleItem) rows().getItem(0)).getTitleBean().getTitle());
        assertEquals("初级会计实务精讲班", ((CourseTemplate1Item) rows().getItem(1)).getCourse().getTitle());
        assertEquals("6", ((TextView) view(R.id.tv_message_number)).getText().toString());
    }

    @Test
    public void bannerOpensItsCourse() {
        start();
        ViewPager pager = view(R.id.container_loop_vp);
        // setCurrentItem with false jumps without animation. The page view tagged 0 may only exist
        // once the pager has laid it out, so the test waits for that view before clicking it.
        pager.setCurrentItem(0, false);
        TestSupport.waitUntil(() -> pager.findViewWithTag(0) != null);
        pager.findViewWithTag(0).performClick();
        assertEquals("c1", next(activity, CoursePackageActivity.class).getStringExtra("id"));
    }

    @Test
    public void reorderedEntriesComeBackToTheGrid() {
        TestSupport.signIn();
        start();
        // Clicking the last entry starts FuncManagerActivity for a result. The captured request
        // intent is used twice: it builds the manager with the same extras, and it matches the
        // result that is handed back.
        click(R.id.rv_func_entry, entries().getItemCount() - 1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FuncManagerActivity.class.getName(), request.getComponent().getClassName());

        FuncManagerActivity manager = Robolectric.buildActivity(FuncManagerActivity.class, request).setup().get();
        RecyclerView mine = manager.findViewById(R.id.rv_my_func);
        // The manager's own list loads asynchronously, so the test waits for its six entries
        // before editing them.
        TestSupport.waitUntil(() -> mine.getAdapter().getItemCount() == 6);
        // The first tv_edit click enters edit mode so rows can be moved and acted on, and the
        // second click leaves it before the result intent is read. The move of 0 to 1 is why the
        // grid's first two titles come back swapped.
        manager.findViewById(R.id.tv_edit).performClick();
        ((FuncManagerAdapter) mine.getAdapter()).onItemMove(0, 1);
        TestSupport.row(mine, 5).findViewById(R.id.item_img_action).performClick();
        manager.findViewById(R.id.tv_edit).performClick();
        // Delivers the manager's result intent to the host activity with RESULT_OK, as if the
        // manager had finished, so the fragment rebuilds its grid from that result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

        assertEquals("课程套餐", entry(0).getTitle());
        assertEquals("全部课程", entry(1).getTitle());
        assertEquals(7, entries().getItemCount());
    }

    @Test
    public void cardAndMoreOpenTheirPages() {
        start();
        // Row 1 is the CourseTemplate1Item checked in the first test, so its click opens course
        // c1. Row 0 is the module title, whose more link opens the content list with an empty
        // extra_ID.
        click(R.id.rv_content, 1);
        assertEquals("c1", next(activity, CoursePackageActivity.class).getStringExtra("id"));

        row(R.id.rv_content, 0).findViewById(R.id.item_tv_more).performClick();
        assertEquals("", next(activity, ContentListActivity.class).getStringExtra("extra_ID"));

        // find locates rows by item type, so these clicks do not depend on where the seed places
        // live or trade rows.
        click(R.id.rv_content, find(item -> item instanceof LiveItem));
        next(activity, LivePreviewActivity.class);
        click(R.id.rv_content, find(item -> item instanceof TradeInfoItem));
        assertEquals("n1", next(activity, NewsDetailsActivity.class).getStringExtra("id"));

        // The compose template 3 row holds its own nested link list. Its link at position 3 opens
        // the bundle list, passing TYPE_BUNDLE and id "1".
        RecyclerView links = row(R.id.rv_content, find(item -> item instanceof ComposeTemplate3Item)).findViewById(R.id.item_rv_link);
        TestSupport.row(links, 3).performClick();
        Intent allBundles = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.TYPE_BUNDLE, allBundles.getIntExtra("extra_content_type", -1));
        assertEquals("1", allBundles.getStringExtra("extra_ID"));
    }

    @Test
    public void watchPointCoverPlaysItsVideo() {
        start();
        int row = find(item -> item instanceof WatchPointItem);
        row(R.id.rv_content, row).findViewById(R.id.item_container_video_cover).performClick();
        // The player receives a list of URLs, and the cover click puts the watch point's video
        // first.
        assertEquals("https://media.videohost.example/watch/w1.mp4", next(activity, TxSimplePlayerActivity.class).getStringArrayListExtra("urls").get(0));
    }

    @Test
    public void couponsShowAndTheTipCloses() {
        start();
        // Both coupon views are fragments in the home fragment's child manager. The bottom tip is
        // tagged "fragment_tag_coupon_bottom" and the dialog is tagged with CouponDialog's simple
        // name. They load asynchronously, so the test waits for both before asserting.
        FragmentManager children = home.getChildFragmentManager();
        TestSupport.waitUntil(() -> children.findFragmentByTag("fragment_tag_coupon_bottom") != null
                && children.findFragmentByTag(CouponDialog.class.getSimpleName()) != null);
        Fragment tip = children.findFragmentByTag("fragment_tag_coupon_bottom");
        assertEquals("新人专享券", ((TextView) tip.requireView().findViewById(R.id.tv_coupon_title)).getText().toString());
        // The tip's view is placed directly inside container_coupon. The latest dialog checked
        // next is the CouponDialog's own window.
        assertSame(view(R.id.container_coupon), tip.requireView().getParent());
        assertEquals("限时满减券", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon_title)).getText().toString());

        // Closing the tip removes its fragment and hides the close button itself.
        view(R.id.img_close_coupon).performClick();
        TestSupport.waitUntil(() -> children.findFragmentByTag("fragment_tag_coupon_bottom") == null);
        assertEquals(View.GONE, view(R.id.img_close_coupon).getVisibility());
    }

    @Test
    public void composeTabRebindsItsRow() {
        start();
        int row = find(item -> item instanceof ComposeTemplate1Item);
        // Selecting tab 1 makes the row load that tab's content and rebind. The wait looks the row
        // view up again on every poll, because the view bound after the reload may not be the one
        // held before.
        TabLayout tabs = row(R.id.rv_content, row).findViewById(R.id.item_tab_layout);
        tabs.getTabAt(1).select();
        TestSupport.waitUntil(() -> "一建建设工程经济".equals(((TextView) row(R.id.rv_content, row)
                .findViewById(R.id.item_tv_title)).getText().toString()));
    }

    @Test
    public void refreshedStripsShowTheirNewContents() {
        start();
        int strip4 = find(item -> item instanceof ComposeTemplate4Item);
        int strip5 = find(item -> item instanceof ComposeTemplate5Item);
        row(R.id.rv_content, strip4);
        row(R.id.rv_content, strip5);
        // Drops the first content id of every compose_4 block and the first content of every
        // compose_5 block. After the refresh, that leaves the 3 and 1 items asserted below.
        StubServer.edit(seed -> {
            for (JsonElement block : seed.getAsJsonArray("home_blocks")) {
                String template = block.getAsJsonObject().get("template_id").getAsString();
                if (template.equals("compose_4")) {
                    block.getAsJsonObject().getAsJsonArray("content_ids").remove(0);
                } else if (template.equals("compose_5")) {
                    block.getAsJsonObject().getAsJsonArray("contents").remove(0);
                }
            }
        });
        // The old item is kept so the wait can tell a freshly bound ComposeTemplate4Item from the
        // one shown before onRefresh.
        ItemDelegate old = rows().getItem(strip4);
        home.onRefresh();
        // the placeholder rows stand in while the refresh loads
        TestSupport.waitUntil(() -> rows().getItemCount() > strip4 && rows().getItem(strip4) instanceof ComposeTemplate4Item
                && rows().getItem(strip4) != old);
        assertEquals(3, ((RecyclerView) row(R.id.rv_content, strip4).findViewById(R.id.item_rv_content)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) row(R.id.rv_content, strip5).findViewById(R.id.item_rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void entriesOpenNewsOrAskForSignInAndFailedTemplatesShowTheErrorRow() {
        start();
        // Without a sign-in, entry 5 opens NewsListActivity directly, while entry 4 shows the
        // sign-in toast and then opens LoginActivity.
        click(R.id.rv_func_entry, 5);
        next(activity, NewsListActivity.class);
        click(R.id.rv_func_entry, 4);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(activity, LoginActivity.class);

        // With the server stopped, the refresh fails. The list is replaced by a single state row
        // whose text is the library_state_error string.
        StubServer.stop();
        home.onRefresh();
        TestSupport.waitUntil(() -> rows().getItemCount() == 1);
        assertEquals(home.getString(R.string.library_state_error),
                ((TextView) row(R.id.rv_content, 0).findViewById(R.id.library_tv_state)).getText().toString());
    }

    /**
     * Builds a fresh host for each call. commitNow attaches the fragment synchronously so
     * requireView works at once. The wait ends only when the content list starts with a
     * ModuleTitleItem and the grid starts with a FuncTabItem, meaning both lists have bound loaded
     * data.
     */
    private void start() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new CollegeHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TestSupport.waitUntil(() -> rows().getItem(0) instanceof ModuleTitleItem && entries().getItem(0) instanceof FuncTabItem);
    }

    private <V extends View> V view(int id) {
        return home.requireView().findViewById(id);
    }

    private HLAdapter rows() {
        return (HLAdapter) ((RecyclerView) view(R.id.rv_content)).getAdapter();
    }

    private HLAdapter entries() {
        return (HLAdapter) ((RecyclerView) view(R.id.rv_func_entry)).getAdapter();
    }

    private FuncTabBean entry(int position) {
        return ((FuncTabItem) entries().getItem(position)).getTab();
    }

    /**
     * Scans adapter items rather than views, so rows that are not on screen are also found. It
     * returns the first matching position and fails the test with an AssertionError when nothing
     * matches.
     */
    private int find(Predicate<ItemDelegate> test) {
        for (int i = 0; i < rows().getItemCount(); i++) {
            if (test.test(rows().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    /**
     * Looks the RecyclerView up by id inside the fragment and delegates to TestSupport.row for the
     * view at that position.
     */
    private View row(int list, int position) {
        return TestSupport.row(view(list), position);
    }

    private void click(int list, int position) {
        row(list, position).performClick();
    }
}
