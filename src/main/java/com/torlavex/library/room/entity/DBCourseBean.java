/*
 * A Parcelable course record with id, title, cover URL and a section count, so it can travel
 * between screens as an Intent extra. The count is not in the public constructor: it starts at 0
 * until setChildCount is called.
 */
package com.torlavex.library.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course kept for offline study, with the number of its downloaded sections.
 */
public class DBCourseBean implements Parcelable {

    private String id;
    private String title;
    private String coverUrl;
    private int childCount;

    public DBCourseBean(String id, String title, String coverUrl) {
        this.id = id;
        this.title = title;
        this.coverUrl = coverUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, title, coverUrl, childCount must match the read order in the Parcel
        // constructor below. Reordering or adding a field on one side only shifts every later
        // value.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeInt(childCount);
    }

    protected DBCourseBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        childCount = in.readInt();
    }

    public static final Creator<DBCourseBean> CREATOR = new Creator<DBCourseBean>() {
        @Override
        public DBCourseBean createFromParcel(Parcel in) {
            return new DBCourseBean(in);
        }

        @Override
        public DBCourseBean[] newArray(int size) {
            return new DBCourseBean[size];
        }
    };
}
