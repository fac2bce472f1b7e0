/*
 * A Gson-mapped listing entry for a package, with JSON keys mapped onto fields and Parcelable
 * support so it can travel in intents or bundles. getListDesc and getTotalContent derive display
 * values from the course and subject counts, and isPackage tests package_type. Parceling writes
 * and reads the thirteen keyed fields in one fixed order. firstPosition and lastPosition are not
 * parceled, so they are 0 on the receiving side.
 */
package com.torlavex.module.college.core.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BundleBean implements Parcelable {

    @SerializedName("package_id")
    private String id;
    @SerializedName("package_title")
    private String title;
    @SerializedName("package_summary")
    private String summary;
    @SerializedName("package_poster")
    private String coverUrl;
    @SerializedName("count_course")
    private int totalCourse;
    @SerializedName("count_subject")
    private int amountOfSubject;
    @SerializedName("price_new")
    private double price;
    @SerializedName("count_sale")
    private int saleCount;
    @SerializedName("package_tag")
    private String tag;
    @SerializedName("highlight_summary")
    private String highlightSummary;

    @SerializedName("package_type")
    private int bundleType;

    @SerializedName("price_old")
    private double oldPrice;

    @SerializedName("count_item")
    private int countItem;

    public int getCountItem() {
        return countItem;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    /**
     * True only when package_type is 2; any other value, including a missing key that leaves the
     * default 0, returns false.
     */
    public boolean isPackage() {
        return bundleType == 2;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getTotalCourse() {
        return totalCourse;
    }

    public double getPrice() {
        return price;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public String getTag() {
        return tag;
    }

    public String getHighlightSummary() {
        return highlightSummary;
    }

    /**
     * Example: 3 courses, 2 subjects and tag hot give the fixed prefix, 5, the fixed suffix, then
     * two spaces, a bar, two spaces and hot. A null or empty tag omits the separator and the tag.
     */
    public String getListDesc() {
        StringBuilder builder = new StringBuilder();
        builder.append("套餐：共");
        builder.append(getTotalContent());
        builder.append("内容");

        if (!TextUtils.isEmpty(tag)) {
            builder.append("  |  ").append(tag);
        }

        return builder.toString();
    }

    public int getAmountOfSubject() {
        return amountOfSubject;
    }

    /**
     * Changing this also changes what getTotalContent and getListDesc report.
     */
    public void setAmountOfSubject(int amountOfSubject) {
        this.amountOfSubject = amountOfSubject;
    }

    /**
     * Courses plus subjects, for example 4 + 1 = 5.
     */
    public int getTotalContent() {
        return totalCourse + amountOfSubject;
    }

    /**
     * Public mutable positions with no explicit JSON key and no place in the Parcel, so callers
     * assign them after the object is built.
     */
    public int firstPosition, lastPosition;

    /**
     * No-arg constructor for Gson; every field keeps its Java default until JSON fills it.
     */
    public BundleBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(coverUrl);
        dest.writeInt(totalCourse);
        dest.writeInt(amountOfSubject);
        dest.writeDouble(price);
        dest.writeInt(saleCount);
        dest.writeString(tag);
        dest.writeString(highlightSummary);
        dest.writeInt(bundleType);
        dest.writeDouble(oldPrice);
        dest.writeInt(countItem);
    }


    /**
     * Adding a field means appending a matching write and read at the same position on both sides,
     * otherwise strings, ints and doubles shift onto the wrong fields.
     */
    public BundleBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        summary = in.readString();
        coverUrl = in.readString();
        totalCourse = in.readInt();
        amountOfSubject = in.readInt();
        price = in.readDouble();
        saleCount = in.readInt();
        tag = in.readString();
        highlightSummary = in.readString();
        bundleType = in.readInt();
        oldPrice = in.readDouble();
        countItem = in.readInt();
    }

    /**
     * Used by the Parcel framework to rebuild single instances and typed arrays of this class.
     */
    public static final Creator<BundleBean> CREATOR = new Creator<BundleBean>() {
        @Override
        public BundleBean createFromParcel(Parcel in) {
            return new BundleBean(in);
        }

        @Override
        public BundleBean[] newArray(int size) {
            return new BundleBean[size];
        }
    };
}
