package shared.modules.common.core.manager;

import android.app.Activity;

/** Ends the app by finishing every activity of its task. */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp(Activity activity) {
        // Finishes this activity and those below it with the same affinity. The process itself may
        // keep running.
        activity.finishAffinity();
    }
}
