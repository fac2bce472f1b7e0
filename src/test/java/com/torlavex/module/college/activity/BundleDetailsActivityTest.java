/*
 * Drives the bundle details page for the free bundle b4 under Robolectric. It checks the header
 * texts, that the old price stays hidden and that the intro HTML reaches a WebView. It then claims
 * the bundle and checks that the footer goes, the content area appears, and the intro WebView is
 * destroyed and replaced.
 */
package com.torlavex.module.college.activity;

import static com.torlavex.module.college.activity.LiveListActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.text;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

/** The old bundle page (job J38). */
@RunWith(RobolectricTestRunner.class)
public class BundleDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
        TestSupport.startApp();
    }

    @Test
    public void freeBundleShowsPricesAndIntroThenClaimingOpensItsContents() {
        BundleDetailsActivity page = TestSupport.launch(BundleDetailsActivity.class, host -> BundleDetailsActivity.launch(host, "b4"));
        // The title stays empty until the bundle data arrives, so a non-empty title marks the end
        // of loading.
        TestSupport.waitUntil(() -> text(page, R.id.tv_title).length() > 0);

        // The four texts are compared as one string, in the order the ids are passed: title,
        // price, description, buy button.
        assertEquals("二建建筑实务冲刺包 优惠价:免费 4200人在学 免费领取", text(page, R.id.tv_title,
                R.id.tv_price, R.id.tv_desc, R.id.btn_bottom_buy));
        // A free bundle shows no old price.
        assertEquals(View.GONE, page.findViewById(R.id.tv_old_price).getVisibility());
        WebView intro = (WebView) ((ViewGroup) page.findViewById(R.id.container_web_view)).getChildAt(0);
        // The intro is loaded as data with a base URL, so the shadow's last such call holds the
        // intro's HTML.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("考前冲刺，案例提分"));

        page.findViewById(R.id.btn_bottom_buy).performClick();
        // The footer that holds the buy button hides once the claim succeeds, which marks the end
        // of the request.
        TestSupport.waitUntil(() -> page.findViewById(R.id.container_footer).getVisibility() == View.GONE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_content).getVisibility());
        // The container still has one child even though the first intro WebView was destroyed, so
        // a new view has taken its place.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.container_web_view)).getChildCount());
        assertTrue(shadowOf(intro).wasDestroyCalled());
        // waitText comes from LiveListActivityTest. Here it waits for the content area to show a
        // course title from inside the bundle.
        waitText(page, R.id.container_content, "二建建筑实务案例突破");
    }
}
