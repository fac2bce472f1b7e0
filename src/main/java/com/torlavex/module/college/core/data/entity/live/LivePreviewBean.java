/*
 * Gson model for one live teaser's detail view: the teaser's title, summary and time, its section,
 * and the presenting teacher's id, name, photo and summary. It has only getters, so its fields get
 * values solely through deserialization. The time stays as the server's string, with no parsing
 * here.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class LivePreviewBean {

    @SerializedName("teaser_id")
    private String id;
    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("section_id")
    private String sectionId;
    @SerializedName("teaser_title")
    private String title;
    @SerializedName("section_title")
    private String sectionTitle;
    @SerializedName("teaser_summary")
    private String summary;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_summary")
    private String teacherSummary;
    @SerializedName("teacher_photo")
    private String teacherPhoto;
    @SerializedName("teaser_time")
    private String time;
    /**
     * Raw int from teaser_status; this class assigns its values no meaning.
     */
    @SerializedName("teaser_status")
    private int status;


    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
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

    public String getTeacherSummary() {
        return teacherSummary;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
