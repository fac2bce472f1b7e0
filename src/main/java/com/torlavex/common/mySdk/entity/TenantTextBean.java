package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/** The tenant's texts for the privacy dialog: its title and the policy itself. */
public class TenantTextBean {

    /**
     * No setters, so both fields come only from JSON and stay null when a key is missing.
     */
    @SerializedName("privacy_title")
    private String privacyTitle;
    @SerializedName("privacy_content")
    private String privacyContent;

    public String getPrivacyTitle() {
        return privacyTitle;
    }

    public String getPrivacyContent() {
        return privacyContent;
    }
}
