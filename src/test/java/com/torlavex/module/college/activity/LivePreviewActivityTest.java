/*
 * Checks the live preview screen, opened for a section id, while the StubServer seed changes under
 * it. A live that has not started shows its start time, then the ended text, and finally hands
 * over to the player once on air, as the test moves the main looper's clock after each seed edit.
 * Other tests cover sharing, which works only once a preview has loaded, and the teacher
 * introduction with its course and portrait links.
 */
package com.torlavex.module.college.activity;

import static com.torlavex.module.college.activity.LiveListActivityTest.click;
import static com.torlavex.module.college.activity.LiveListActivityTest.live;
import static com.torlavex.module.college.activity.LiveListActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.next;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torlavex.module.college.R;
import com.torlavex.module.college.cclive.CCLivePlayActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import backend.StubServer;
import share.ShareStandIn;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void aComingLiveShowsItsStartAndFollowsTheStubToTheEndAndOnAir() {
        Activity activity = start("s503");
        TextView tips = activity.findViewById(R.id.tv_tips);
        TestSupport.waitUntil(() -> tips.getText().length() > 0);
        // LocalDate prints as yyyy-MM-dd, so the tip must match tomorrow's date and the 19:30:00
        // start exactly. Section s503 belongs to live l3, which the seed places one day ahead.
        assertEquals("直播未开始！\n开播时间" + LocalDate.now().plusDays(1) + " 19:30:00", tips.getText().toString());

        StubServer.edit(seed -> live(seed, "l3").addProperty("day_offset", -1));
        // idleFor moves the paused main looper's clock three seconds on and runs the work that
        // falls due, so a delayed reload can fetch the edited seed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitUntil(() -> tips.getText().toString().equals("直播已结束！"));

        // After this second edit of l3, the screen must finish and pass l3 to the player.
        StubServer.edit(seed -> live(seed, "l3").addProperty("start_min", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("l3", next(activity, CCLivePlayActivity.class).getStringExtra("id"));
    }

    @Test
    public void aLiveOnAirOpensThePlayerAtOnce() {
        // Section s105 opens live l1, so the first load alone ends in the player and finishes the
        // preview.
        Activity activity = start("s105");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("l1", next(activity, CCLivePlayActivity.class).getStringExtra("id"));
    }

    @Test
    public void shareSendsTheLivesPageOnceThePreviewIsThere() {
        // No section matches "none", and the test waits for the toast that follows the load. A
        // share click before any preview exists must then only show the fetching toast.
        Activity early = start("none");
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        early.findViewById(R.id.header_img_share).performClick();
        assertEquals("正在获取数据", ShadowToast.getTextOfLatestToast());

        // The rest of the test runs signed in, with the app and image serving started again,
        // before a loaded preview is opened.
        TestSupport.signIn();
        TestSupport.startApp();
        TestSupport.serveImages();
        Activity activity = start("s503");
        // Non-empty tips show that the preview has loaded, which share needs before it opens its
        // dialog.
        TestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_tips)).getText().length() > 0);
        activity.findViewById(R.id.header_img_share).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_session).performClick();
        // The shared link carries the section id, its teaser id l3 and an invitation code, and the
        // shared title is the course name.
        assertEquals("http://127.0.0.1:8089/h5/pages/details/live_main?sectionId=s503&teaserId=l3&invitation_code=ZXM8801", ShareStandIn.url);
        assertEquals("一建建设工程经济", ShareStandIn.title);
    }

    @Test
    public void theIntroductionShowsTheTeacherAndOpensTheirCoursesAndPage() {
        Activity activity = start("s503");
        // The teacher's name and the course list come from the same preview. The course row opens
        // package c5, and the portrait opens teacher t2.
        waitText(activity, R.id.tv_teacher_name, "陈建国");
        waitText(activity, R.id.rv_content, "一建建设工程经济");
        click(activity, R.id.rv_content, "一建建设工程经济");
        assertEquals("c5", next(activity, CoursePackageActivity.class).getStringExtra("id"));
        activity.findViewById(R.id.img_header_portrait).performClick();
        assertEquals("t2", next(activity, TeacherDetailsActivity.class).getStringExtra("id"));
    }

    private static Activity start(String sectionId) {
        return Robolectric.buildActivity(LivePreviewActivity.class, new Intent().putExtra("id", sectionId)).setup().get();
    }
}
