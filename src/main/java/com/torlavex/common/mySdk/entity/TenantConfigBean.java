/*
 * Holds the tenant's settings as Gson reads them, and keeps the last copy in two places: as JSON
 * under one storage key, parsed again on each getCacheData call, and in a process-wide LiveData
 * that setCacheData posts to. Callers pass loaded settings to setCacheData, then either read
 * getCacheData or observe onGetTenantConfigResult to react when new settings arrive. The getters
 * return the server values unchanged, with the reward and contact values kept as strings.
 */
package com.torlavex.common.mySdk.entity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.annotations.SerializedName;

import shared.modules.common.core.util.SpUtil;

import app.edu.base.core.util.GsonHolder;

/** The tenant's settings; the last one loaded is cached and announced. */
public class TenantConfigBean {

    private static final String KEY = "tenant_config";
    /**
     * Starts with no value, so observers hear nothing until setCacheData runs in this process;
     * settings stored earlier are not replayed here.
     */
    private static final MutableLiveData<TenantConfigBean> RESULT = new MutableLiveData<>();

    @SerializedName("system_content_comment")
    private Integer system_content_comment;
    @SerializedName("contract_phone")
    private String contract_phone;
    @SerializedName("contract_supervise_enable")
    private int contract_supervise_enable;
    @SerializedName("contract_supervise_phone")
    private String contract_supervise_phone;
    @SerializedName("contract_supervise_service")
    private String contract_supervise_service;
    @SerializedName("reward_score_daily_sign")
    private String reward_score_daily_sign;
    @SerializedName("reward_score_share_course")
    private String reward_score_share_course;
    @SerializedName("reward_score_course_study_complete")
    private String reward_score_course_study_complete;
    @SerializedName("reward_score_invitation_reward")
    private String reward_score_invitation_reward;
    @SerializedName("system_tenant_logo")
    private String system_tenant_logo;
    @SerializedName("system_type_status")
    private int system_type_status;
    @SerializedName("risk")
    private int risk;

    /** The cached settings, null before the first load. */
    public static TenantConfigBean getCacheData() {
        // Parses the stored JSON on every call, so each call returns a new object; when the stored
        // string is null, Gson returns null.
        return GsonHolder.getInstance().getGson().fromJson(SpUtil.getInstance().getString(KEY), TenantConfigBean.class);
    }

    /** Caches the settings and announces them to {@link #onGetTenantConfigResult()}. */
    public static void setCacheData(TenantConfigBean bean) {
        SpUtil.getInstance().put(KEY, GsonHolder.getInstance().getGson().toJson(bean));
        // postValue may be called from any thread; observers get the value on the main thread, and
        // if several posts come before delivery only the last is seen.
        RESULT.postValue(bean);
    }

    public static LiveData<TenantConfigBean> onGetTenantConfigResult() {
        return RESULT;
    }

    public Integer getSystem_content_comment() {
        return system_content_comment;
    }

    public String getContract_phone() {
        return contract_phone;
    }

    public int getContract_supervise_enable() {
        return contract_supervise_enable;
    }

    public String getContract_supervise_phone() {
        return contract_supervise_phone;
    }

    public String getContract_supervise_service() {
        return contract_supervise_service;
    }

    public String getReward_score_daily_sign() {
        return reward_score_daily_sign;
    }

    public String getReward_score_share_course() {
        return reward_score_share_course;
    }

    public String getReward_score_course_study_complete() {
        return reward_score_course_study_complete;
    }

    public String getReward_score_invitation_reward() {
        return reward_score_invitation_reward;
    }

    public String getSystem_tenant_logo() {
        return system_tenant_logo;
    }

    public int getSystem_type_status() {
        return system_type_status;
    }

    public int getRisk() {
        return risk;
    }
}
