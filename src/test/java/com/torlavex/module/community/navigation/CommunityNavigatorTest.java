/*
 * Checks navigation that leads into community screens from other modules. The sources are banners
 * of the college module's BannerPagerAdapter, a row of the college ProjectNewsFragment, and the
 * teacher fragment from ServiceManager's fragment provider. Each source is attached to, or started
 * from, one bare host activity. open then builds the activity the host started next from that very
 * intent, so each destination runs with the extras it was sent.
 */
package com.torlavex.module.community.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.module.college.adapter.BannerPagerAdapter;
import com.torlavex.module.college.project.fragment.ProjectNewsFragment;
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.InterlocutorListActivity;
import com.torlavex.module.community.activity.NewsDetailsActivity;
import com.torlavex.module.community.activity.NewsListActivity;
import com.torlavex.module.community.fragment.ContentListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.core.common.service.ServiceManager;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CommunityNavigatorTest {

    private AppCompatActivity host;

    @Before
    public void setUp() {
        TestSupport.startApp();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void collegeTargetsThreeAndFourOpenTheNewsAndQuestionLists() {
        BannerPagerAdapter banners = new BannerPagerAdapter();
        banners.setData(new Gson().<List<BannerBean>>fromJson("[{\"target_type\":3},{\"target_type\":4}]",
                new TypeToken<List<BannerBean>>() {
                }.getType()));
        ((View) banners.instantiateItem(new FrameLayout(host), 0)).performClick();
        // Target type 3 on page 0 led here, and the list's first page holds 10 rows.
        NewsListActivity news = open(NewsListActivity.class);
        RecyclerView newsRows = rows(news, 10);
        ((ContentListFragment) news.getSupportFragmentManager().findFragmentById(R.id.container_content)).onLoadMore();
        // Loading more through the fragment in container_content appends a second page of 10,
        // giving 20.
        TestSupport.waitUntil(() -> newsRows.getAdapter().getItemCount() == 20);

        ((View) banners.instantiateItem(new FrameLayout(host), 1)).performClick();
        // Target type 4 on page 1 opens the question list, which loads 3 rows.
        rows(open(InterlocutorListActivity.class), 3);
    }

    @Test
    public void projectNewsRowOpensTheNewsWhichCountsTheView() {
        show(ProjectNewsFragment.newInstance("11"));
        // The fragment belongs to the college module, so its list id comes from that module's R
        // class.
        RecyclerView list = host.findViewById(com.torlavex.module.college.R.id.rv_content);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        NewsDetailsActivity details = open(NewsDetailsActivity.class);
        TextView info = details.findViewById(R.id.tv_info);
        // The info line fills in after the details load, so it is polled before the title and view
        // count are read.
        TestSupport.waitUntil(() -> info.getText().length() > 0);
        assertEquals("初级会计考试报名即将开始", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(info.getText().toString().endsWith("3522浏览"));
    }

    @Test
    public void teacherTabShowsOnlyThatTeachersWatchPoints() {
        show(ServiceManager.getInstance().getFragmentProvider().getTeacherFragment("t1"));
        RecyclerView list = host.findViewById(R.id.rv_content);
        // Exactly two children are expected, and the title asserted is in the child at index 1.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("经济法基础的三个记忆方法",
                ((TextView) list.getChildAt(1).findViewById(R.id.item_tv_title)).getText().toString());
    }

    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Reads the intent the host started for type and drives a new instance of that activity
        // through setup.
        return Robolectric.buildActivity(type, TestSupport.next(host, type)).setup().get();
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Only the adapter count is awaited, not the children, since callers use counts and not
        // row views.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }
}
