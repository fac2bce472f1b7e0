/*
 * Drives ContentListActivity's course and bundle lists against the test server. The course list
 * loads ten rows, shows the type tabs, pages to the end and opens a course. Sort and type labels
 * reload the list. A stopped server turns a reload into an error row. The bundle list opens on a
 * given type and its labels lead to a bundle page.
 */
package com.torlavex.module.college.activity;

import static com.torlavex.module.college.activity.LiveListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.next;
import static support.TestSupport.row;
import static support.TestSupport.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        // An empty type id and name open the course list on all types.
        activity = TestSupport.launch(ContentListActivity.class, host -> ContentListActivity.startCourseList(host, "", ""));
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        // Ten rows make up the first page, and the wait ends when that page has arrived.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("系列课", text(activity, R.id.tv_select_content));
        assertEquals("全部", text(activity, R.id.tv_select_type));
        assertEquals("初级会计实务精讲班", texts(rows).get(0));
        activity.findViewById(R.id.btn_select_type).performClick();
        // The type tabs appear only after the type selector opens, so the wait is on their count.
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.tab_layout)).size() == 4);
        assertEquals(Arrays.asList("全部", "会计", "建造师", "职业资格"), texts(activity.findViewById(R.id.tab_layout)));
        activity.findViewById(R.id.container_selector).performClick();

        // onLoadMore is called directly instead of scrolling, to ask for the second page.
        activity.onLoadMore();
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() > 10);
        // The refresh footer shows the end-of-list text, so the second page was the last one.
        assertTrue(texts(activity.findViewById(R.id.container_refresh)).contains("没有更多了"));

        row(activity.findViewById(R.id.rv_content), 0).performClick();
        // Tapping a course row opens CoursePackageActivity with the course id, and the first row
        // is c1.
        assertEquals("c1", next(activity, CoursePackageActivity.class).getStringExtra("id"));
    }

    @Test
    public void sortAndTypeLabelsReloadTheCourses() {
        activity = TestSupport.launch(ContentListActivity.class, host -> ContentListActivity.startCourseList(host, "", ""));
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 10);
        activity.findViewById(R.id.btn_select_sort).performClick();
        // Sort label 1 reorders the rows without changing their count, so the wait is on which
        // title comes first.
        row(activity.findViewById(R.id.rv_child_label), 1).performClick();
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.rv_content)).indexOf("经济法基础零基础入门") == 0);
        assertEquals("销量最高", text(activity, R.id.tv_select_sort));

        activity.findViewById(R.id.btn_select_type).performClick();
        row(activity.findViewById(R.id.tab_layout), 1).performClick();
        row(activity.findViewById(R.id.rv_child_label), 2).performClick();
        // Type tab 1 and then its label 2 narrow the list to a single course, and the chosen
        // label's name replaces the type text.
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 1);
        assertEquals("中级会计", text(activity, R.id.tv_select_type));
        assertEquals("中级财务管理高频考点", texts(activity.findViewById(R.id.rv_content)).get(0));
        // Choosing a label closes the selector.
        assertEquals(View.GONE, activity.findViewById(R.id.container_selector).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorRow() {
        activity = TestSupport.launch(ContentListActivity.class, host -> ContentListActivity.startCourseList(host, "", ""));
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 10);
        // Stopping the server after the first page makes the next reload fail.
        StubServer.stop();
        activity.findViewById(R.id.btn_select_sort).performClick();
        row(activity.findViewById(R.id.rv_child_label), 2).performClick();
        // The failure shows as a row inside the list.
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.rv_content)).contains("加载失败"));
    }

    @Test
    public void bundleListOpensOnTheGivenTypeAndItsLabelsLeadToABundle() {
        // startBundleList passes type 21 and its name, so both the type text and the labels start
        // on that type.
        activity = TestSupport.launch(ContentListActivity.class, host -> ContentListActivity.startBundleList(host, "21", "一级建造师"));
        // There are three labels: the all label, then the two types under 21.
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.rv_child_label)).size() == 3);
        assertEquals("内训包", text(activity, R.id.tv_select_content));
        assertEquals(Arrays.asList("全部", "一级建造师", "二级建造师"), texts(activity.findViewById(R.id.rv_child_label)));
        activity.findViewById(R.id.btn_select_sort).performClick();
        TestSupport.waitUntil(() -> texts(activity.findViewById(R.id.container_selector)).contains("销量最高"));
        activity.findViewById(R.id.btn_select_type).performClick();

        row(activity.findViewById(R.id.rv_child_label), 1).performClick();
        // Label 1 narrows the list to the two bundles of that type.
        TestSupport.waitUntil(() -> activity.<RecyclerView>findViewById(R.id.rv_content).getAdapter().getItemCount() == 2);
        assertEquals("一级建造师", text(activity, R.id.tv_select_type));
        assertEquals("一建经济+管理双科联报", texts(activity.findViewById(R.id.rv_content)).get(0));
        row(activity.findViewById(R.id.rv_content), 0).performClick();
        // Bundle rows open BundlePackageActivity with the bundle id.
        assertEquals("b3", next(activity, BundlePackageActivity.class).getStringExtra("id"));
    }
}
