/*
 * Gson-mapped record of a purchased bundle, filled from the JSON keys in its annotations. Getters
 * return the stored values, except getAmountContent, which combines two counts into one.
 */
package com.torlavex.module.me.data.entity;

import com.google.gson.annotations.SerializedName;

public class MyBundleBean {

    /**
     * Filled from "count_sale", the number of times the bundle was sold.
     */
    @SerializedName("count_sale")
    private int amountBought;
    @SerializedName("count_course")
    private int amountContent;
    @SerializedName("count_subject")
    private int amountOfSubject;
    @SerializedName("package_poster")
    private String coverUrl;
    @SerializedName("expire_time")
    private String expireTime;
    @SerializedName("package_id")
    private String id;
    @SerializedName("package_tag")
    private String tag;
    @SerializedName("package_title")
    private String title;

    public int getAmountBought() {
        return amountBought;
    }

    public int getAmountContent() {
        // Adds courses and subjects, so MyBundleAdapter shows a single content total: 4 courses
        // plus 1 subject gives 5.
        return amountContent + amountOfSubject;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
