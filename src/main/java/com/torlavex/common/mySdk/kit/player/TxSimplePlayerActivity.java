/*
 * The start methods put the URL list into the intent; onCreate reads it back, plays the first
 * entry and, each time the player reports a stop, plays the next one until the list ends. index
 * holds the position of the part now playing, and only that observer moves it forward. The
 * lifecycle callbacks pass pause, resume and destroy on to the player view.
 */
package com.torlavex.common.mySdk.kit.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A full-screen player for one video or for several parts (a live's recordings) played in turn.
 */
public class TxSimplePlayerActivity extends AppCompatActivity {

    private static final String EXTRA_URLS = "urls";

    private SuperPlayerView playerView;
    private List<String> urls;
    /**
     * Starts at 0, the part onCreate plays first.
     */
    private int index;

    public static void start(Context context, String url) {
        start(context, Collections.singletonList(url));
    }

    public static void start(Context context, List<String> urls) {
        Intent intent = new Intent(context, TxSimplePlayerActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes only that type.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        playerView = new SuperPlayerView(this);
        playerView.setMyPlayerEventObserver(new MyTxPlayerEventObserver() {
            @Override
            public void onPlayStop() {
                // The next part follows when one ends.
                if (index + 1 < urls.size()) {
                    index++;
                    playerView.play(urls.get(index));
                }
            }
        });
        setContentView(playerView);
        // With an empty list nothing plays, and onPlayStop would not advance either, since 0 + 1 <
        // 0 is false.
        if (!urls.isEmpty()) {
            playerView.play(urls.get(0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onDestroy() {
        playerView.release();
        super.onDestroy();
    }
}
