package theme.compat.content.res;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colours from resources. */
public class ColorResources {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
