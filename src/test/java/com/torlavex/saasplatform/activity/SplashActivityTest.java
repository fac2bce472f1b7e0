/*
 * Robolectric tests of the splash screen, each run against the stub backend reset in setUp. A
 * first launch shows a consent dialog: accepting stores the first_entry_app flag, after which the
 * enter button on the welcome pager starts MainActivity and finishes the splash, while refusing
 * shows a toast and finishes without the flag. With the flag already set, the tv_break countdown
 * leads to MainActivity by itself, or a click on it skips there at once. With the backend stopped,
 * the enter button starts nothing.
 */
package com.torlavex.saasplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.saasplatform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.StubServer;
import shared.modules.common.core.util.SpUtil;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void firstLaunchAsksForConsentThenTheLastWelcomePageEntersMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = privacyDialog();
        assertEquals("用户协议与隐私政策", ((TextView) privacy.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(android.R.id.message)).getText().toString().startsWith("欢迎使用拓维网校"));
        // Idling the main looper runs the work posted by the click, so the flag is stored before
        // it is read below.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtil.getInstance().getBoolean("first_entry_app"));

        enter(splash);
        // Fails unless the intent started next targets MainActivity.
        TestSupport.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theWelcomePagesWaitForConsentWhenTheTextsFailToLoad() {
        // Stopped before the activity is built, so its first requests fail; the toast awaited
        // below is the sign that the failure has been handled.
        StubServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        enter(splash);
        // Enter must start no screen and must leave the splash open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    private static void enter(SplashActivity splash) {
        ViewPager pages = splash.findViewById(R.id.vp_content);
        // The jump is made without animation, so the pager lays out the target page and its
        // neighbours at once.
        pages.setCurrentItem(2, false);
        // A ViewPager's children are not in page order, so every child is searched and only a
        // visible enter button is clicked; each child is expected to hold btn_enter.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.btn_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
    }

    @Test
    public void refusingConsentClosesTheAppWithoutTheFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您必须同意权限才能正常使用应用", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertFalse(SpUtil.getInstance().getBoolean("first_entry_app"));
    }

    @Test
    public void returningLaunchCountsDownOrSkipsToMain() {
        SpUtil.getInstance().put("first_entry_app", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.tv_break);
        // The countdown starts at 3 seconds.
        assertEquals("跳过3", skip.getText().toString());
        // Advancing the looper clock by 4 seconds, one more than the countdown, lets the timed
        // move to MainActivity fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.next(splash, MainActivity.class);

        // The flag is still set, so the second launch shows the countdown again, and clicking
        // tv_break skips it.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((TextView) again.findViewById(R.id.tv_break)).performClick();
        TestSupport.next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    private static AlertDialog privacyDialog() {
        // The cast below assumes that the latest dialog shown is the consent dialog, an
        // AlertDialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }
}
