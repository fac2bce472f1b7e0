/*
 * Gson model for one replay of a live lesson. LiveBean.clone(LiveRecordBean) copies it into a
 * replay item, and that is the only clone that carries courseId and a duration.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class LiveRecordBean {

    @SerializedName("teaser_id")
    private String id;
    /**
     * Has no annotation, so Gson reads the key duration. LiveBean turns it into its minute total
     * by integer division by 60.
     */
    private int duration;
    @SerializedName("teaser_title")
    private String desc;
    @SerializedName("course_title")
    private String title;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("start_time")
    private String beginTime;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("course_id")
    private String courseId;
    @SerializedName("section_id")
    private String sectionId;

    public String getBeginTime() {
        return beginTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }
}
