package com.torlavex.common.mySdk.kit.wechat;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleObserver;

import wechat.WeChatStandIn;

/**
 * Shares an image to WeChat: scene 0 a chat session, 1 the timeline. A screen registers it as a
 * lifecycle observer.
 */
public class WeChatTool implements LifecycleObserver {

    public void shareImage(int scene, Bitmap bitmap) {
        // The scene and the bitmap are passed on unchanged.
        WeChatStandIn.shareImage(scene, bitmap);
    }
}
