/*
 * A Gson-mapped course entry with Parcelable support, carrying identity, text, prices, counts,
 * status flags, a tag and an optional list of HomeSectionBean sections. Display helpers derive
 * values: getListDesc builds a section-count line with an optional tag, getHighlightSummary falls
 * back to the plain summary, and isNew and isPackage test raw integer codes. Parceling writes
 * nineteen values in a fixed order, with the section list last, and reads them back the same way.
 */
package com.torlavex.module.college.core.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseBean implements Parcelable {

    @SerializedName("course_id")
    private String id;    // 课程id

    @SerializedName("course_title")
    private String title;    // 标题

    @SerializedName("course_summary")
    private String desc;        // 描述

    @SerializedName("course_poster")
    private String coverUrl;            // 封面图链接

    @SerializedName("price_new")
    private double price;   // 现价

    /**
     * payCount is kept as an unparsed string, unlike the integer counts.
     */
    @SerializedName("payCount")
    private String pageViews;     // 浏览量

    @SerializedName("course_desc")
    private String introduce;    // 介绍

    /**
     * The raw course_status value; isNew treats only 1 as new.
     */
    @SerializedName("course_status")
    private int isNew;

    @SerializedName("course_type")
    private int courseType; // 课程类型

    @SerializedName("teacher_name")
    private String teacherName;

    @SerializedName("course_discount_price")
    private double discountPrice;

    @SerializedName("count_time")
    private int duration;

    @SerializedName("highlight_summary")
    private String highlightSummary;

    @SerializedName("price_old")
    private double oldPrice;

    @SerializedName("course_tag")
    private String tag;

    @SerializedName("count_sale")
    private int totalCount;

    @SerializedName("count_section")
    private int totalSection;

    @SerializedName("section_list")
    private List<HomeSectionBean> sectionBeans;

    /**
     * The raw is_own integer, returned as is by getIsOwn; no boolean helper interprets it.
     */
    @SerializedName("is_own")
    private int isOwn;

    public CourseBean() {}

    /**
     * A course_type of 2 marks a package.
     */
    public boolean isPackage() {
        return courseType == 2;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Example: totalSection 12 with tag vip gives the fixed prefix, 12, the fixed suffix, then the
     * separator and vip; a null or empty tag leaves only the count text. Unlike
     * BundleBean.getListDesc, it counts sections rather than courses plus subjects.
     */
    public String getListDesc() {
        StringBuilder builder = new StringBuilder();
        builder.append("课程：共");
        builder.append(totalSection);
        builder.append("节");

        if (!TextUtils.isEmpty(tag)) {
            builder.append("  |  ").append(tag);
        }

        return builder.toString();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalSection() {
        return totalSection;
    }

    public int getDuration() {
        return duration;
    }

    public List<HomeSectionBean> getSectionBeans() {
        return sectionBeans;
    }

    public void setSectionBeans(List<HomeSectionBean> sectionBeans) {
        this.sectionBeans = sectionBeans;
    }

    /**
     * Falls back to desc when highlight_summary is null or empty, so the result is null only when
     * both are missing.
     */
    public String getHighlightSummary() {
        if (TextUtils.isEmpty(highlightSummary)) {
            return desc;
        }
        return highlightSummary;
    }

    /**
     * Only 1 counts as new; 0, a missing key or any other value gives false.
     */
    public boolean isNew() {
        return isNew == 1;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getPageViews() {
        return pageViews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(coverUrl);
        dest.writeDouble(price);
        dest.writeString(pageViews);
        dest.writeString(introduce);
        dest.writeInt(isNew);
        dest.writeInt(isOwn);
        dest.writeString(teacherName);
        dest.writeString(highlightSummary);
        dest.writeDouble(discountPrice);
        dest.writeDouble(oldPrice);
        dest.writeInt(totalCount);
        dest.writeInt(totalSection);
        dest.writeInt(duration);
        dest.writeInt(courseType);
        dest.writeString(tag);
        // Each element must be a type that Parcel's generic value writing accepts, or writing
        // throws.
        dest.writeList(sectionBeans);
    }

    public CourseBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        desc = in.readString();
        coverUrl = in.readString();
        price = in.readDouble();
        pageViews = in.readString();
        introduce = in.readString();
        isNew = in.readInt();
        isOwn = in.readInt();
        teacherName = in.readString();
        highlightSummary = in.readString();
        discountPrice = in.readDouble();
        oldPrice = in.readDouble();
        totalCount = in.readInt();
        totalSection = in.readInt();
        duration = in.readInt();
        courseType = in.readInt();
        tag = in.readString();
        // The list is created before readList fills it, so a null list written by writeToParcel
        // comes back as an empty list rather than null.
        sectionBeans = new ArrayList<>();
        // The HomeSectionBean class loader lets Parcel resolve that class when it rebuilds the
        // elements.
        in.readList(sectionBeans, HomeSectionBean.class.getClassLoader());
    }

    /**
     * Lets intents and bundles recreate CourseBean instances and arrays from a Parcel.
     */
    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel in) {
            return new CourseBean(in);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };
}
