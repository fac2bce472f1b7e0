package com.torlavex.module.college.activity;

import static com.torlavex.module.college.activity.LiveListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.Consumer;

import backend.StubServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ContentListActivityTest {

    private ContentListActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void courseListShowsTheTypesAndAllCoursesToTheLastPageAndOpensACourse() {
        open(host -> ContentListActivity.startCourseList(host, "", ""));
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("系列课", text(R.id.tv_select_content));
        assertEquals("全部", text(R.id.tv_select_type));
        assertEquals("初级会计实务精讲班", texts(rows).get(0));
        activity.findViewById(R.id.btn_select_type).performClick();
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.tab_layout)).size() == 4);
        assertEquals(Arrays.asList("全部", "会计", "建造师", "职业资格"), texts(activity.findViewById(R.id.tab_layout)));
        activity.findViewById(R.id.container_selector).performClick();

        activity.onLoadMore();
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() > 10);
        assertTrue(texts(activity.findViewById(R.id.container_refresh)).contains("没有更多了"));

        click(R.id.rv_content, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
    }

    @Test
    public void sortAndTypeLabelsReloadTheCourses() {
        open(host -> ContentListActivity.startCourseList(host, "", ""));
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 10);
        activity.findViewById(R.id.btn_select_sort).performClick();
        click(R.id.rv_child_label, 1);
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.rv_content)).indexOf("经济法基础零基础入门") == 0);
        assertEquals("销量最高", text(R.id.tv_select_sort));

        activity.findViewById(R.id.btn_select_type).performClick();
        click(R.id.tab_layout, 1);
        click(R.id.rv_child_label, 2);
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 1);
        assertEquals("中级会计", text(R.id.tv_select_type));
        assertEquals("中级财务管理高频考点", texts(activity.findViewById(R.id.rv_content)).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.container_selector).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorRow() {
        open(host -> ContentListActivity.startCourseList(host, "", ""));
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 10);
        StubServer.stop();
        activity.findViewById(R.id.btn_select_sort).performClick();
        click(R.id.rv_child_label, 2);
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.rv_content)).contains("加载失败"));
    }

    @Test
    public void bundleListOpensOnTheGivenTypeAndItsLabelsLeadToABundle() {
        open(host -> ContentListActivity.startBundleList(host, "21", "一级建造师"));
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.rv_child_label)).size() == 3);
        assertEquals("内训包", text(R.id.tv_select_content));
        assertEquals(Arrays.asList("全部", "一级建造师", "二级建造师"), texts(activity.findViewById(R.id.rv_child_label)));

        click(R.id.rv_child_label, 1);
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 2);
        assertEquals("一级建造师", text(R.id.tv_select_type));
        assertEquals("一建经济+管理双科联报", texts(activity.findViewById(R.id.rv_content)).get(0));
        click(R.id.rv_content, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BundlePackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b3", next.getStringExtra("id"));
    }

    private void open(Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        activity = Robolectric.buildActivity(ContentListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void click(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String text(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }
}
