package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Replays of a record's course; liveBeans holds them converted for display.
 */
public class LiveRecordDetailsBean {

    @SerializedName("record_list")
    private List<LiveRecordBean> liveRecordBeans;
    private transient List<LiveBean> liveBeans;

    public List<LiveRecordBean> getLiveRecordBeans() {
        return liveRecordBeans;
    }

    public void setLiveBeans(List<LiveBean> liveBeans) {
        this.liveBeans = liveBeans;
    }
}
