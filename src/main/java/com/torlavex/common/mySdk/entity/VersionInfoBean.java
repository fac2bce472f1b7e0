package com.torlavex.common.mySdk.entity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;

/** The latest app version: its version code, download URL and release notes. */
public class VersionInfoBean {

    @SerializedName("version_code")
    private int code;
    @SerializedName("download_url")
    private String url;
    @SerializedName("version_desc")
    private String desc;

    /** True when this version is newer than the installed one. */
    public boolean isHaveNewVersion(Context context) {
        try {
            // Equal codes mean no update. A version_code missing from the JSON stays 0, which does
            // not count as newer than any installed code of 0 or more.
            return code > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, no update is offered.
            return false;
        }
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
