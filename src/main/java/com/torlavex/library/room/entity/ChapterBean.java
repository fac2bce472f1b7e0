/*
 * Gson fills these fields from the JSON keys named in the SerializedName annotations; a chapter
 * holds its title, the trial count and its list of sections. Each section adds getters that turn
 * codes into display text. getTypeText and getProgressStatusText index fixed arrays and return an
 * empty string for codes outside them, and byteToMB formats the byte size. Course id and chapter
 * title are the only section fields with setters.
 */
package com.torlavex.library.room.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

/**
 * A course chapter with its sections, as the chapter and try-course endpoints send it.
 */
public class ChapterBean {

    @SerializedName("chapter_title")
    private String title;
    /**
     * Number of sections in the chapter that may be watched on trial.
     */
    @SerializedName("count_audition")
    private int advanceLookCount;
    /**
     * Gson leaves this null when the key is missing.
     */
    @SerializedName("section_list")
    private List<SectionBean> sectionBeans;

    public String getTitle() {
        return title;
    }

    public int getAdvanceLookCount() {
        return advanceLookCount;
    }

    public List<SectionBean> getSectionBeans() {
        return sectionBeans;
    }

    /**
     * A section: type 1 video, 2 audio, 3 live preview, 4 live. Media time is in seconds and media
     * size in bytes.
     */
    public static class SectionBean {

        /**
         * Index 0 is empty so a type code indexes its text directly; type 2 gives "音频".
         */
        private static final String[] TYPE_TEXTS = {"", "视频", "音频", "预告", "直播"};
        /**
         * Indexed directly by progressStatus, 0 to 2.
         */
        private static final String[] STATUS_TEXTS = {"未学习", "学习中", "已学完"};

        @SerializedName("section_id")
        private String id;
        @SerializedName("section_title")
        private String title;
        @SerializedName("section_type")
        private int type;
        @SerializedName("audition")
        private int audition;
        /**
         * 0 not started, 1 in progress, 2 finished.
         */
        @SerializedName("study_status")
        private int progressStatus;
        @SerializedName("teaser_time")
        private String teaserTime;
        @SerializedName("living_time")
        private String livingTime;
        @SerializedName("media_length")
        private int mediaTime;
        @SerializedName("media_path")
        private String mediaPath;
        /**
         * A long, so sizes above Integer.MAX_VALUE bytes fit.
         */
        @SerializedName("media_size")
        private long mediaSize;
        @SerializedName("course_id")
        private String courseId;
        @SerializedName("chapter_title")
        private String chapterTitle;
        /**
         * Transient, so Gson neither reads nor writes it; it is false after parsing.
         */
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getTypeText() {
            // Type 0, a negative code or one above 4 returns ""; e.g. type 4 returns "直播".
            return type > 0 && type < TYPE_TEXTS.length ? TYPE_TEXTS[type] : "";
        }

        public int getAudition() {
            return audition;
        }

        public int getProgressStatus() {
            return progressStatus;
        }

        public String getProgressStatusText() {
            // A code below 0 or above 2 returns "".
            return progressStatus >= 0 && progressStatus < STATUS_TEXTS.length ? STATUS_TEXTS[progressStatus] : "";
        }

        public String getTeaserTime() {
            return teaserTime;
        }

        public String getLivingTime() {
            return livingTime;
        }

        public int getMediaTime() {
            return mediaTime;
        }

        public String getMediaPath() {
            return mediaPath;
        }

        /**
         * Media size in megabytes with one decimal, e.g. 13107200 bytes gives "12.5M".
         */
        public String byteToMB() {
            // Divides by 1048576 (1024*1024) in float; Locale.US keeps the decimal point a dot
            // whatever the device locale.
            return String.format(Locale.US, "%.1fM", mediaSize / 1048576f);
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public void setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
