/*
 * Opens the no-permission screen for live l7 against the app started by TestSupport.startApp, then
 * checks the hint, the order of the offered courses and where each row and button leads. It reuses
 * the LiveListActivityTest helpers to wait for and click rows, and reads each started intent with
 * TestSupport.next.
 */
package com.torlavex.module.college.activity;

import static com.torlavex.module.college.activity.LiveListActivityTest.click;
import static com.torlavex.module.college.activity.LiveListActivityTest.texts;
import static com.torlavex.module.college.activity.LiveListActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.next;

import android.app.Activity;
import android.content.Intent;

import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.saasplatform.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveNoPermissionActivityTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void theLivesCoursesAreOfferedAndTheButtonsGoBackToCoursesOrHome() {
        Activity activity = Robolectric.buildActivity(LiveNoPermissionActivity.class, new Intent().putExtra("id", "l7")).setup().get();
        assertTrue(texts(activity.findViewById(R.id.tv_hint)).contains("暂无权限"));
        waitText(activity, R.id.rv_content, "一建建设工程经济");
        List<String> texts = texts(activity.findViewById(R.id.rv_content));
        // The first course must be listed above the second one.
        assertTrue(texts.indexOf("一建项目管理真题解析") < texts.indexOf("一建建设工程经济"));
        click(activity, R.id.rv_content, "一建项目管理真题解析");
        assertEquals("c6", next(activity, CoursePackageActivity.class).getStringExtra("id"));

        activity.findViewById(R.id.tv_back_course_list).performClick();
        // The default of -1 makes an absent extra fail the check instead of matching by chance.
        assertEquals(ContentListActivity.TYPE_COURSE, next(activity, ContentListActivity.class).getIntExtra("extra_content_type", -1));
        // The course-list button also finishes the screen. The home button is then clicked on the
        // finishing activity and must still open the main screen with params 0.
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.tv_back_home).performClick();
        assertEquals(0, next(activity, MainActivity.class).getIntExtra("params", -1));
    }
}
