/*
 * Stand-in for the share SDK behind ShareDialog (not rebuilt here): instead of sending a web-link
 * card to WeChat it keeps the last card it was asked to send, with its scene (0 chat, 1 timeline).
 */
package share;

import android.graphics.Bitmap;

public class ShareStandIn {

    public static String url;
    public static String title;
    public static String description;
    public static Bitmap thumb;
    public static int scene = -1;

    public static void shareWebPage(String url, String title, String description, Bitmap thumb, int scene) {
        ShareStandIn.url = url;
        ShareStandIn.title = title;
        ShareStandIn.description = description;
        ShareStandIn.thumb = thumb;
        ShareStandIn.scene = scene;
    }
}
