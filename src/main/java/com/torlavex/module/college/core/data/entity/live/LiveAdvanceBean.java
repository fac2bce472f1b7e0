/*
 * Gson model for an upcoming live lesson in a schedule list. LiveBean.clone turns it into an
 * upcoming item and copies every field except courseId.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class LiveAdvanceBean {

    @SerializedName("teaser_id")
    private String id;
    /**
     * Filled from section_title, so after cloning, the LiveBean description is the section title.
     */
    @SerializedName("section_title")
    private String desc;
    @SerializedName("course_title")
    private String title;
    @SerializedName("teacher_name")
    private String teacherName;
    /**
     * Kept unparsed. getConvertBeginTime reads it as yyyy-MM-dd HH:mm:ss and counts an unreadable
     * value as the current time.
     */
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
