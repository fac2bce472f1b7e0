package com.torlavex.module.college.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.activities.dialog.CouponDialog;
import com.torlavex.module.activities.fragment.CouponTipsBottomFragment;
import com.torlavex.module.activities.viewmodel.AvailableCouponInfoViewModel;
import com.torlavex.module.college.R;
import com.torlavex.saasplatform.activity.LoginActivity;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.FuncManagerActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.adapter.FuncManagerAdapter;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import app.college.adapter.FuncTabItem;
import app.core.common.service.ServiceManager;
import app.core.college.ui.item.WatchPointItem;
import app.edu.base.core.util.GsonHolder;
import backend.StubServer;
import base.route.callback.CouponCallback;
import base.route.provider.CouponProvider;
import college.list.item.ComposeTemplate1Item;
import college.list.item.ComposeTemplate3Item;
import college.list.item.CourseTemplate1Item;
import college.list.item.LiveItem;
import college.list.item.ModuleTitleItem;
import common.kit.item.ItemDelegate;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CollegeHomeFragmentTest {

    private FragmentActivity activity;
    private CollegeHomeFragment home;

    @Before
    public void setUp() {
        TestSupport.startServer();
        ServiceManager.getInstance().register(CouponProvider.class, new Coupons());
    }

    @Test
    public void homeShowsBannersEntriesRowsAndBadge() {
        TestSupport.signIn();
        start();
        assertEquals(4, ((ViewPager) view(R.id.container_loop_vp)).getAdapter().getCount());
        assertEquals("全部课程", entry(0).getTitle());
        assertEquals(-1, entry(entries().getItemCount() - 1).getTargetType());
        assertEquals("精品课程", ((ModuleTitleItem) rows().getItem(0)).getTitleBean().getTitle());
        assertEquals("初级会计实务精讲班", ((CourseTemplate1Item) rows().getItem(1)).getCourse().getTitle());
        assertEquals("6", ((TextView) view(R.id.tv_message_number)).getText().toString());
    }

    @Test
    public void bannerOpensItsCourse() {
        start();
        ViewPager pager = view(R.id.container_loop_vp);
        pager.setCurrentItem(0, false);
        TestSupport.waitUntil(() -> pager.findViewWithTag(0) != null);
        pager.findViewWithTag(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
    }

    @Test
    public void reorderedEntriesComeBackToTheGrid() {
        TestSupport.signIn();
        start();
        click(R.id.rv_func_entry, entries().getItemCount() - 1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FuncManagerActivity.class.getName(), request.getComponent().getClassName());

        FuncManagerActivity manager = Robolectric.buildActivity(FuncManagerActivity.class, request).setup().get();
        RecyclerView mine = manager.findViewById(R.id.rv_my_func);
        TestSupport.waitUntil(() -> mine.getAdapter().getItemCount() == 6);
        manager.findViewById(R.id.tv_edit).performClick();
        ((FuncManagerAdapter) mine.getAdapter()).onItemMove(0, 1);
        holder(mine, 5).itemView.findViewById(R.id.item_img_action).performClick();
        manager.findViewById(R.id.tv_edit).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

        assertEquals("课程套餐", entry(0).getTitle());
        assertEquals("全部课程", entry(1).getTitle());
        assertEquals(6, entries().getItemCount());
    }

    @Test
    public void cardAndMoreOpenTheirPages() {
        start();
        click(R.id.rv_content, 1);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePackageActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("c1", card.getStringExtra("id"));

        holder(R.id.rv_content, 0).itemView.findViewById(R.id.item_tv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("", more.getStringExtra("extra_ID"));

        click(R.id.rv_content, find(item -> item instanceof LiveItem));
        assertEquals(LivePreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView links = holder(R.id.rv_content, find(item -> item instanceof ComposeTemplate3Item)).itemView.findViewById(R.id.item_rv_link);
        holder(links, 3).itemView.performClick();
        Intent allBundles = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.TYPE_BUNDLE, allBundles.getIntExtra("extra_content_type", -1));
        assertEquals("1", allBundles.getStringExtra("extra_ID"));
    }

    @Test
    public void watchPointCoverPlaysItsVideo() {
        start();
        int row = find(item -> item instanceof WatchPointItem);
        holder(R.id.rv_content, row).itemView.findViewById(R.id.item_container_video_cover).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TxSimplePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://media.videohost.example/watch/w1.mp4", next.getStringArrayListExtra("urls").get(0));
    }

    @Test
    public void couponsShowAndTheTipCloses() {
        start();
        FragmentManager children = home.getChildFragmentManager();
        TestSupport.waitUntil(() -> children.findFragmentByTag("fragment_tag_coupon_bottom") != null
                && children.findFragmentByTag(CouponDialog.class.getSimpleName()) != null);
        Fragment tip = children.findFragmentByTag("fragment_tag_coupon_bottom");
        assertEquals("新人专享券", ((TextView) tip.requireView().findViewById(R.id.tv_coupon_title)).getText().toString());
        assertSame(view(R.id.container_coupon), tip.requireView().getParent());
        assertEquals("限时满减券", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon_title)).getText().toString());

        view(R.id.img_close_coupon).performClick();
        TestSupport.waitUntil(() -> children.findFragmentByTag("fragment_tag_coupon_bottom") == null);
        assertEquals(View.GONE, view(R.id.img_close_coupon).getVisibility());
    }

    @Test
    public void composeTabRebindsItsRow() {
        start();
        int row = find(item -> item instanceof ComposeTemplate1Item);
        TabLayout tabs = holder(R.id.rv_content, row).itemView.findViewById(R.id.item_tab_layout);
        tabs.getTabAt(1).select();
        TestSupport.waitUntil(() -> "一建建设工程经济".equals(((TextView) holder(R.id.rv_content, row).itemView
                .findViewById(R.id.item_tv_title)).getText().toString()));
    }

    @Test
    public void failedTemplatesShowTheErrorRowAndExamsAskForSignIn() {
        start();
        click(R.id.rv_func_entry, 4);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        StubServer.stop();
        home.onRefresh();
        TestSupport.waitUntil(() -> rows().getItemCount() == 1);
        assertEquals(home.getString(R.string.library_state_error),
                ((TextView) holder(R.id.rv_content, 0).itemView.findViewById(R.id.library_tv_state)).getText().toString());
    }

    private void start() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new CollegeHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TestSupport.waitUntil(() -> rows().getItem(0) instanceof ModuleTitleItem && entries().getItem(0) instanceof FuncTabItem);
    }

    private <V extends View> V view(int id) {
        return home.requireView().findViewById(id);
    }

    private HLAdapter rows() {
        return (HLAdapter) ((RecyclerView) view(R.id.rv_content)).getAdapter();
    }

    private HLAdapter entries() {
        return (HLAdapter) ((RecyclerView) view(R.id.rv_func_entry)).getAdapter();
    }

    private FuncTabBean entry(int position) {
        return ((FuncTabItem) entries().getItem(position)).getTab();
    }

    private int find(Predicate<ItemDelegate> test) {
        for (int i = 0; i < rows().getItemCount(); i++) {
            if (test.test(rows().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    private RecyclerView.ViewHolder holder(int list, int position) {
        return holder((RecyclerView) view(list), position);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        TestSupport.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private void click(int list, int position) {
        holder(list, position).itemView.performClick();
    }

    /**
     * CouponBridge's calls for the home, into the activities module; CouponBridge itself waits for
     * ActHomeFragment (issue 14), which will register it in place of this.
     */
    private static class Coupons implements CouponProvider {

        @Override
        public Fragment createCouponTipsFragment(String json) {
            return CouponTipsBottomFragment.newInstance(GsonHolder.getInstance().getGson().fromJson(json, CouponBean.class));
        }

        @Override
        public void showCouponDialog(FragmentManager fm, String json) {
            CouponDialog.newInstance(GsonHolder.getInstance().getGson().fromJson(json, CouponBean.class)).show(fm, CouponDialog.class.getSimpleName());
        }

        @Override
        public void observeCouponInfoInFragment(Fragment fragment, int channel, CouponCallback callback) {
            observe(fragment, channel, callback, false);
        }

        @Override
        public void observeCouponDetailInFragment(Fragment fragment, int channel, CouponCallback callback) {
            observe(fragment, channel, callback, true);
        }

        private static void observe(Fragment fragment, int channel, CouponCallback callback, boolean detail) {
            AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(fragment).get(AvailableCouponInfoViewModel.class);
            viewModel.request(channel);
            (detail ? viewModel.getCouponDetail() : viewModel.getCouponInfo()).observe(fragment, new SimpleObserver<String>() {
                @Override
                public void onError(int code, String message) {
                    callback.onFailure(message);
                }

                @Override
                public void onSuccess(String json) {
                    callback.onSuccess(json);
                }
            });
        }

        @Override
        public void observeCouponInfo(FragmentActivity activity, int channel, CouponCallback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void openInvitedUserDetails(Context context, String courseId, String invitedCode) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Fragment createActHomeFragment() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void observeCouponDetail(FragmentActivity activity, int channel, CouponCallback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void refreshActHome(Fragment fragment) {
            throw new UnsupportedOperationException();
        }
    }
}
