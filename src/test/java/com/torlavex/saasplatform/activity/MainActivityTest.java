/*
 * Drives MainActivity through its ActivityController against the backend started in setUp, after
 * AppInitializer has run on the application. start keeps both the controller and the activity, so
 * a test can later pause, resume or send a new intent to the same instance. tab reads the fragment
 * the page adapter reports as current, and list reads the quick adapter of that fragment's
 * rv_content. The assertions therefore follow whichever tab the nav bar last selected. The tests
 * cover the five nav tabs, the home content and supervision dialog, back-to-exit, an expired
 * token, the Learning tab after a claim, and reloading on a new intent.
 */
package com.torlavex.saasplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.activities.fragment.ActHomeFragment;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.me.data.entity.BoughtCourseBean;
import com.torlavex.module.me.fragment.BoughtCourseFragment;
import com.torlavex.module.me.fragment.LearningFragment;
import com.torlavex.saasplatform.R;
import com.torlavex.saasplatform.adapter.MainPageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.edu.base.core.util.GsonHolder;
import shared.modules.common.core.util.SpUtil;
import shared.modules.platform.AppInitializer;
import shared.modules.platform.dialog.SupervisionDialog;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        new AppInitializer().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tabsHomeActivitiesSupervisionAndBackTwice() {
        TestSupport.signIn();
        start();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            titles.add(((TextView) nav(i).findViewById(R.id.library_tv_nav_title)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "社区", "活动", "学习", "我的"), titles);
        RecyclerView rows = tab().requireView().findViewById(R.id.rv_content);
        // These load separately after start, so all are awaited together: home rows, the cached
        // tenant info, a showing supervision dialog and the coupon title view.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() > 0 && TenantInfoBean.getCacheData() != null && supervision() != null
                && tab().requireView().findViewById(R.id.tv_coupon_title) != null);
        assertEquals("新人专享券", ((TextView) tab().requireView().findViewById(R.id.tv_coupon_title)).getText().toString());
        assertEquals("本机构的合同受监管服务保障\n监管机构：北京市教育监督服务中心\n监督电话：010-88886666",
                ((TextView) supervision().findViewById(android.R.id.message)).getText().toString());

        // Index 2 is the 活动 tab, whose fragment must load two items.
        nav(2).performClick();
        assertTrue(tab() instanceof ActHomeFragment);
        TestSupport.waitUntil(() -> list(tab()).getItemCount() == 2);

        // The first back press only shows the exit toast, and the second one right after finishes
        // the activity.
        main.onBackPressed();
        assertEquals("再按一次退出拓维网校", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void badTokenAsksToSignInAgain() {
        // The token is stored before start, so the very first screen must react with the
        // sign-in-again toast and a LoginActivity start.
        SpUtil.getInstance().put("token", "expired-token");
        start();
        TestSupport.waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.next(main, LoginActivity.class);
    }

    @Test
    public void positionThreeShowsLearningWithTheClaimedCourse() {
        TestSupport.signIn();
        start();
        TestSupport.waitUntil(() -> TenantConfigBean.getCacheData() != null);
        CoursePackageActivity.start(main, "c11", false);
        ActivityController<CoursePackageActivity> pageController = Robolectric.buildActivity(CoursePackageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CoursePackageActivity page = pageController.get();
        TextView buy = page.findViewById(R.id.btn_bottom_buy);
        // The buy button shows its free-claim label only after the course details load, hence
        // polling both visibility and text.
        TestSupport.waitUntil(() -> buy.isShown() && "免费领取".equals(buy.getText().toString()));
        buy.performClick();
        TestSupport.waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The course page is torn down and main is paused and resumed, as when coming back to it
        // after the claim.
        pageController.pause().stop().destroy();
        controller.pause().resume();
        // startWithPosition builds an intent for position 3, and newIntent delivers it to the
        // existing main instance instead of creating another.
        MainActivity.startWithPosition(main, 3);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList("课程", "套餐", "直播课表", "题库"), learningTabs());
        // Learning hosts its pages as child fragments, and findFirst().get() throws if no
        // BoughtCourseFragment is among them.
        Fragment courses = tab().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BoughtCourseFragment).findFirst().get();
        // Four bought courses are expected, and the item at index 3 is checked by its title.
        TestSupport.waitUntil(() -> list(courses).getItemCount() == 4);
        assertEquals("劳动关系协调入门", ((BoughtCourseBean) list(courses).getItem(3)).getTitle());
    }

    @Test
    public void signedOutReturnReloadsHomeEntriesActivitiesAndLearning() {
        start();
        RecyclerView entries = tab().requireView().findViewById(R.id.rv_func_entry);
        TestSupport.waitUntil(() -> entries.getAdapter().getItemCount() > 0);
        nav(2).performClick();
        // The same fragment instance is kept, so the check after newIntent shows that this
        // instance reloaded.
        Fragment activities = tab();
        TestSupport.waitUntil(() -> list(activities).getItemCount() == 2);
        ((HLAdapter) entries.getAdapter()).removeAll();
        // Both lists are emptied by hand, so any nonzero count after the new intent can only come
        // from a reload.
        list(activities).removeAll();
        // A plain MainActivity intent, with no position, is delivered to the running signed-out
        // instance.
        controller.newIntent(new Intent(main, MainActivity.class));
        TestSupport.waitUntil(() -> entries.getAdapter().getItemCount() > 0 && list(activities).getItemCount() == 2);

        nav(3).performClick();
        assertEquals(4, learningTabs().size());
        // With risk set to 1 in the cached tenant config, the next intent rebuilds Learning with
        // three tabs, without 直播课表.
        TenantConfigBean.setCacheData(GsonHolder.getInstance().getGson().fromJson("{\"risk\":1}", TenantConfigBean.class));
        controller.newIntent(new Intent(main, MainActivity.class));
        assertEquals(Arrays.asList("课程", "套餐", "题库"), learningTabs());
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private View nav(int tab) {
        return ((ViewGroup) main.findViewById(R.id.btn_nav_bar)).getChildAt(tab);
    }

    private Fragment tab() {
        return ((MainPageAdapter) ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter()).getCurrentFragment();
    }

    /**
     * The cast fits only tabs whose rv_content uses an HLQuickAdapter.
     */
    private static HLQuickAdapter<?> list(Fragment fragment) {
        return (HLQuickAdapter<?>) ((RecyclerView) fragment.requireView().findViewById(R.id.rv_content)).getAdapter();
    }

    private List<String> learningTabs() {
        assertTrue(tab() instanceof LearningFragment);
        TabLayout tabs = tab().requireView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private static Dialog supervision() {
        // Returns the first SupervisionDialog still showing, or null so that waitUntil keeps
        // polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SupervisionDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
