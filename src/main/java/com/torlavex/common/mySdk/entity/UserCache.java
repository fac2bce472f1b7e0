/*
 * Stores and restores one UserBean as JSON under a single storage key, through one shared
 * instance.
 */
package com.torlavex.common.mySdk.entity;

import android.content.Context;

import shared.modules.common.core.util.SpUtil;

import app.edu.base.core.util.GsonHolder;

/** Keeps the signed-in user, as JSON in the app's preferences. */
public class UserCache {

    private static final String KEY = "user_cache";
    private static final UserCache INSTANCE = new UserCache();

    /**
     * The context is not used; every call returns the same instance.
     */
    public static UserCache getInstance(Context context) {
        return INSTANCE;
    }

    public UserBean getUserCache() {
        return GsonHolder.getInstance().getGson().fromJson(SpUtil.getInstance().getString(KEY), UserBean.class);
    }

    public boolean hasUserInfo() {
        // Checks only that some string is stored, not that it parses to a user.
        return SpUtil.getInstance().getString(KEY) != null;
    }

    public void saveUserCache(UserBean user) {
        SpUtil.getInstance().put(KEY, GsonHolder.getInstance().getGson().toJson(user));
    }
}
