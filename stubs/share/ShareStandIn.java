/*
 * Stand-in for the share SDK behind ShareDialog (not rebuilt here): instead of sending a web-link
 * card to WeChat it keeps the link and title of the last card it was asked to send.
 */
package share;

public class ShareStandIn {

    public static String url;
    public static String title;

    public static void shareWebPage(String url, String title) {
        ShareStandIn.url = url;
        ShareStandIn.title = title;
    }
}
