/*
 * Read-only holder for the detail view of one live session: its title and summary, plus the
 * teacher's id, name, picture and summary. Gson fills all of these from the @SerializedName keys.
 * userRole is the only numeric field; when its key is absent it stays 0, which callers cannot tell
 * apart from a 0 that was sent.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class LivingDetailsBean {

    /**
     * 直播id
     */
    @SerializedName("teaser_id")
    private String id;

    /**
     * 直播课程名字
     */
    @SerializedName("teaser_title")
    private String title;

    /**
     * 直播简介
     */
    @SerializedName("teaser_summary")
    private String summary;

    /**
     * 老师名字
     */
    @SerializedName("teacher_name")
    private String teacherName;

    /**
     * 老师头像
     */
    @SerializedName("teacher_poster")
    private String teacherHeadPortrait;

    /**
     * 老师简介
     */
    @SerializedName("teacher_summary")
    private String teacherSummary;

    /**
     * 老师id
     */
    @SerializedName("teacher_id")
    private String teacherId;

    /**
     * 用户权限
     */
    @SerializedName("user_role")
    private int userRole;

    public String getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getTeacherHeadPortrait() {
        return teacherHeadPortrait;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherSummary() {
        return teacherSummary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw user_role number; this class defines no constants for its values.
     */
    public int getUserRole() {
        return userRole;
    }

}
