/*
 * Read-only holder for one live session in a list, filled by Gson from the JSON key in each
 * @SerializedName; nothing else sets the fields. It mixes course-level data (title, poster, type
 * name, sale and section counts) with section-level data (section id and title) and the teacher's
 * name and picture. String keys that are missing stay null, and counts that are missing stay 0.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class LivingBean {

    /**
     * 直播id
     */
    @SerializedName("teaser_id")
    private String id;
    /**
     * 直播开始时间
     */
    @SerializedName("start_time")
    private String beginTime;
    /**
     * 直播标题
     */
    @SerializedName("course_title")
    private String title;
    /**
     * 直播简介
     */
    @SerializedName("section_title")
    private String desc;
    /**
     * 课程封面
     */
    @SerializedName("course_poster")
    private String coverUrl;
    /**
     * 老师姓名
     */
    @SerializedName("teacher_name")
    private String teacherName;
    /**
     * 老师 头像
     */
    @SerializedName("teacher_poster")
    private String teacherHeadPortrait;
    /**
     * 课程大类
     */
    @SerializedName("type_name")
    private String typeName;
    /**
     * 小节id
     */
    @SerializedName("section_id")
    private String sectionId;
    /**
     * 课程总售
     */
    @SerializedName("count_sale")
    private int totalPay;
    /**
     * 课程总小节
     */
    @SerializedName("count_section")
    private int totalSection;

    public String getBeginTime() {
        return beginTime;
    }

    public String getCoverUrl() {
        return coverUrl;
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

    public String getTeacherHeadPortrait() {
        return teacherHeadPortrait;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPay() {
        return totalPay;
    }

    public int getTotalSection() {
        return totalSection;
    }

    public String getTypeName() {
        return typeName;
    }
}
