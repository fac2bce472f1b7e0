/*
 * Provides shared helpers for activities: starting another activity by class, hiding the action
 * bar, checking orientation, going full-screen or immersive with a black status bar, and showing
 * toasts from any thread. showToast checks the calling looper and hops to the main looper when
 * needed. Both paths end in the private toast method, which drops empty text.
 */
package com.torlavex.module.college.cclive.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.ui.StatusBarUtil;
import shared.common.sdk.kit.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Static route to the private toast method for a given activity; the Runnable posted by
     * showToast calls it.
     */
    public static void showToastBridge(final BaseActivity activity, final String message) {
        activity.showToastInternal(message);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent i = new Intent(this, clazz);
        i.putExtras(bundle);
        startActivity(i);
    }

    public void hideActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    public boolean isScreenPortrait() {
        Configuration configuration = getApplicationContext().getResources()
                .getConfiguration();
        // Reads the application context's configuration. Any orientation other than landscape,
        // including undefined, counts as portrait.
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setFullScreen() {
        // requestWindowFeature only works before the content view is set, so setFullScreen and
        // initImmersiveWindow must be called early in creation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
    }

    public void showToast(final String message) {
        if (!isMainThread()) {
            // Off the main thread, the toast is posted to the main looper's queue and shown later,
            // not at once.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastBridge(BaseActivity.this, message);
                }
            });
        } else {
            showToastInternal(message);
        }
    }

    private void showToastInternal(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) return;
        ToastUtil.show(msg);

    }

    public void initImmersiveWindow(FragmentActivity activity) {
        // The status bar colour goes to the passed activity, while the no-title feature and the
        // hidden action bar apply to this activity.
        StatusBarUtil.setColor(activity, Color.BLACK);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();

    }
}
