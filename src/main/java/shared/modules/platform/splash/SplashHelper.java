package shared.modules.platform.splash;

import android.app.Activity;
import android.view.View;

import com.torlavex.saasplatform.R;
import com.torlavex.saasplatform.activity.MainActivity;

/**
 * What the splash screen does for the app type: on the first launch the welcome pages take the
 * splash image's place; entering the main screen closes the splash screen.
 */
public class SplashHelper {

    private final Activity activity;

    public SplashHelper(Activity activity) {
        this.activity = activity;
    }

    public void onFirstEntry() {
        // Hides the splash image so it does not cover the welcome pages.
        activity.findViewById(R.id.img_welcome).setVisibility(View.GONE);
    }

    public void enterMain() {
        MainActivity.start(activity);
        // Finishing after starting MainActivity means back from the main screen does not return to
        // the splash.
        activity.finish();
    }
}
