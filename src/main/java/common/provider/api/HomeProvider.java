package common.provider.api;

import android.content.Context;

/**
 * The app's main screen: a tab of it by index, or its home tab.
 */
public interface HomeProvider {

    /**
     * index is a tab position of the main screen; goHome is index 0.
     */
    void openTab(Context context, int index);

    void goHome(Context context);
}
