/*
 * Robolectric tests launch ProjectHomeActivity for one exam type, given as a TypeBean holding an
 * id and a name, and check the header, sharing, content tabs, live tab, calendar, price rows and
 * news paging against the stub server. setUp signs in, starts the app and serves images before
 * each test. The helpers build on each other: home launches the activity, fragment polls its
 * fragment manager for a type, and child polls a parent's child manager for a tag. list waits for
 * a fragment's view and an exact row count, and opens clicks a row and checks the id extra of the
 * activity it started.
 */
package com.torlavex.module.college.project;

import static com.torlavex.module.college.activity.LiveListActivityTest.live;
import static com.torlavex.module.college.activity.LiveListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.next;
import static support.TestSupport.row;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.project.adapter.ProjectCourseAdapter;
import com.torlavex.module.college.project.adapter.ProjectLiveRecordAdapter;
import com.torlavex.module.college.project.fragment.ProjectBundleFragment;
import com.torlavex.module.college.project.fragment.ProjectCourseFragment;
import com.torlavex.module.college.project.fragment.ProjectLiveBannerPagerAdapter;
import com.torlavex.module.college.project.fragment.ProjectLiveFragment;
import com.torlavex.module.college.project.fragment.ProjectNewsFragment;
import com.torlavex.module.college.project.fragment.ProjectQuestionBankFragment;
import com.torlavex.module.college.project.fragment.ProjectTeacherFragment;
import com.torlavex.module.college.project.view.ProjectSummaryViewFlipper;
import com.torlavex.module.college.view.MyVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collections;

