/*
 * Holds a trial course's title and its sections, reusing the SectionBean type nested in
 * ChapterBean. Gson fills both from course_title and section_list.
 */
package com.torlavex.module.college.core.data.entity.project;

import com.google.gson.annotations.SerializedName;
import com.torlavex.library.room.entity.ChapterBean;

import java.util.List;

public class TryCourseBean {

    /**
     * 试听课标题
     */
    @SerializedName("course_title")
    private String title;
    /**
     * 试听课列表
     */
    @SerializedName("section_list")
    private List<ChapterBean.SectionBean> list;

    public List<ChapterBean.SectionBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
}
