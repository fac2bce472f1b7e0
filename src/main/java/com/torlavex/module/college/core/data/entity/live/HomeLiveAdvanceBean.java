/*
 * Gson model for an upcoming live lesson on the home page. LiveBean.clone copies it into an item
 * marked as upcoming, moving time into beginTime and summary into desc. That clone does not copy
 * courseId.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class HomeLiveAdvanceBean {

    @SerializedName("teaser_id")
    private String id;
    /**
     * Filled from teaser_title, and becomes the LiveBean description after cloning.
     */
    @SerializedName("teaser_title")
    private String summary; //课程概述
    @SerializedName("course_title")
    private String title;// 课程名称
    @SerializedName("teacher_name")
    private String teacherName; //老师名称

    /**
     * Kept as the server's text. LiveBean later parses it with the pattern yyyy-MM-dd HH:mm:ss.
     */
    @SerializedName("teaser_time")
    private String time; //开课时间
    @SerializedName("type_name")
    private String typeName; // 课程类型
    @SerializedName("course_id")
    private String courseId;
    @SerializedName("section_id")
    private String sectionId;

    public String getCourseId() {
        return courseId;
    }

    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }
}
