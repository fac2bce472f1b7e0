/*
 * Drives the live list screen under Robolectric against StubServer. Each test changes the seed
 * through StubServer.edit before it builds the activity, because the activity loads during setup.
 * The test then waits for the loaded text, clicks banners, rows, tabs or day arrows, and reads the
 * intent of the next activity through TestSupport.next. The public static helpers live, waitText,
 * click and texts are shared with the other live screen tests, and waitText and click read the
 * views through texts.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.next;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlavex.module.college.R;
import com.torlavex.module.college.cclive.CCLivePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.StubServer;
import support.TestSupport;

/**
 * The h2000dp qualifier gives a 2000dp-tall screen, so the lists lay out more rows at once and
 * click and texts, which only see attached child views, can reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveListActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void theBannerShowsTheLiveNowAndOpensItsPlayerAndTheCalendarTabSwitchesPages() {
        // With l2 moved one day ahead, the banner's main item is expected to open l1.
        StubServer.edit(seed -> live(seed, "l2").addProperty("day_offset", 1));
        Activity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        waitText(activity, R.id.vp_banner_of_info, "长期股权投资直播精讲");
        assertTrue(texts(activity.findViewById(R.id.vp_banner_of_info)).contains("正在直播"));
        activity.findViewById(R.id.live_item_container_main).performClick();
        assertEquals("l1", next(activity, CCLivePlayActivity.class).getStringExtra("id"));

        // Page 1 of vp_content is the calendar, and both the header text and the pager position
        // are checked after the tab click.
        activity.findViewById(R.id.radio_tab_calendar).performClick();
        assertTrue(texts(activity.findViewById(R.id.container_header)).contains("直播日历"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void noLivesHideTheBannerAndAFailedLoadShowsTheHint() {
        // An empty lives array must hide the whole banner container, not just leave it blank.
        StubServer.edit(seed -> seed.add("lives", new JsonArray()));
        Activity empty = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        TestSupport.waitUntil(() -> empty.findViewById(R.id.container_live_banner).getVisibility() == View.GONE);

        // The server stops only after the first activity has loaded, so only the second activity's
        // request fails, and that failure must show the no-data hint.
        StubServer.stop();
        Activity failed = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        TestSupport.waitUntil(() -> failed.findViewById(R.id.tv_hint_no_live_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void todaysListShowsTeasersThenRecordsAndOpensTheirPages() {
        StubServer.edit(seed -> {
            // A time one millisecond before midnight keeps l2 upcoming for the rest of today,
            // whenever the test runs.
            live(seed, "l2").addProperty("time", "23:59:59.999");
            // l4 becomes a record: it starts today at midnight and has zero duration, so it has
            // already ended.
            JsonObject record = live(seed, "l4");
            record.addProperty("day_offset", 0);
            record.addProperty("time", "00:00");
            record.addProperty("duration", 0);
        });
        Activity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        waitText(activity, R.id.rv_today_live_list, "案例题专项直播");
        List<String> texts = texts(activity.findViewById(R.id.rv_today_live_list));
        // indexOf compares positions in the depth-first text list: the upcoming header must come
        // before the upcoming row, and that row must come before the record header.
        assertTrue(texts.indexOf("直播预告") < texts.indexOf("筹资管理直播"));
        assertTrue(texts.indexOf("筹资管理直播") < texts.indexOf("直播回放"));

        // An upcoming row opens the preview with its section id. A record opens chapter details
        // with the course in "id" and the section in "id2".
        click(activity, R.id.rv_today_live_list, "筹资管理直播");
        assertEquals("s303", next(activity, LivePreviewActivity.class).getStringExtra("id"));
        click(activity, R.id.rv_today_live_list, "案例题专项直播");
        Intent record = next(activity, ChapterDetailsActivity.class);
        assertEquals("c7", record.getStringExtra("id"));
        assertEquals("s703", record.getStringExtra("id2"));
    }

    @Test
    public void theCalendarMarksLiveDaysAndStepsToTheNextAndPreviousDay() {
        Activity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        activity.findViewById(R.id.radio_tab_calendar).performClick();
        // The wait expects today's cell to read as the day number, a line break and a dot, the
        // mark for a day with lives.
        waitText(activity, R.id.calendarView, LocalDate.now().getDayOfMonth() + "\n•");

        // The next-day arrow selects tomorrow, and both its list and its relative date title are
        // checked.
        activity.findViewById(R.id.live_img_next_day).performClick();
        waitText(activity, R.id.live_rv_selected_day_list, "工程经济计算题直播");
        assertTrue(texts(activity.findViewById(R.id.live_tv_date_title)).contains("1天后"));
        click(activity, R.id.live_rv_selected_day_list, "工程经济计算题直播");
        assertEquals("s503", next(activity, LivePreviewActivity.class).getStringExtra("id"));

        // Two steps back from tomorrow land on yesterday, so the title must read one day before.
        activity.findViewById(R.id.live_img_previous_day).performClick();
        activity.findViewById(R.id.live_img_previous_day).performClick();
        waitText(activity, R.id.live_rv_selected_day_list, "资产章节直播答疑");
        assertTrue(texts(activity.findViewById(R.id.live_tv_date_title)).contains("1天前"));
        click(activity, R.id.live_rv_selected_day_list, "资产章节直播答疑");
        // A past live in the selected-day list opens chapter details keyed by extra_live_id rather
        // than id.
        assertEquals("l6", next(activity, ChapterDetailsActivity.class).getStringExtra("extra_live_id"));
    }

    @Test
    public void theMonthPickerShowsThePickedDayAndMarksItsMonth() {
        // Forty days ahead always lands in a later month, since no month has more than 31 days, so
        // the picker must change the month shown.
        LocalDate day = LocalDate.now().plusDays(40);
        StubServer.edit(seed -> live(seed, "l5").addProperty("day_offset", 40));
        Activity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        activity.findViewById(R.id.radio_tab_calendar).performClick();
        activity.findViewById(R.id.tv_lunar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so a March date is set as month 2 (3 - 1).
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitText(activity, R.id.live_rv_selected_day_list, "金融工具直播");
        assertTrue(texts(activity.findViewById(R.id.live_tv_date_title)).contains("40天后"));
        // The newly shown month must mark the picked day the same way today was marked.
        waitText(activity, R.id.calendarView, day.getDayOfMonth() + "\n•");
    }

    /**
     * Returns the seed's live whose teaser_id equals id, so tests can change its fields in place.
     * The loop has no bound: an unknown id runs past the array's end and get throws instead of
     * returning null.
     */
    public static JsonObject live(JsonObject seed, String id) {
        for (int i = 0; ; i++) {
            JsonObject live = seed.getAsJsonArray("lives").get(i).getAsJsonObject();
            if (live.get("teaser_id").getAsString().equals(id)) {
                return live;
            }
        }
    }

    /** Runs the main looper until the view shows the text. */
    public static void waitText(Activity activity, int id, String text) {
        try {
            TestSupport.waitUntil(() -> texts(activity.findViewById(id)).contains(text));
        } catch (AssertionError e) {
            // The new error lists the texts the view does show, so a failed wait reports what was
            // there instead of only a timeout.
            throw new AssertionError(text + " not in " + texts(activity.findViewById(id)));
        }
    }

    /** Clicks the row of the list that shows the text. */
    public static void click(Activity activity, int listId, String text) {
        // Only direct children are scanned, so for a RecyclerView only the rows now laid out
        // count. The first row that matches is clicked and later ones are ignored.
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A null view, or one that is GONE or INVISIBLE, adds nothing and its children are skipped
        // too, so hidden sections drop out of every check.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // EditText and Button extend TextView, so their texts count as well. A view's own text is
        // added before its children's.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which makes the result a parent-first,
            // depth-first walk. For example, a row holding a title and a hidden badge yields just
            // the title.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
