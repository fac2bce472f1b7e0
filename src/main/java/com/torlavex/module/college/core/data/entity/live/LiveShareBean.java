/*
 * Read-only holder for one live-session share record: course, section and teacher data plus the
 * session's own id, time and title. Gson fills each field from the JSON key in its
 * @SerializedName. There are no setters or constructors, so deserialization is the only way values
 * get in, and a key missing from the response leaves its field null. Every field is a String, the
 * time included, so callers parse or format it themselves.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class LiveShareBean {

    /**
     * 直播课程id
     */
    @SerializedName("course_id")
    private String courseId;
    /**
     * 直播课程名字
     */
    @SerializedName("course_title")
    private String courseTitle;
    /**
     * 直播id
     */
    @SerializedName("teaser_id")
    private String id;
    /**
     * 小节id
     */
    @SerializedName("section_id")
    private String sectionId;
    /**
     * 小节名字
     */
    @SerializedName("section_title")
    private String sectionTitle;
    /**
     * 老师id
     */
    @SerializedName("teacher_id")
    private String teacherId;
    /**
     * 老师名字
     */
    @SerializedName("teacher_name")
    private String teacherName;
    /**
     * 老师头像
     */
    @SerializedName("teacher_photo")
    private String teacherPhoto;
    /**
     * 时间
     */
    @SerializedName("teaser_time")
    private String time;
    /**
     * 标题
     */
    @SerializedName("teaser_title")
    private String title;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
