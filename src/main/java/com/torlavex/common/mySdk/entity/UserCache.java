package com.torlavex.common.mySdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import app.edu.base.core.util.GsonHolder;

/** Keeps the signed-in user, as JSON in the app's preferences. */
public class UserCache {

    private static final String KEY = "user_cache";

    private final SharedPreferences prefs;

    private UserCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_cache", 0);
    }

    public static UserCache getInstance(Context context) {
        return new UserCache(context);
    }

    public UserBean getUserCache() {
        return GsonHolder.getInstance().getGson().fromJson(prefs.getString(KEY, null), UserBean.class);
    }

    public boolean hasUserInfo() {
        return prefs.contains(KEY);
    }

    public void saveUserCache(UserBean user) {
        prefs.edit().putString(KEY, GsonHolder.getInstance().getGson().toJson(user)).apply();
    }
}
