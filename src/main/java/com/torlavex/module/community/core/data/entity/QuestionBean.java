/*
 * A read-only Gson bean for one community question, its fields filled from the server keys named
 * in SerializedName.
 */
package com.torlavex.module.community.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A community question; time is the publish date "yyyy-MM-dd".
 */
public class QuestionBean {

    @SerializedName("question_id")
    private String id;
    @SerializedName("question_title")
    private String title;
    @SerializedName("question_content")
    private String content;
    @SerializedName("user_name")
    private String userName;
    /**
     * No setter exists, so this count stays as parsed until a new bean is loaded.
     */
    @SerializedName("count_answer")
    private int answerCount;
    @SerializedName("publish_time")
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getTime() {
        return time;
    }
}
