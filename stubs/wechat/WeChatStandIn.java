/*
 * Stand-in for the WeChat app and its open SDK (not rebuilt here): keeps the last image shared
 * and its scene (0 a chat session, 1 the timeline) instead of sending them.
 */
package wechat;

import android.graphics.Bitmap;

public class WeChatStandIn {

    private static Bitmap lastImage;
    private static int lastScene = -1;

    public static void shareImage(int scene, Bitmap image) {
        lastScene = scene;
        lastImage = image;
    }

    public static Bitmap getLastImage() {
        return lastImage;
    }

    /** 0 a chat session, 1 the timeline, -1 before any share. */
    public static int getLastScene() {
        return lastScene;
    }
}
