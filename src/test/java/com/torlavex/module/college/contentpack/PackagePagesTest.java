/*
 * Checks the course page and the bundle page against the signed-in seed server. It covers titles,
 * the stats line, tab sets, the price footer, spec prompts, link and poster sharing, buying, free
 * claims, downloads, chapter rows, the introduction WebView and the guidance player. Pages are
 * built straight from an intent carrying "id" and "params" and count as ready once the content
 * count ends with 个. find walks a view tree for an exact text, tap clicks that view or its
 * RecyclerView row, and fragment picks the first fragment of a class from the activity's manager.
 */
package com.torlavex.module.college.contentpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.next;
import static support.TestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.BatchDownloadActivity;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.contentpack.controller.BundleGuidanceFragment;
import com.torlavex.module.college.contentpack.controller.TeacherInPackageFragment;
import com.torlavex.module.college.fragment.BundleContentFragment;
import com.torlavex.module.college.fragment.ChapterFragment;
import com.torlavex.module.college.fragment.CourseIntroduceFragment;
import com.torlavex.module.college.fragment.HotRecommendFragment;
import com.torlavex.module.college.viewmodel.BatchDownloadViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.college.adapter.DownloadSectionItem;
import common.kit.item.ItemDelegate;
import share.ShareStandIn;
import shared.modules.common.core.util.SpUtil;
import shared.modules.library.download.DownloadProvider;
import shared.modules.library.download.dao.CourseStore;
import support.TestSupport;
import wechat.WeChatStandIn;

