package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

import shared.modules.common.core.util.SpUtil;

import app.edu.base.core.util.GsonHolder;

/** The tenant (the school running the app); the last one loaded is cached. */
public class TenantInfoBean {

    /**
     * Each stored value is the whole bean as JSON; the key is shared by getCacheData and
     * setCacheData.
     */
    private static final String KEY = "tenant_info";

    @SerializedName("tenant_name")
    private String tenant_name;
    /**
     * The JSON key, not the field name, is what the server sends and the cache keeps, so changing
     * it stops old cached tenants from reading back.
     */
    @SerializedName("web_site")
    private String webSite;

    /** The cached tenant, null before the first load. */
    public static TenantInfoBean getCacheData() {
        // Each call parses the stored JSON again and returns a new object, so changes to it are
        // not cached until setCacheData.
        return GsonHolder.getInstance().getGson().fromJson(SpUtil.getInstance().getString(KEY), TenantInfoBean.class);
    }

    public static void setCacheData(TenantInfoBean bean) {
        // Overwrites any tenant stored before.
        SpUtil.getInstance().put(KEY, GsonHolder.getInstance().getGson().toJson(bean));
    }

    public String getTenant_name() {
        return tenant_name;
    }

    /** Base URL of the tenant's H5 pages. */
    public String getWebSite() {
        return webSite;
    }
}
