package shared.modules.platform.splash;

import android.app.Activity;

/**
 * Makes the splash behaviour of an app type; every type shares one so far.
 */
public class SplashHelperFactory {

    public static SplashHelper create(int appType, Activity activity) {
        // Any appType, known or not, yields a SplashHelper and never null.
        return new SplashHelper(activity);
    }
}
