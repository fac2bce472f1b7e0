/*
 * Read-only holder for a project's home data: the project's id, name, poster and summary, its
 * course totals, and a list of exam calendar entries of the inner ExamCalendarInfo type. Gson
 * fills the fields from each @SerializedName key. The calendar list stays null, not empty, when
 * calendar_list is absent.
 */
package com.torlavex.module.college.core.data.entity.project;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectHomeBean {

    /**
     * 考情日历
     */
    @SerializedName("calendar_list")
    private List<ExamCalendarInfo> calendarList;

    /**
     * 课程总数
     */
    @SerializedName("count_course")
    private int countCourse;

    /**
     * 课程总时长
     */
    @SerializedName("count_length")
    private int countCourseDuration;

    /**
     * 课程总售
     */
    @SerializedName("count_sale")
    private int countSale;
    public String examCountdownTime;

    /**
     * 项目id
     */
    @SerializedName("type_id")
    private String id;

    /**
     * 项目名字
     */
    @SerializedName("type_name")
    private String name;

    /**
     * 项目海报
     */
    @SerializedName("type_poster")
    private String poster;

    /**
     * 项目简介
     */
    @SerializedName("type_summary")
    private String summary;

    public List<ExamCalendarInfo> getCalendarList() {
        return calendarList;
    }

    public int getCountCourse() {
        return countCourse;
    }

    /**
     * Mapped from count_length; this class does not set the unit of this duration.
     */
    public int getCountCourseDuration() {
        return countCourseDuration;
    }

    public int getCountSale() {
        return countSale;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getSummary() {
        return summary;
    }

    public class ExamCalendarInfo {

        /**
         * 考试名字
         */
        @SerializedName("exam_name")
        private String name;
        /**
         * 报名说明
         */
        @SerializedName("exam_remark")
        private String remark;
        /**
         * 考试时间
         */
        @SerializedName("exam_time")
        private String time;

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getTime() {
            return time;
        }
    }
}
