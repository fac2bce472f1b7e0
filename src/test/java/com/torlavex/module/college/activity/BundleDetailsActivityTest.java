package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.common.service.ServiceManager;
import app.module.common.service.buy.CourseBuyHelper;
import support.TestSupport;

/** The old bundle page (job J38). */
@RunWith(RobolectricTestRunner.class)
public class BundleDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
        ServiceManager.getInstance().register(CourseBuyHelper.class, new CourseBuyHelper());
    }

    @Test
    public void freeBundleShowsPricesAndIntroThenClaimingOpensItsContents() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BundleDetailsActivity.launch(caller, "b4");
        BundleDetailsActivity page = Robolectric.buildActivity(BundleDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> text(page, R.id.tv_title).length() > 0);

        assertEquals("二建建筑实务冲刺包 优惠价:免费 4200人在学 免费领取", text(page, R.id.tv_title) + " "
                + text(page, R.id.tv_price) + " " + text(page, R.id.tv_desc) + " " + text(page, R.id.btn_bottom_buy));
        assertEquals(View.GONE, page.findViewById(R.id.tv_old_price).getVisibility());
        WebView intro = (WebView) ((ViewGroup) page.findViewById(R.id.container_web_view)).getChildAt(0);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("考前冲刺，案例提分"));

        page.findViewById(R.id.btn_bottom_buy).performClick();
        TestSupport.waitUntil(() -> page.findViewById(R.id.container_footer).getVisibility() == View.GONE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_content).getVisibility());
        TestSupport.waitUntil(() -> hasText(page.findViewById(R.id.container_content), "二建建筑实务案例突破"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean hasText(View root, String text) {
        if (root instanceof TextView) {
            return text.equals(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
