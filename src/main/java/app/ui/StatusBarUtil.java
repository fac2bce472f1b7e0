/*
 * Colours the status bar by setting the given colour int on the activity's window.
 */
package app.ui;

import android.app.Activity;

/** Status bar colouring. */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
