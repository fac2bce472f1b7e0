package app.toast;

import android.content.Context;
import android.widget.Toast;

/** A toast on the given context for the given duration. */
public class ToastHelper {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
