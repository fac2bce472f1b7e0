package com.torlavex.saasplatform.navigation;

import android.content.Context;

import com.torlavex.saasplatform.activity.MainActivity;

import common.provider.api.HomeProvider;

/**
 * Opens the main screen at one of its tabs; home is the first tab.
 */
public class HomeNavigator implements HomeProvider {

    @Override
    public void openTab(Context context, int index) {
        // The index is passed on unchecked against the main screen's tab count.
        MainActivity.startWithPosition(context, index);
    }

    @Override
    public void goHome(Context context) {
        // Index 0 is the home tab, as in MainPageAdapter's position 0.
        MainActivity.startWithPosition(context, 0);
    }
}
