/*
 * Returns the width and height in pixels from the display metrics of the given context's
 * resources, read afresh on each call.
 */
package shared.common.sdk.kit.util;

import android.content.Context;

/** Screen size in pixels. */
public class ScreenUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
