/*
 * Gson-mapped record of a purchased course, each field filled from the JSON key named in its
 * SerializedName annotation. Getters return the fields unchanged, except getDuration. That getter
 * ignores the stored duration field and computes the share of sections learned.
 * BoughtCourseAdapter uses that ratio for both its percentage text and its progress arc.
 */
package com.torlavex.module.me.data.entity;

import com.google.gson.annotations.SerializedName;

public class BoughtCourseBean {
    @SerializedName("count_sale")
    private int countSale;
    @SerializedName("course_status")
    private String courseStatus;
    @SerializedName("course_poster")
    private String coverUrl;
    /**
     * Has no annotation, so Gson fills it from a key named "duration"; no getter in this class
     * reads it.
     */
    private float duration;
    @SerializedName("expire_time")
    private String expireTime;
    @SerializedName("group_logo")
    private String groupCover;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupTitle;
    @SerializedName("course_id")
    private String id;
    /**
     * Numerator of getDuration.
     */
    @SerializedName("count_study")
    private int learnedSectionNumber;
    @SerializedName("course_price")
    private String price;
    @SerializedName("room_id")
    private String roomId;
    @SerializedName("room_title")
    private String roomTitle;
    /**
     * Days left on the course as sent by the server; BoughtCourseAdapter does not read it.
     */
    @SerializedName("surplus_days")
    private int surplusDays;
    @SerializedName("course_tag")
    private String tag;
    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_photo")
    private String teacherPortrait;
    @SerializedName("course_title")
    private String title;
    /**
     * Denominator of getDuration.
     */
    @SerializedName("count_section")
    private int totalSectionNumber;

    public int getCountSale() {
        return countSale;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public float getDuration() {
        // Float division, so 3 learned of 12 gives 0.25. With a total of 0, the result is NaN or
        // Infinity rather than an exception.
        return learnedSectionNumber / (float) totalSectionNumber;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGroupCover() {
        return groupCover;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getId() {
        return id;
    }

    public int getLearnedSectionNumber() {
        return learnedSectionNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public int getSurplusDays() {
        return surplusDays;
    }

    public String getTag() {
        return tag;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPortrait() {
        return teacherPortrait;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalSectionNumber() {
        return totalSectionNumber;
    }
}