/** The course page (jobs J26-J28, J31-J33, J36) and the bundle page (J29, J30, J37). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PackagePagesTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
        TestSupport.startApp();
        TestSupport.serveImages();
    }

    @Test
    public void coursePageShowsDetailsStatsTabsAndFooter() {
        CoursePackageActivity page = open("c4", false);

        assertEquals("注册会计师\t\t注会会计科目全程班", text(page, R.id.tv_title));
        // The three views' texts are expected in the order count, minutes, students, separated by
        // single spaces.
        assertEquals("2个 35分 540人", text(page, R.id.tv_content_amount, R.id.tv_duration, R.id.tv_number_of_student));
        for (String tab : new String[]{"课程介绍", "章节目录", "老师列表", "学习评价", "相关推荐"}) {
            // The tab title doubles as the assertion message, so a missing tab names itself in the
            // failure.
            assertNotNull(tab, find(page.getWindow().getDecorView(), tab));
        }
        assertEquals("¥1280.00 ¥1680.00 立即购买", text(page, R.id.tv_price, R.id.tv_old_price, R.id.btn_bottom_buy));
        // Course c4 keeps the poster header hidden, while c1 offers it in the sharing test.
        assertEquals(View.GONE, page.findViewById(R.id.header_share_post).getVisibility());
    }

    @Test
    public void expandedCourseAsksForASpecUntilOneIsChosen() {
        CoursePackageActivity page = open("c1", true);
        // With params true and no spec chosen, the count shows a placeholder. The chapter tab then
        // answers with the choose-a-spec toast instead of switching pages.
        assertEquals("--\t个", text(page, R.id.tv_content_amount));
        tap(page, "章节目录");
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

        tap(page, "经济法入门班");
        // Choosing the spec loads its numbers. Only after that does the chapter tab move the pager
        // to position 1.
        TestSupport.waitUntil(() -> text(page, R.id.tv_content_amount).equals("2个"));
        tap(page, "章节目录");
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void sharingSendsTheCourseLinkAndTheGiftPoster() {
        CoursePackageActivity page = open("c1", false);

        page.findViewById(R.id.header_img_share).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_session).performClick();
        // The session button shares the course link with the course id and the signed-in user's
        // invitation code.
        assertEquals("http://127.0.0.1:8089/h5/pages/details/course?courseId=c1&invitation_code=ZXM8801", ShareStandIn.url);

        page.findViewById(R.id.header_share_post).performClick();
        // The poster dialog is ready once its gift line appears. Its timeline button then records
        // scene 1 and a non-null image.
        TestSupport.waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赠送3份课程") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_timeline).performClick();
        assertEquals(1, WeChatStandIn.getLastScene());
        assertNotNull(WeChatStandIn.getLastImage());
    }

    @Test
    public void paidCourseStaysUnpaidAndServiceCanBeDialled() {
        CoursePackageActivity page = open("c4", false);

        tap(page, "立即购买");
        // For paid course c4 the purchase flow ends with the unfinished-payment toast, and the
        // footer stays visible.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_footer).getVisibility());

        tap(page, "客服");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dial intent is started after the dialog's positive button, so the test waits until
        // one is queued before taking it. It must be ACTION_DIAL with the service number as tel:
        // data.
        TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-6688", dial.getDataString());
    }

    @Test
    public void freeCourseIsClaimedThenItsSectionsDownload() {
        CoursePackageActivity page = open("c11", false);
        page.findViewById(R.id.header_download_video).performClick();
        // Download is refused with the buy-first toast until the free course is claimed.
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        // An empty token makes the claim ask for login and keeps the footer. Signing in again lets
        // the same tap succeed and hide the footer.
        SpUtil.getInstance().put("token", "");
        tap(page, "免费领取");
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_footer).getVisibility());

        TestSupport.signIn();
        tap(page, "免费领取");
        TestSupport.waitUntil(() -> page.findViewById(R.id.view_footer).getVisibility() == View.GONE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.header_download_video).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Robolectric only records started activities, so the recorded intent is built into a real
        // BatchDownloadActivity to drive the download screen.
        BatchDownloadActivity download = Robolectric.buildActivity(BatchDownloadActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> find(download.getWindow().getDecorView(), "劳动合同的订立") != null);
        // The section title sits two levels inside its row, so its grandparent holds the selection
        // checkbox.
        ViewGroup row = (ViewGroup) find(download.getWindow().getDecorView(), "劳动合同的订立").getParent().getParent();
        row.findViewById(R.id.item_cb_selected).performClick();
        download.findViewById(R.id.btn_download).performClick();
        TestSupport.waitUntil(() -> find(download.getWindow().getDecorView(), "已下载") != null);

        // Opened again, the stored course counts its one section; removing it counts down to 0.
        BatchDownloadActivity again = Robolectric.buildActivity(BatchDownloadActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> find(again.getWindow().getDecorView(), "已下载") != null);
        HLAdapter sections = (HLAdapter) ((RecyclerView) again.findViewById(R.id.rv_content)).getAdapter();
        for (ItemDelegate item : sections.getData()) {
            // Only sections in the done state are removed, each through the BatchDownloadViewModel
            // scoped to the second activity.
            if (item instanceof DownloadSectionItem && ((DownloadSectionItem) item).getState() == DownloadSectionItem.STATE_DONE) {
                new ViewModelProvider(again).get(BatchDownloadViewModel.class).removeSection(((DownloadSectionItem) item).getSection());
            }
        }
        CourseStore store = DownloadProvider.from(again.getApplication()).getCourseStore();
        // The removal lands later, so the test first waits for the count to leave 1 and then
        // requires it to be exactly 0.
        TestSupport.waitUntil(() -> store.findCourse("c11").getChildCount() != 1);
        assertEquals(0, store.findCourse("c11").getChildCount());
    }

    @Test
    public void boughtCourseNotYetOpenKeepsDownloadsAndSectionsClosed() {
        CoursePackageActivity page = open("c3", false);
        // Course c3 is bought but not yet open, so the download header and a section row both
        // answer with the not-open toast.
        page.findViewById(R.id.header_download_video).performClick();
        assertEquals("课程暂未开放", ShadowToast.getTextOfLatestToast());

        ExpandableListView list = fragment(page, ChapterFragment.class).getView().findViewById(R.id.chapter_expand_list);
        TestSupport.waitUntil(() -> list.getCount() > 1);
        // Clearing toasts makes the next assertion come from the row click, not from the earlier
        // download tap.
        ShadowToast.reset();
        list.performItemClick(null, 1, 0);
        assertEquals("课程暂未开放", ShadowToast.getTextOfLatestToast());
        // The closed section starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void tabsShowTheIntroductionAndOpenTeachersAndRelatedCourses() {
        CoursePackageActivity page = open("c4", false);

        WebView web = (WebView) ((ViewGroup) fragment(page, CourseIntroduceFragment.class).getView()
                .findViewById(R.id.container_web_view)).getChildAt(0);
        // The intro text arrives through loadDataWithBaseURL on the first child of the intro
        // fragment's container.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("含基础精讲、习题强化与考前冲刺三阶段"));
        // Remade after another course's page, the introduction is still c4's; the old view is freed.
        open("c1", false);
        Fragment intro = fragment(page, CourseIntroduceFragment.class);
        page.getSupportFragmentManager().beginTransaction().detach(intro).commitNow();
        // Detaching the intro destroys the WebView captured before c1 was opened. Reattaching
        // builds a new one that must still carry c4's text.
        assertTrue(shadowOf(web).wasDestroyCalled());
        page.getSupportFragmentManager().beginTransaction().attach(intro).commitNow();
        web = (WebView) ((ViewGroup) intro.getView().findViewById(R.id.container_web_view)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("含基础精讲、习题强化与考前冲刺三阶段"));

        tap(fragment(page, TeacherInPackageFragment.class).getView(), "刘晓燕");
        // Tapping a teacher's name in the teacher tab opens details with that teacher's id under
        // "id".
        assertEquals("t3", next(page, TeacherDetailsActivity.class).getStringExtra("id"));

        tap(fragment(page, HotRecommendFragment.class).getView(), "初级会计实务精讲班");
        // A related course opens another course page with its id under "id".
        assertEquals("c1", next(page, CoursePackageActivity.class).getStringExtra("id"));
    }

    @Test
    public void chapterSectionsOpenByAuditionAndType() {
        CoursePackageActivity page = open("c4", false);
        ExpandableListView list = fragment(page, ChapterFragment.class).getView().findViewById(R.id.chapter_expand_list);
        TestSupport.waitUntil(() -> list.getCount() == 3);

        list.performItemClick(null, 1, 0);
        // Row 1 is an audition section, so it opens chapter details even though c4 is not bought.
        // The section id travels under "id2".
        assertEquals("s401", next(page, ChapterDetailsActivity.class).getStringExtra("id2"));

        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 3, 0);
        // After the taps on rows 2 and 3, the latest toast is the buy-first refusal.
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        // a normal row on a view last bound to the live row s402 gets its divider back
        ExpandableListAdapter c4 = list.getExpandableListAdapter();
        // Called with a null convertView, the adapter builds a fresh view for group 1's first
        // child. That view is then passed back as convertView for group 0's first child, so the
        // rebind must undo whatever the live row changed.
        View row = c4.getChildView(1, 0, true, null, list);
        c4.getChildView(0, 0, true, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.section_view_line).getVisibility());

        CoursePackageActivity bought = open("c5", false);
        ExpandableListView chapters = fragment(bought, ChapterFragment.class).getView().findViewById(R.id.chapter_expand_list);
        TestSupport.waitUntil(() -> chapters.getCount() == 4);
        // In bought course c5, row 3 is tapped first and then row 4. The type 3 section opens the
        // live preview with its id under "id".
        chapters.performItemClick(null, 3, 0);
        chapters.performItemClick(null, 4, 0);
        assertEquals("s503", next(bought, LivePreviewActivity.class).getStringExtra("id"));
        // the live row s402 on a view last bound to the type 3 row s503 shows its enter button
        View recycled = chapters.getExpandableListAdapter().getChildView(1, 0, true, null, chapters);
        // A view built by c5's adapter is handed to c4's adapter for the live row, so the enter
        // button hidden for the type 3 row must be shown again.
        c4.getChildView(1, 0, true, recycled, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.section_item_tv_go_play).getVisibility());
    }

    @Test
    public void bundlePageShowsDetailsTabsContentsAndRelatedBundles() {
        BundlePackageActivity page = open(BundlePackageActivity.class, "b2", false);

        assertEquals("中级会计\t\t中级会计私教班", text(page, R.id.tv_title));
        assertEquals("3个 90分 310人", text(page, R.id.tv_content_amount, R.id.tv_duration, R.id.tv_number_of_student));
        for (String tab : new String[]{"套餐介绍", "备考导学", "课程内容", "学习评价", "相关推荐"}) {
            assertNotNull(tab, find(page.getWindow().getDecorView(), tab));
        }
        View contents = fragment(page, BundleContentFragment.class).getView();
        // The content tab lists the bundle's courses; both course titles must appear before the
        // test moves on.
        TestSupport.waitUntil(() -> find(contents, "中级财务管理高频考点") != null && find(contents, "注会会计科目全程班") != null);

        tap(fragment(page, HotRecommendFragment.class).getView(), "初级会计全科通关套餐");
        // A related bundle opens another bundle page with its id under "id".
        assertEquals("b1", next(page, BundlePackageActivity.class).getStringExtra("id"));

        page.findViewById(R.id.header_img_share).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_timeline).performClick();
        // Timeline sharing on the bundle page sends the package link with the bundle id and the
        // invitation code.
        assertEquals("http://127.0.0.1:8089/h5/pages/details/package?packageId=b2&invitation_code=ZXM8801", ShareStandIn.url);
    }

    @Test
    public void bundleTabsFollowTryCoursesAndTheCommentSwitchAndASingleSpecIsChosenAtOnce() {
        // Caching a tenant config with system_content_comment 0 removes the comments tab. Bundle
        // b5 also shows no guidance tab, while the content tab remains.
        TenantConfigBean.setCacheData(new Gson().fromJson("{\"system_content_comment\":0}", TenantConfigBean.class));
        BundlePackageActivity page = open(BundlePackageActivity.class, "b5", false);
        assertNotNull(find(page.getWindow().getDecorView(), "课程内容"));
        assertNull(find(page.getWindow().getDecorView(), "备考导学"));
        assertNull(find(page.getWindow().getDecorView(), "学习评价"));

        BundlePackageActivity single = open(BundlePackageActivity.class, "b3", true);
        // Opened with params true, b3 shows its count without any tap, so its single spec is
        // chosen at once.
        assertEquals("3个", text(single, R.id.tv_content_amount));
    }

    @Test
    public void freeBundleIsClaimedAndPaidBundleStaysUnpaid() {
        BundlePackageActivity paid = open(BundlePackageActivity.class, "b2", false);
        tap(paid, "立即购买");
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.view_footer).getVisibility());

        BundlePackageActivity free = open(BundlePackageActivity.class, "b4", false);
        tap(free, "免费领取");
        TestSupport.waitUntil(() -> free.findViewById(R.id.view_footer).getVisibility() == View.GONE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guidancePlaysTheFirstTrySectionThenTheTappedOne() {
        BundlePackageActivity page = open(BundlePackageActivity.class, "b2", false);
        View guide = fragment(page, BundleGuidanceFragment.class).getView();
        TestSupport.waitUntil(() -> find(guide, "货币时间价值") != null);
        // The first try section is drawn in the primary colour before any tap.
        assertEquals(page.getColor(R.color.college_color_project_primary), ((TextView) find(guide, "货币时间价值")).getCurrentTextColor());

        guide.findViewById(R.id.img_play).performClick();
        // Tapping play puts a SuperPlayerView as the first child of the player container. It
        // starts on the first try section, and tapping another section switches the same player's
        // url.
        SuperPlayerView player = (SuperPlayerView) ((ViewGroup) guide.findViewById(R.id.container_player)).getChildAt(0);
        assertEquals("https://media.content.example/video/c3/1-1.mp4", player.getPlayingUrl());
        tap(guide, "会计基本概念");
        assertEquals("https://media.content.example/video/c4/1-1.mp4", player.getPlayingUrl());
    }

    private static CoursePackageActivity open(String id, boolean params) {
        return open(CoursePackageActivity.class, id, params);
    }

    /** Starts the page with the extras its start(...) puts and waits for its numbers. */
    private static <T extends Activity> T open(Class<T> type, String id, boolean params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id).putExtra("params", params);
        // buildActivity(...).setup() runs create through resume. The count placeholder "--\t个"
        // also ends with 个, so this wait passes for pages still awaiting a spec.
        T page = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.waitUntil(() -> text(page, R.id.tv_content_amount).endsWith("个"));
        return page;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only the manager's top-level fragments are searched, and the first instance of the type
        // wins. No match fails the test with the class's simple name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The first text view under root that shows exactly this text, or null. */
    private static View find(View root, String text) {
        // The match compares the whole text, so a label that merely contains the text is skipped.
        // Children are searched depth-first in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the text, or its row when it is in a list. */
    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        TestSupport.waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        // Walking up every ancestor leaves view on the highest one whose parent is a RecyclerView,
        // so nested lists resolve to the outer row. Outside any list, the found view itself is
        // clicked.
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof RecyclerView) {
                view = row;
            }
        }
        view.performClick();
        TestSupport.waitUntil(() -> true);
    }
}
