/*
 * Robolectric tests host MyOwnLiveFragment in a bare AppCompatActivity on a 2000dp-high screen and
 * check its today list and its calendar against the stub server. One test runs signed in and one
 * without a token.
 */
package com.torlavex.module.college.fragment;

import static com.torlavex.module.college.activity.LiveListActivityTest.click;
import static com.torlavex.module.college.activity.LiveListActivityTest.texts;
import static com.torlavex.module.college.activity.LiveListActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static support.TestSupport.next;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavex.module.college.R;
import com.torlavex.module.college.cclive.CCLivePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOwnLiveFragmentTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void theUsersScheduleOpensTheLiveNowAndMarksTheUsersDays() {
        TestSupport.signIn();
        Activity activity = host();
        waitText(activity, R.id.rv_today_live_list, "长期股权投资直播精讲");
        // The first text in the today list's row is the live's status, shown before its title.
        assertEquals("直播中", texts(activity.findViewById(R.id.rv_today_live_list)).get(0));
        click(activity, R.id.rv_today_live_list, "长期股权投资直播精讲");
        assertEquals("l1", next(activity, CCLivePlayActivity.class).getStringExtra("id"));

        activity.findViewById(R.id.radio_tab_calendar).performClick();
        // A day that has one of the user's lives shows its number followed by a newline and a dot.
        // Today's cell carries that mark here.
        waitText(activity, R.id.calendarView, LocalDate.now().getDayOfMonth() + "\n•");
        // The next-day arrow moves the selected day forward by one, and its list shows the other
        // scheduled live.
        activity.findViewById(R.id.live_img_next_day).performClick();
        waitText(activity, R.id.live_rv_selected_day_list, "工程经济计算题直播");
    }

    @Test
    public void withoutATokenBothPagesShowTheErrorRow() {
        // No sign-in happens here, so both requests fail and each list shows the "加载失败" row.
        Activity activity = host();
        waitText(activity, R.id.rv_today_live_list, "加载失败");
        waitText(activity, R.id.live_rv_selected_day_list, "加载失败");
    }

    /** The learning tab's page, as CollegeNavigator makes it. */
    private static Activity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyOwnLiveFragment()).commitNow();
        return activity;
    }
}
