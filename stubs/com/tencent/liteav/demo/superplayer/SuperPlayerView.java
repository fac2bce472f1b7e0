/*
 * Stand-in for the Tencent super-player demo's SuperPlayerView (the player host is not rebuilt
 * here): it plays nothing but shows and keeps the URL it was asked to play, tells its observer
 * the first frame is shown at once, and tells it the playback stopped when finishPlayback() is
 * called.
 */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

public class SuperPlayerView extends RelativeLayout {

    private final TextView urlView;
    private String playingUrl;
    private MyTxPlayerEventObserver observer;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.END;

    public SuperPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        urlView = new TextView(context);
        urlView.setTextColor(Color.WHITE);
        urlView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(urlView, params);
    }

    public void setMyPlayerEventObserver(MyTxPlayerEventObserver observer) {
        this.observer = observer;
    }

    /** The stand-in has no buttons, so it never calls back. */
    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
    }

    public void play(String url) {
        playingUrl = url;
        playerState = SuperPlayerDef.PlayerState.PLAYING;
        urlView.setText(url);
        if (observer != null) {
            observer.onShowFirstFrame();
        }
    }

    /** Ends the playback as the player would at the end of the video. */
    public void finishPlayback() {
        playerState = SuperPlayerDef.PlayerState.END;
        if (observer != null) {
            observer.onPlayStop();
        }
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public void release() {
        playerState = SuperPlayerDef.PlayerState.END;
    }

    public void resetPlayer() {
        playingUrl = null;
        urlView.setText(null);
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            playerState = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode playerMode) {
        // Only the mode is kept, with no resize and no callback; the demo's view redraws for the
        // new mode and tells its callback.
        this.playerMode = playerMode;
    }

    public interface OnSuperPlayerViewCallback {

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
