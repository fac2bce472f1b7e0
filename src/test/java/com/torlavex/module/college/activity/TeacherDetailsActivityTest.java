/*
 * Checks the teacher details page against served seed data and images. It covers the summary and
 * portrait, the follow button before and after sign-in, and sharing that waits for the details. It
 * also covers the content, live and point tabs and the screens their rows open. The helpers open
 * the page and wait for the teacher's name, tap follow and read back its label once a given toast
 * shows, and select a tab by its title. The tab helper then reaches into the ViewPager's fragment
 * for its list.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.next;
import static support.TestSupport.row;
import static support.TestSupport.text;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.cclive.CCLivePlayActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;
import share.ShareStandIn;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
        TestSupport.serveImages();
    }

    @Test
    public void detailsShowAndFollowTogglesOnlyWithTheToken() {
        Activity page = open("t1");
        assertEquals("高级会计师，十五年初级会计教学经验", text(page, R.id.tv_teacher_summary));
        ImageView portrait = page.findViewById(R.id.img_header_portrait);
        // The portrait counts as loaded only once the image view holds a BitmapDrawable, which
        // relies on the image serving started in setUp.
        TestSupport.waitUntil(() -> portrait.getDrawable() instanceof BitmapDrawable);

        // Without a token the tap only raises the login toast and the label keeps its unfollowed
        // text. After signIn, each tap flips the label between followed and unfollowed.
        assertEquals("关注", follow(page, "请先登录"));
        TestSupport.signIn();
        assertEquals("已关注", follow(page, "关注成功"));
        assertEquals("关注", follow(page, "取消成功"));
    }

    @Test
    public void shareWaitsForTheDetailsThenSendsTheTeachersLink() {
        // Teacher id "none" gives a page whose details never arrive. Waiting for any toast lets
        // that load attempt finish first, so the share tap must answer with the still-fetching
        // toast instead of opening a dialog.
        Activity early = start("none");
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        early.findViewById(R.id.header_img_share).performClick();
        assertEquals("正在获取数据", ShadowToast.getTextOfLatestToast());

        TestSupport.signIn();
        TestSupport.startApp();
        Activity page = open("t1");
        page.findViewById(R.id.header_img_share).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_session).performClick();
        // The shared link carries the teacher's id together with the signed-in user's invitation
        // code, and the title is the teacher's name.
        assertEquals("http://127.0.0.1:8089/h5/pages/details/teacher?teacherId=t1&invitation_code=ZXM8801", ShareStandIn.url);
        assertEquals("王丽华", ShareStandIn.title);
    }

    @Test
    public void contentTabListsCoursesAndBundlesUnderTheIntro() {
        TeacherDetailsActivity page = open("t1");
        RecyclerView list = tab(page, "内容");
        // t1 teaches c1 and c2, both in bundle b1
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        HLAdapter adapter = (HLAdapter) list.getAdapter();
        // The test does not fix whether the course or the bundle comes first. If row 0 is a
        // course, the bundle must be row 2. Otherwise the bundle must be row 0, and the course is
        // taken as row 1 for the click below.
        int course = adapter.getItem(0) instanceof CourseTemplate2Item ? 0 : 1;
        assertTrue(adapter.getItem(course == 0 ? 2 : 0) instanceof BundleTemplate2Item);
        FrameLayout web = page.findViewById(R.id.container_web_view);
        // The intro HTML reaches the WebView through loadDataWithBaseURL. The WebView sits as the
        // first child of the intro's container.
        assertTrue(shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data.startsWith("<p>王丽华，高级会计师"));

        row(list, course).performClick();
        next(page, CoursePackageActivity.class);
    }

    @Test
    public void aRemadeIntroKeepsItsTeachersTextAfterAnotherTeachersPageAndFreesTheOldWebView() {
        TeacherDetailsActivity page = open("t1");
        FrameLayout web = page.findViewById(R.id.container_web_view);
        WebView first = (WebView) web.getChildAt(0);
        TeacherDetailsActivity other = start("t2");
        TestSupport.waitUntil(() -> other.findViewById(R.id.container_web_view) != null);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 finds the intro fragment of the first page, not the one for t2.
        Fragment intro = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":0");
        // Detaching destroys the intro's view and must destroy its WebView with it. Reattaching
        // builds a new WebView, which must load t1's text again despite the t2 page opened in
        // between.
        page.getSupportFragmentManager().beginTransaction().detach(intro).commitNow();
        assertTrue(shadowOf(first).wasDestroyCalled());
        page.getSupportFragmentManager().beginTransaction().attach(intro).commitNow();
        web = intro.getView().findViewById(R.id.container_web_view);
        assertTrue(shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data.startsWith("<p>王丽华，高级会计师"));
    }

    @Test
    public void liveTabOpensTheLiveRoomOrTheRecordAndWatchTabShowsTheTeachersPoints() {
        TeacherDetailsActivity page = open("t1");
        RecyclerView lives = tab(page, "直播");
        // 正在直播 l1, then 直播回放 l6
        TestSupport.waitUntil(() -> lives.getAdapter().getItemCount() == 4);
        row(lives, 1).performClick();
        // A live-now row opens the CC player with the live id under "id". A replay row opens
        // chapter details with it under "extra_live_id".
        assertEquals("l1", next(page, CCLivePlayActivity.class).getStringExtra("id"));
        row(lives, 3).performClick();
        assertEquals("l6", next(page, ChapterDetailsActivity.class).getStringExtra("extra_live_id"));

        RecyclerView points = tab(page, "看点");
        TestSupport.waitUntil(() -> points.getAdapter().getItemCount() == 2);
        assertEquals("经济法基础的三个记忆方法", ((TextView) row(points, 1).findViewById(R.id.item_tv_title)).getText().toString());
    }

    private static TeacherDetailsActivity start(String id) {
        // The launch helper hands the page's own start method a host, so the intent carries
        // exactly the extras start sets.
        return TestSupport.launch(TeacherDetailsActivity.class, host -> TeacherDetailsActivity.start(host, id));
    }

    /** The page of the teacher once the details are shown. */
    private static TeacherDetailsActivity open(String id) {
        TeacherDetailsActivity page = start(id);
        // Waiting for the name text means the details request has returned before callers read or
        // tap anything.
        TestSupport.waitUntil(() -> text(page, R.id.tv_teacher_name).equals("王丽华"));
        return page;
    }

    /** Taps the label and answers with the label it then shows, after the toast. */
    private static String follow(Activity page, String toast) {
        page.findViewById(R.id.btn_follow).performClick();
        TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return text(page, R.id.tv_follow);
    }

    /** Taps the tab's title and answers with the list of the page it selects. */
    private static RecyclerView tab(TeacherDetailsActivity page, String title) {
        ArrayList<View> titles = new ArrayList<>();
        page.findViewById(R.id.container_nav).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        ViewPager pager = page.findViewById(R.id.vp_content);
        // The pager's current item after the tab tap gives the position for the switcher tag. That
        // page's fragment must already exist and have a view for its rv_content list to be found.
        String tag = "android:switcher:" + R.id.vp_content + ":" + pager.getCurrentItem();
        return page.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_content);
    }
}
