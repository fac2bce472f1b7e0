/*
 * Groups three lists for a project's live page: current live sessions, recorded sessions and
 * upcoming teasers, each deserialized by Gson from its own key. A list whose key is missing stays
 * null, so callers check for null before iterating.
 */
package com.torlavex.module.college.core.data.entity.project;

import com.google.gson.annotations.SerializedName;
import com.torlavex.module.college.core.data.entity.live.LiveAdvanceBean;
import com.torlavex.module.college.core.data.entity.live.LiveRecordBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;

import java.util.List;

public class ProjectLiveListBean {

    /**
     * 直播列表
     */
    @SerializedName("live_list")
    private List<LivingBean> liveList;
    /**
     * 录播列表
     */
    @SerializedName("record_list")
    private List<LiveRecordBean> recordList;
    /**
     * 预告列表
     */
    @SerializedName("teaser_list")
    private List<LiveAdvanceBean> teaserList;

    public List<LivingBean> getLiveList() {
        return liveList;
    }

    public List<LiveRecordBean> getRecordList() {
        return recordList;
    }

    public List<LiveAdvanceBean> getTeaserList() {
        return teaserList;
    }
}
