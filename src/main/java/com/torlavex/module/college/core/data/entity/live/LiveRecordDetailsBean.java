package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Replays of a record's course; the converted list given to setLiveBeans is not kept.
 */
public class LiveRecordDetailsBean {

    @SerializedName("record_list")
    private List<LiveRecordBean> liveRecordBeans;

    /**
     * Null when record_list is absent from the JSON.
     */
    public List<LiveRecordBean> getLiveRecordBeans() {
        return liveRecordBeans;
    }

    public void setLiveBeans(List<LiveBean> liveBeans) {
    }
}