import backend.StubServer;
import share.ShareStandIn;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProjectHomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
        TestSupport.startApp();
        TestSupport.serveImages();
    }

    @Test
    public void homeShowsNameCountdownAndPlaysTheTrySections() {
        ProjectHomeActivity activity = home("11", "初级会计");
        TextView title = activity.findViewById(R.id.tv_title);
        // The countdown is split across hundreds, tens and ones TextViews. TestSupport.text joins
        // their texts with spaces, so "0 2 5" reads as 25 days.
        TestSupport.waitUntil(() -> title.length() > 0 && activity.findViewById(R.id.tv_day_ones) != null);
        assertEquals("初级会计", title.getText().toString());
        assertEquals("0 2 5", TestSupport.text(activity, R.id.tv_day_hundredth, R.id.tv_day_ten, R.id.tv_day_ones));
        // the content pages fill the scroll view below the tabs; the cards go on flipping after a detach
        View pages = activity.findViewById(R.id.vp_content);
        View tabs = activity.findViewById(R.id.tab_layout);
        // The pages' fixed height equals the tab bar's grandparent height minus the tab bar
        // height.
        assertEquals(((View) tabs.getParent().getParent()).getHeight() - tabs.getHeight(), pages.getLayoutParams().height);
        ProjectSummaryViewFlipper flipper = activity.findViewById(R.id.vp_summary);
        ViewGroup parent = (ViewGroup) flipper.getParent();
        parent.removeView(flipper);
        parent.addView(flipper);
        assertTrue(flipper.isFlipping());

        MyVideoPlayer player = activity.findViewById(R.id.container_video_view);
        // img_play starts the first try section's video. Clicking row 2 switches the same player
        // to that section's audio URL.
        activity.findViewById(R.id.img_play).performClick();
        assertEquals("https://media.example/video/c1/1-1.mp4", player.getVideoView().getPlayingUrl());
        // rows: 0 初级会计实务精讲班, 1 s101, 2 s104
        RecyclerView sections = activity.findViewById(R.id.rv_chapter_list);
        row(sections, 2).performClick();
        assertEquals("https://media.example/audio/c1/2-2.mp3", player.getVideoView().getPlayingUrl());
    }

    @Test
    public void shareWaitsForTheDetailThenSendsTheProjectLink() {
        // Type 99 is unknown, so the detail request fails with a toast. Share then only shows the
        // waiting toast instead of opening the share dialog.
        ProjectHomeActivity unknown = home("99", "未知");
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        unknown.findViewById(R.id.header_img_share).performClick();
        assertEquals("正在获取数据", ShadowToast.getTextOfLatestToast());

        ProjectHomeActivity activity = home("11", "初级会计");
        TextView title = activity.findViewById(R.id.tv_title);
        TestSupport.waitUntil(() -> title.length() > 0);
        activity.findViewById(R.id.header_img_share).performClick();
        // With the detail loaded, share opens a dialog. Its session button passes the project link
        // and the type name to ShareStandIn. The link carries typeId 11 and the user's invitation
        // code.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_session).performClick();
        assertEquals("http://127.0.0.1:8089/h5/pages/list/project?typeId=11&invitation_code=ZXM8801", ShareStandIn.url);
        assertEquals("初级会计", ShareStandIn.title);
    }

    @Test
    public void contentTabsListTheTypesRowsAndOpenThem() {
        ProjectHomeActivity activity = home("11", "初级会计");
        // The courses tab lists two rows for type 11. Row 1 opens course c2 and the single bundle
        // row opens b1.
        RecyclerView courses = list(activity, ProjectCourseFragment.class, 2);
        assertEquals("初级会计实务精讲班", text(row(courses, 0), R.id.item_tv_course_title));
        opens(activity, row(courses, 1), CoursePackageActivity.class, "c2");

        RecyclerView bundles = list(activity, ProjectBundleFragment.class, 1);
        assertEquals("初级会计全科通关套餐", text(row(bundles, 0), R.id.item_tv_course_title));
        opens(activity, row(bundles, 0), BundlePackageActivity.class, "b1");

        // Question bank rows open ExaminationActivity with an h5 subject URL for q2 in extra_url,
        // not with an id extra, so opens() cannot be used here.
        RecyclerView banks = list(activity, ProjectQuestionBankFragment.class, 2);
        assertEquals("经济法基础历年真题", text(row(banks, 1), R.id.item_tv_title));
        row(banks, 1).performClick();
        assertEquals("http://127.0.0.1:8089/h5/pages/exam/details/subject?subjectId=q2", next(activity, ExaminationActivity.class).getStringExtra("extra_url"));

        RecyclerView teachers = list(activity, ProjectTeacherFragment.class, 1);
        assertEquals("王丽华", text(row(teachers, 0), R.id.item_tv_name));
        opens(activity, row(teachers, 0), TeacherDetailsActivity.class, "t1");
    }

    @Test
    public void liveTabOpensReplaysAndPreviews() {
        ProjectHomeActivity activity = home("21", "一级建造师");
        Fragment live = fragment(activity, ProjectLiveFragment.class);
        // The live tab nests a ProjectLiveListFragment. Replays are in rv_record and upcoming
        // lives in rv_advance, each with one row for type 21.
        RecyclerView replays = list(child(live, "ProjectLiveListFragment"), R.id.rv_record, 1);
        RecyclerView upcoming = list(child(live, "ProjectLiveListFragment"), R.id.rv_advance, 1);
        assertEquals("【一级建造师】一建项目管理真题解析", text(row(replays, 0), R.id.item_live_item_tv_title));
        opens(activity, row(replays, 0), ChapterDetailsActivity.class, "c6");
        assertEquals("【一级建造师】一建建设工程经济", text(row(upcoming, 0), R.id.item_live_item_tv_title));
        opens(activity, row(upcoming, 0), LivePreviewActivity.class, "s503");
    }

    @Test
    public void liveTabListsUpcomingLivesWithoutReplaysAndBannerShowsANewList() {
        // Moving l7 to two days ahead gives type 21 a second upcoming live, so rv_advance must
        // reach two rows.
        StubServer.edit(seed -> live(seed, "l7").addProperty("day_offset", 2));
        Fragment live = fragment(home("21", "一级建造师"), ProjectLiveFragment.class);
        list(child(live, "ProjectLiveListFragment"), R.id.rv_advance, 2);

        Fragment list = child(fragment(home("11", "初级会计"), ProjectLiveFragment.class), "ProjectLiveListFragment");
        RecyclerView replays = list(list, R.id.rv_record, 1);
        ViewPager banner = list.getView().findViewById(R.id.vp_live_banner);
        TestSupport.waitUntil(() -> texts(banner).contains("长期股权投资直播精讲"));
        ((ProjectLiveBannerPagerAdapter) banner.getAdapter()).setLiveBeans(
                Collections.singletonList(((ProjectLiveRecordAdapter) replays.getAdapter()).getItem(0)));
        TestSupport.waitUntil(() -> texts(banner).contains("资产章节直播答疑"));
    }

    @Test
    public void liveCalendarMarksTheMonthOfAPickedDate() {
        // Forty days ahead can fall in another month. Moving l3 to that day and picking it makes
        // the calendar load that month and mark the day.
        LocalDate day = LocalDate.now().plusDays(40);
        StubServer.edit(seed -> live(seed, "l3").addProperty("day_offset", 40));
        Fragment live = fragment(home("21", "一级建造师"), ProjectLiveFragment.class);
        TestSupport.waitUntil(() -> live.getView() != null);
        live.getView().findViewById(R.id.radio_tab_calendar).performClick();
        Fragment calendar = child(live, "ProjectLiveCalendarFragment");
        TestSupport.waitUntil(() -> calendar.getView() != null);
        calendar.getView().findViewById(R.id.tv_lunar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so getMonthValue is lowered by one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View grid = calendar.getView().findViewById(R.id.calendarView);
        TestSupport.waitUntil(() -> texts(grid).contains(day.getDayOfMonth() + "\n•"));
        // Waits one more second of wall-clock time and checks again that the mark was not cleared
        // by a later update.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
        assertTrue(texts(grid).contains(day.getDayOfMonth() + "\n•"));
    }

    @Test
    public void oldCourseRowsShowThePriceAndTheOldPrice() {
        ProjectCourseAdapter adapter = new ProjectCourseAdapter();
        // The adapter is bound directly without any activity. price_new 99 and price_old 199 are
        // shown as ¥99.00 and ¥199.00, with the currency sign and two decimals.
        adapter.setNewData(Collections.singletonList(new Gson().fromJson("{\"price_new\":99,\"price_old\":199}", CourseBean.class)));
        HLViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("¥99.00", text(holder.itemView, R.id.item_tv_course_price));
        assertEquals("¥199.00", text(holder.itemView, R.id.item_tv_course_old_price));
    }

    @Test
    public void liveCalendarStepsToTheNextDay() {
        ProjectHomeActivity activity = home("21", "一级建造师");
        Fragment live = fragment(activity, ProjectLiveFragment.class);
        TestSupport.waitUntil(() -> live.getView() != null);
        live.getView().findViewById(R.id.radio_tab_calendar).performClick();
        Fragment calendar = child(live, "ProjectLiveCalendarFragment");
        RecyclerView day = list(calendar, R.id.live_rv_selected_day_list, 1);
        // Today has no live for type 21, so the day list first shows the "暂无数据" state row.
        TestSupport.waitUntil(() -> "暂无数据".equals(text(row(day, 0), R.id.library_tv_state)));

        calendar.getView().findViewById(R.id.live_img_next_day).performClick();
        // After the next-day click, the title reads "1天后" and the row's view type changes to the
        // live info layout once tomorrow's live loads.
        assertEquals("1天后", text(calendar.getView(), R.id.live_tv_date_title));
        TestSupport.waitUntil(() -> day.getAdapter().getItemViewType(0) == R.layout.college_item_live_info);
        assertEquals("【一级建造师】一建建设工程经济", text(row(day, 0), R.id.live_item_tv_title));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected mark is tomorrow's day of month from Calendar, followed by a newline and a
        // dot. On the last day of a month this is day 1 of the next month.
        String marked = tomorrow.get(Calendar.DAY_OF_MONTH) + "\n•";
        TestSupport.waitUntil(() -> texts(calendar.getView().findViewById(R.id.calendarView)).contains(marked));
        opens(activity, row(day, 0), LivePreviewActivity.class, "s503");
    }

    @Test
    public void newsPagesThroughThePaginationBar() {
        ProjectHomeActivity activity = home("11", "初级会计");
        Fragment news = fragment(activity, ProjectNewsFragment.class);
        // The first news page holds 10 rows with the pagination bar visible. The next page holds
        // the remaining 2.
        RecyclerView rows = list(news, R.id.rv_content, 10);
        View bar = news.getView().findViewById(R.id.view_pagination);
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.findViewById(R.id.btn_next).performClick();
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("初级会计考试免考条件", text(row(rows, 0), R.id.item_tv_title));
    }

    private static ProjectHomeActivity home(String id, String title) {
        // TestSupport.launch runs ProjectHomeActivity.launch against a host and returns the
        // activity it starts. The TypeBean's last two fields are left null.
        return TestSupport.launch(ProjectHomeActivity.class, host -> ProjectHomeActivity.launch(host, new TypeBean(id, title, null, null)));
    }

    private static Fragment fragment(ProjectHomeActivity activity, Class<? extends Fragment> type) {
        // Waits until a fragment of the type is attached, then returns the first match.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static Fragment child(Fragment parent, String tag) {
        TestSupport.waitUntil(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * For top-level tabs whose list is rv_content.
     */
    private static RecyclerView list(ProjectHomeActivity activity, Class<? extends Fragment> type, int rows) {
        return list(fragment(activity, type), R.id.rv_content, rows);
    }

    /** The fragment's list once it holds the given number of rows. */
    private static RecyclerView list(Fragment fragment, int id, int rows) {
        TestSupport.waitUntil(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(id);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void opens(ProjectHomeActivity activity, View row, Class<?> target, String id) {
        row.performClick();
        // The row click must have started the target activity with the given id extra.
        assertEquals(id, next(activity, target).getStringExtra("id"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
