/*
 * Runs the app's first launch end to end inside Robolectric and records every screen it passes.
 * tour moves from the launcher through the privacy dialog, the welcome pages, the main screen's
 * dialogs and then each tab, calling show on each root view. show gathers the visible texts with
 * collect, draws the view into a numbered PNG and prints both. settle gives background requests
 * time between steps. The native graphics mode and fixed screen qualifiers make the bitmaps real
 * pixels of a known size.
 */
package com.torlavex.saasplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import support.TestSupport;

/**
 * The start command of the README, not a test: starts the stub backend, launches the manifest's
 * launcher, walks the first launch (privacy 同意, welcome pages) into the main screen and its five
 * tabs, and prints each screen's visible texts and writes its PNG under target/tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTour {

    /**
     * show increments this before use, so files are numbered 01.png, 02.png and onward.
     */
    private int shots;

    @Test
    public void tour() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent names the launcher activity, so open can start it without
        // this code naming its class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // The privacy dialog appears only after launch work runs, and the latest shown dialog is
        // taken to be it.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        show("隐私政策", privacy.getWindow().getDecorView());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ViewPager pages = splash.findViewById(R.id.vp_content);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // Passing false turns off smooth scrolling, so each page is current at once before
            // settle and the shot.
            pages.setCurrentItem(i, false);
            settle();
            show("欢迎页 " + (i + 1), splash.getWindow().getDecorView());
        }
        // The button is looked up by its text among the pager's shown views, so the match is on
        // the page now displayed.
        find(pages, "立即体验").performClick();
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        settle();
        // Iterates a copy of the shown dialogs, so dismissing inside the loop does not act on the
        // list being read. Dialogs already closed are skipped.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                show("主界面 · 对话框", dialog.getWindow().getDecorView());
                dialog.dismiss();
            }
        }
        ViewGroup tabs = main.findViewById(R.id.btn_nav_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            show("主界面 · " + ((TextView) tabs.getChildAt(i).findViewById(R.id.library_tv_nav_title)).getText(),
                    main.getWindow().getDecorView());
        }
    }

    /** Starts the activity the intent names, as the system would. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity. setup then
        // runs create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Prints the screen's visible texts and writes its PNG. */
    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // %02d pads to two digits, so the third shot becomes target/tour/03.png.
        File file = new File("target/tour", String.format("%02d.png", ++shots));
        file.getParentFile().mkdirs();
        // Under w360dp-h640dp-xhdpi, an activity's full-screen decor view is 720 by 1280 pixels,
        // since xhdpi draws two pixels per dp. The root must already be laid out, as createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Filling white first keeps areas the view leaves transparent from staying transparent in
        // the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints, for example, "== 隐私政策  (target/tour/01.png)" and then an indented line of the
        // texts joined with " | ".
        System.out.println("== " + name + "  (" + file + ")\n   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is hidden or lies wholly off screen is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Newlines become spaces, so each screen's texts stay on one printed line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too. The
        // search is depth first and returns null when no shown TextView matches.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the background requests land: runs the main looper for about two seconds. */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        // The condition reads the wall clock, so waitUntil keeps going until 2000 ms have passed,
        // whatever else settles sooner.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }
}
