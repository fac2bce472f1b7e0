/*
 * Holds one notice parsed from JSON. The read flag is stored as the raw int and exposed as a
 * boolean that is true only when the value equals 1. setIsLook takes the raw int, so any value
 * other than 1 reads back as unread.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A message notice of the signed-in user; is_look is 1 once it has been read.
 */
public class MessageNoticeBean {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("time")
    private String time;
    @SerializedName("content")
    private String content;
    @SerializedName("is_look")
    private int isLook;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsLook() {
        return isLook == 1;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }
}
