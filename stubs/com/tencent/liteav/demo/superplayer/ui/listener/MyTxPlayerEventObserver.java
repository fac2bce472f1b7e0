/*
 * Stand-in for the player events observer the app added to the Tencent super-player demo (the
 * player host is not rebuilt here); screens override what they need.
 */
package com.tencent.liteav.demo.superplayer.ui.listener;

public class MyTxPlayerEventObserver {

    public void onPlayStop() {
    }

    public void onShowFirstFrame() {
    }
}
