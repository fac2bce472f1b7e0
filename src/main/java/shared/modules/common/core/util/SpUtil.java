/*
 * Wraps one private SharedPreferences file, opened from the application on every call, with typed
 * reads and a single put.
 */
package shared.modules.common.core.util;

import android.content.SharedPreferences;

import com.torlavex.common.mySdk.base.BaseApp;

/** The app's SharedPreferences: the token under "token", the splash flag "first_entry_app". */
public class SpUtil {

    private static final String NAME = "app_sp";
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApp.getInstance().getSharedPreferences(NAME, 0);
    }

    public String getString(String key) {
        // A missing key reads as null here and as false in getBoolean.
        return prefs().getString(key, null);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Non-Boolean values, including numbers, are stored as their toString text, so they
            // must be read back with getString. A null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
