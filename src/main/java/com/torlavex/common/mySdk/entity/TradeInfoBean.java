/*
 * Holds one news item as Gson reads it from the news_* keys, with its view count and publish time;
 * the fields are not changed after parsing.
 */
package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * News (trade info) item of a type; time is the publish date "yyyy-MM-dd".
 */
public class TradeInfoBean {

    @SerializedName("news_id")
    private String id;
    @SerializedName("news_title")
    private String title;
    @SerializedName("news_summary")
    private String desc;
    @SerializedName("news_poster")
    private String coverUrl;
    @SerializedName("count_view")
    private int countView;
    @SerializedName("publish_time")
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCountView() {
        return countView;
    }

    /**
     * Returned as the raw string from the server; no date parsing happens here.
     */
    public String getTime() {
        return time;
    }
}
