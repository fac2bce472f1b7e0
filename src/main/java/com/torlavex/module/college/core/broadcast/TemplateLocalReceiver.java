/*
 * Carries in-process refresh requests for a list position. sendRefreshBroadcast posts an intent
 * with the position through LocalBroadcastManager, and a receiver instance registered for a
 * fragment forwards it to its TemplateRefreshListener. register both subscribes to the action and
 * observes the fragment's lifecycle, so unRegister runs on ON_DESTROY without a manual call.
 * setRefreshListener must be called before any refresh broadcast arrives.
 */
package com.torlavex.module.college.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import timber.log.Timber;

public class TemplateLocalReceiver extends BroadcastReceiver implements LifecycleObserver {

    public interface TemplateRefreshListener {
        void onRefresh(int position);
    }

    private static final String ACTION_REFRESH = "TemplateLocalReceiver.Refresh";
    private static final String EXTRA_ITEM_POSITION = "extra_item_position";

    private LocalBroadcastManager localBroadcastManager;
    private TemplateRefreshListener refreshListener;

    /**
     * Requires the fragment to be attached, because a null context fails requireNonNull.
     */
    public void register(Fragment fragment) {
        Timber.d("注册首页板块刷新:本地广播监听");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);
        Context context = fragment.getContext();
        Objects.requireNonNull(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(this, intentFilter);
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * Static, so any context can trigger a refresh. The logged boolean tells whether any
     * registered receiver matched the action; delivery itself happens later on the main thread.
     */
    public static void sendRefreshBroadcast(Context context, int position) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH);
        intent.putExtra(EXTRA_ITEM_POSITION, position);
        Timber.d("sendTemplateRefreshBroadcast:%s", localBroadcastManager.sendBroadcast(intent));
    }

    public void setRefreshListener(TemplateRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.d("TemplateLocalReceiver============================%s", action);
        if (action.equals(ACTION_REFRESH)) {
            // A receiver registered without a listener throws here on the first matching
            // broadcast.
            Objects.requireNonNull(refreshListener, "not call setTemplateRefreshReceiver()");
            // Intents lacking the position extra are ignored, so the default of 0 is never
            // delivered as a position.
            if (intent.hasExtra(EXTRA_ITEM_POSITION)) {
                int pos = intent.getIntExtra(EXTRA_ITEM_POSITION, 0);
                refreshListener.onRefresh(pos);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unRegister() {
        Timber.e("=======unRegister=========");
        // Null when register was never called, which makes this a no-op.
        if (localBroadcastManager != null) {
            Timber.e("=======解除本地广播监听=========");
            localBroadcastManager.unregisterReceiver(this);
        }
    }

}
