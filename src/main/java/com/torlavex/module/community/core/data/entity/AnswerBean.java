/*
 * Gson fills this bean from the server's answer fields through the SerializedName keys. Id, user
 * name and content can only be read, while thumb count, thumb status and adopt status also have
 * setters, so a shown answer can be changed in place.
 */
package com.torlavex.module.community.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An answer to a question; thumbStatus 1 when the signed-in user has thumbed it up, adoptStatus 1
 * when the asker has adopted it.
 */
public class AnswerBean {

    @SerializedName("answer_id")
    private String id;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("answer_content")
    private String content;
    @SerializedName("count_thumb")
    private int thumbCount;
    /**
     * setThumbStatus does not touch thumbCount, so a caller that changes one has to set the other
     * itself.
     */
    @SerializedName("thumb_status")
    private int thumbStatus;
    @SerializedName("adopt_status")
    private int adoptStatus;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public int getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public int getAdoptStatus() {
        return adoptStatus;
    }

    public void setAdoptStatus(int adoptStatus) {
        this.adoptStatus = adoptStatus;
    }
}
