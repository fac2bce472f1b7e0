/*
 * Holds one course's detail record as Gson fills it from the server's snake_case keys, and hands
 * the values to callers through getters. Most getters return the stored field unchanged. getIsBuy
 * turns the numeric flag into a boolean, and getShareUrl builds its link at call time from cached
 * tenant and user data rather than returning the stored share_url value. Only some fields have
 * setters, so the rest get values only through deserialization.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;

import app.course.model.BundleInfo;

import java.util.List;

/**
 * 课程详情实体
 */
public class CourseDetailsBean {

    @SerializedName("course_id")
    private String id; //       课程
    @SerializedName("give_id")
    private String giveId; //       赠课id
    @SerializedName("give_status")
    private int gaveStatus; //        是否可赠送
    @SerializedName("course_title")
    private String title; //        课程标题
    @SerializedName("course_poster")
    private String coverUrl; //        课程封面
    /**
     * Has no annotation, so Gson reads it from a key spelled exactly attachment_path.
     */
    private String attachment_path; //        课程资料
    @SerializedName("type_name_first")
    private String typeNameFirst; //        课程所属一级分类
    @SerializedName("type_name_second")
    private String typeNameSecond; //        课程所属二级分类
    @SerializedName("issue_status")
    private int issueStatus; //是否已经分发
    @SerializedName("count_section")
    private int sectionCount; //        课程总节数
    @SerializedName("count_sale")
    private int totalBoughtPeople; //        课程售卖个数
    @SerializedName("count_media_length")
    private int mediaDuration; //        课程视频总时长
    /**
     * Read through getIsBuy, which counts only the value 1 as bought.
     */
    @SerializedName("have_status")
    private int isBuy; //        是否已购买，1是
    @SerializedName("section_audition")
    private int audition; //        是否有试听
    @SerializedName("course_newst")
    private int isLatest; // 是否最新的
    /**
     * Both prices are kept as the parsed doubles; nothing in this class rounds or formats them.
     */
    @SerializedName("price_new")
    private double price; //        现在价格
    @SerializedName("price_old")
    private double oldPrice; //        原价
    @SerializedName("course_summary")
    private String summary; // 描述
    @SerializedName("course_teacher")
    private String teacherIds; //        讲师
    @SerializedName("course_description")
    private String desc; //        课程内容
    /**
     * Gson fills this from share_url, and setShareUrl writes it, but getShareUrl builds its result
     * without reading it.
     */
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * Holds whatever list Gson built from specification_list, and stays null when that key is
     * absent from the response.
     */
    @SerializedName("specification_list")
    private List<BundleInfo.SpecItem> specsInfoList; //        规格/课程 包信息

    public String getAttachment_path() {
        return attachment_path;
    }

    public int getAudition() {
        return audition;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getGaveStatus() {
        return gaveStatus;
    }

    public String getGiveId() {
        return giveId;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns true only for 1. A 0, a missing key (the field stays at 0) or any other number all
     * give false.
     */
    public boolean getIsBuy() {
        return isBuy == 1;
    }

    public int getIsLatest() {
        return isLatest;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public double getPrice() {
        return price;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    /**
     * Builds the link on every call as the tenant's cached web site, then
     * /h5/pages/details/course, with this course's id as courseId and the cached user's invitation
     * code as invitation_code. The id is inserted without URL encoding. Both caches must already
     * hold data, because the tenant and user objects are dereferenced with no null check.
     */
    public String getShareUrl() {
        TenantInfoBean tenant = TenantInfoBean.getCacheData();
        UserBean userBean = UserCache.getInstance(BaseApp.getInstance()).getUserCache();
        return String.format("%s/h5/pages/details/course?courseId=%s&invitation_code=%s",
                tenant.getWebSite(),
                id,
                userBean.getInvitationCode());
    }

    public List<BundleInfo.SpecItem> getSpecsInfoList() {
        return specsInfoList;
    }

    public String getSummary() {
        return summary;
    }

    public String getTeacherIds() {
        return teacherIds;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalBoughtPeople() {
        return totalBoughtPeople;
    }

    public String getTypeNameFirst() {
        return typeNameFirst;
    }

    public String getTypeNameSecond() {
        return typeNameSecond;
    }

    public void setAttachment_path(String attachment_path) {
        this.attachment_path = attachment_path;
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes the raw int, so any flag value can be stored; getIsBuy later reads it back only as 1
     * or not 1.
     */
    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsLatest(int isLatest) {
        this.isLatest = isLatest;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBoughtPeople(int totalBoughtPeople) {
        this.totalBoughtPeople = totalBoughtPeople;
    }
}
