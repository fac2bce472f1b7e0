/*
 * Carries a section title parsed from JSON and passed through a Parcel. The title is the only
 * field written and read, so writeToParcel and the Parcel constructor must keep the same field
 * order if fields are added.
 */
package com.torlavex.module.college.core.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A section as a course card on the home lists names it.
 */
public class HomeSectionBean implements Parcelable {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    protected HomeSectionBean(Parcel in) {
        title = in.readString();
    }

    public static final Creator<HomeSectionBean> CREATOR = new Creator<HomeSectionBean>() {
        @Override
        public HomeSectionBean createFromParcel(Parcel in) {
            return new HomeSectionBean(in);
        }

        @Override
        public HomeSectionBean[] newArray(int size) {
            return new HomeSectionBean[size];
        }
    };
}
