package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/** A teacher's short video ("watch point"); the video URL is relative to the media host. */
public class WatchPointBean {

    @SerializedName("watch_title")
    private String title;
    /**
     * Stored as sent; nothing here joins it to the media host.
     */
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("teacher_photo")
    private String teacherHeadPortrait;
    /**
     * Kept as the server sent it.
     */
    @SerializedName("share_url")
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTeacherHeadPortrait() {
        return teacherHeadPortrait;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
