/*
 * Keeps the running Application in a static field so code without a Context can reach it through
 * getInstance.
 */
package com.torlavex.common.mySdk.base;

import android.app.Application;

/** The application; the app-wide context. */
public class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }
}
