package shared.common.sdk.kit.util;

import android.widget.Toast;

import com.torlavex.common.mySdk.base.BaseApp;

/** A short toast on the application context. */
public class ToastUtil {

    public static void show(String msg) {
        // The application context lets the toast outlive the calling screen. As with any Toast,
        // the caller's thread needs a Looper.
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
