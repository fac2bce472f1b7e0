/*
 * Hosts HomeFragment in a bare AppCompatActivity and checks what the home page loads from the
 * backend: the banner pager, the entrance grid and the mixed content list. It also checks where a
 * tap on each kind of row or banner leads. setUp commits the fragment with commitNow, so its view
 * exists by the time requireView runs. rowOf finds a row by comparing each item's view type with a
 * layout resource id, so the tests need not know the order of the row kinds in the list.
 */
package com.torlavex.module.community.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.NewsListActivity;
import com.torlavex.module.community.activity.QuestionDetailActivity;
import com.torlavex.module.community.adapter.BannerPagerAdapter;
import com.torlavex.saasplatform.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private AppCompatActivity activity;
    private HomeFragment fragment;
    private View root;

    @Before
    public void setUp() {
        TestSupport.startApp();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.requireView();
    }

    @Test
    public void homeShowsBannersEntrancesAndThreeRowKindsThatOpenTheirPages() {
        RecyclerView content = root.findViewById(R.id.rv_content);
        // page 1 of the news (10), the 3 questions and the 4 watch points
        TestSupport.waitUntil(() -> content.getAdapter().getItemCount() == 17 && content.getChildCount() == 17);
        // The banner pager must hold four pages, with its line indicator shown.
        assertEquals(4, ((ViewPager) root.findViewById(R.id.container_loop_vp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.indicator_line).getVisibility());

        RecyclerView entries = root.findViewById(R.id.rv_func_entry);
        assertEquals(5, entries.getAdapter().getItemCount());
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.next(activity, NewsListActivity.class);

        HLAdapter adapter = (HLAdapter) content.getAdapter();
        rowOf(content, adapter, R.layout.community_item_interlocutor_question).itemView.performClick();
        Intent question = TestSupport.next(activity, QuestionDetailActivity.class);
        assertEquals("qs1", question.getStringExtra("id"));

        rowOf(content, adapter, R.layout.community_item_watch_point).itemView.findViewById(R.id.item_container_video_cover).performClick();
        Intent play = TestSupport.next(activity, TxSimplePlayerActivity.class);
        // String.valueOf on the list gives its bracketed form, so this checks the extra holds
        // exactly one URL.
        assertEquals("[https://media.example/watch/w1.mp4]", String.valueOf(play.getStringArrayListExtra("urls")));

        fragment.onRefresh();
        TestSupport.waitUntil(() -> content.getAdapter().getItemCount() == 17 && content.getChildCount() == 17);
        // Called only for its check: after the reload, it throws AssertionError if no watch-point
        // row came back.
        rowOf(content, adapter, R.layout.community_item_watch_point);
    }

    @Test
    public void bannerOpensTheCourseAndItsLoginGateHoldsTypeSeven() {
        ViewPager pager = root.findViewById(R.id.container_loop_vp);
        TestSupport.waitUntil(() -> pager.getChildCount() > 0);
        // The page tagged 0 exists only once the pager has created children, hence the wait above.
        pager.findViewWithTag(0).performClick();
        TestSupport.next(activity, CoursePackageActivity.class);

        BannerPagerAdapter adapter = new BannerPagerAdapter();
        // A separate adapter fed one banner of target_type 7 gives a page whose click can be tried
        // signed out and then signed in.
        adapter.setData(new Gson().<List<BannerBean>>fromJson("[{\"target_type\":7,\"target_position\":0}]",
                new TypeToken<List<BannerBean>>() {
                }.getType()));
        // instantiateItem only needs a parent ViewGroup here. The returned page is clicked
        // directly, with no pager around it.
        View page = (View) adapter.instantiateItem(new FrameLayout(activity), 0);
        page.performClick();
        TestSupport.next(activity, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        TestSupport.signIn();
        // The same page now opens ContentListActivity, so the sign-in state is read when the page
        // is clicked, not when it was created.
        page.performClick();
        TestSupport.next(activity, ContentListActivity.class);
    }

    private static RecyclerView.ViewHolder rowOf(RecyclerView list, HLAdapter adapter, int layout) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The first item whose view type equals the layout id wins. The scan runs over adapter
            // positions, so the holder lookup can still be null if that row is not laid out.
            if (adapter.getItem(i).getViewType() == layout) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row of layout " + layout);
    }
}
