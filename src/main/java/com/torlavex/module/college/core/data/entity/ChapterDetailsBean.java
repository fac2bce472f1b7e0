/*
 * A Gson-mapped detail record for one lesson section, holding titles, study status, three HLS
 * stream paths, a plain media path, poster, length, text and teaser id. The stream and media
 * fields hold relative paths, and getters and builders prepend fixed hosts before use.
 * buildSuperPlayerModel turns the available streams into quality options for the player and falls
 * back to the plain media file. The deprecated getDefinitionList builds a similar list lazily and
 * caches it.
 */
package com.torlavex.module.college.core.data.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;

import java.util.ArrayList;
import java.util.List;

public class ChapterDetailsBean {

    @SerializedName("section_id")
    private String sectionId;

    @SerializedName("course_title")
    private String courseTitle;

    @SerializedName("chapter_title")
    private String chapterTitle;

    @SerializedName("section_title")
    private String title;

    @SerializedName("study_status")
    private int learningStatus;

    @SerializedName("media_m3u8_hd")
    private String videoUrlHD;

    @SerializedName("media_m3u8_sd")
    private String videoUrlSD;

    @SerializedName("media_m3u8_ld")
    private String videoUrlLD;

    /**
     * Typed as Object, so Gson yields whatever JSON shape arrives, such as a map, list, string or
     * number.
     */
    @SerializedName("media_info")
    private Object mediaInfo;

    @SerializedName("media_poster")
    private String coverUrl;

    @SerializedName("media_length")
    private int videoDuration;

    @SerializedName("media_text")
    private String desc;

    @SerializedName("media_path")
    private String mediaUrl;

    @SerializedName("type_name")
    private String typeName;

    @SerializedName("teaser_id")
    private String teaserId;

    public ChapterDetailsBean() {}

    public class RecordInfo {

        @SerializedName("mediaLength")
        private long mediaLength;

        @SerializedName("mediaLink")
        private String mediaUrl;

        public long getMediaLength() {
            return mediaLength;
        }

        /**
         * Prefixes the same media host that the outer getMediaUrl uses.
         */
        public String getMediaUrl() {
            return "https://media.videohost.example/" + mediaUrl;
        }
    }

    private List<RecordInfo> recordInfoList;

    public String getSectionId() {
        return sectionId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    /**
     * A null or empty value is replaced with an empty string and stored back, so callers can
     * concatenate without null checks; getTitle does the same.
     */
    public String getChapterTitle() {
        if (TextUtils.isEmpty(chapterTitle)) {
            chapterTitle = "";
        }
        return chapterTitle;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public int getLearningStatus() {
        return learningStatus;
    }

    public String getVideoUrlHD() {
        return videoUrlHD;
    }

    public String getVideoUrlSD() {
        return videoUrlSD;
    }

    public String getVideoUrlLD() {
        return videoUrlLD;
    }

    public Object getMediaInfo() {
        return mediaInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public List<RecordInfo> getRecordInfoList() {
        return recordInfoList;
    }

    public void setRecordInfoList(List<RecordInfo> recordInfoList) {
        this.recordInfoList = recordInfoList;
    }

    public String getDesc() {
        return desc;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Joins mediaUrl after the fixed media host, the same host used by RecordInfo and
     * VideoDefinitionBean.
     */
    public String getMediaUrl() {
        return "https://media.videohost.example/" + mediaUrl;
    }

    @Deprecated
    public static class VideoDefinitionBean {
        private String name;
        private String path;

        public VideoDefinitionBean(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return "https://media.videohost.example/" + path;
        }
    }

    private List<VideoDefinitionBean> definitionList;

    /**
     * Built once on first call and cached, in HD, SD, LD order with only non-empty paths included,
     * so later field changes are not reflected. Paths are later prefixed with the media host,
     * unlike buildSuperPlayerModel, which uses the stream host. Example: only SD and LD present
     * gives two entries in that order.
     */
    public List<VideoDefinitionBean> getDefinitionList() {
        if (definitionList == null) {
            definitionList = new ArrayList<>();
            if (!TextUtils.isEmpty(videoUrlHD)) {
                definitionList.add(new VideoDefinitionBean("超清", videoUrlHD));
            }
            if (!TextUtils.isEmpty(videoUrlSD)) {
                definitionList.add(new VideoDefinitionBean("高清", videoUrlSD));
            }
            if (!TextUtils.isEmpty(videoUrlLD)) {
                definitionList.add(new VideoDefinitionBean("流畅", videoUrlLD));
            }
        }
        // Checked on every call, but it can add only once, because the list is non-empty
        // afterwards; the fallback reuses the top-quality label for mediaUrl.
        if (definitionList.isEmpty()) {
            definitionList.add(new VideoDefinitionBean("超清", mediaUrl));
        }
        return definitionList;
    }

    public String getTeaserId() {
        return teaserId;
    }

    /**
     * Creates a new model on every call. Each non-empty stream path becomes one URL on the stream
     * host with its quality label, in HD, SD, LD order; for example, HD and LD present yields two
     * options.
     */
    public SuperPlayerModel buildSuperPlayerModel() {
        String url;
        SuperPlayerModel model = new SuperPlayerModel();
        model.multiURLs = new ArrayList<>();

        if (!TextUtils.isEmpty(videoUrlHD)) {
            url = "https://m3u8.videohost.example/" + videoUrlHD;
            model.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url, "超清"));
        }
        if (!TextUtils.isEmpty(videoUrlSD)) {
            url = "https://m3u8.videohost.example/" + videoUrlSD;
            model.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url, "高清"));
        }
        if (!TextUtils.isEmpty(videoUrlLD)) {
            url = "https://m3u8.videohost.example/" + videoUrlLD;
            model.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url, "流畅"));
        }

        // No HLS variant available: fall back to the original media file
        if (model.multiURLs.isEmpty()) {
            // getMediaUrl supplies the media host prefix, so this single entry points at the media
            // host rather than the stream host.
            url = getMediaUrl();
            model.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url, "原画"));
        }

        return model;
    }
}
