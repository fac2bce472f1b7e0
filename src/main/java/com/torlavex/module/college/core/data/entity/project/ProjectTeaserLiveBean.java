/*
 * Pairs a month number with the list of teasers read from teaser_data, both filled by Gson; the
 * list stays null if its key is absent.
 */
package com.torlavex.module.college.core.data.entity.project;

import com.google.gson.annotations.SerializedName;
import com.torlavex.module.college.core.data.entity.live.LiveAdvanceBean;

import java.util.List;

public class ProjectTeaserLiveBean {

    @SerializedName("teaser_data")
    private List<LiveAdvanceBean> list;

    @SerializedName("month")
    private int month;

    public List<LiveAdvanceBean> getList() {
        return list;
    }

    public int getMonth() {
        return month;
    }
}
