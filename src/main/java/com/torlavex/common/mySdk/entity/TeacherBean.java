/*
 * Carries one teacher as Gson reads it from the teacher_* and is_follow keys, and writes and
 * rebuilds it through a Parcel so it can pass between Android components. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. The follow flag travels as the
 * raw int, so isFollow gives the same answer on both sides.
 */
package com.torlavex.common.mySdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Teacher, parsed from teacher_* keys; is_follow is 1 when the signed-in user follows the teacher.
 */
public class TeacherBean implements Parcelable {

    @SerializedName("teacher_id")
    private String id;
    @SerializedName("teacher_name")
    private String name;
    @SerializedName("teacher_photo")
    private String headPortrait;
    @SerializedName("teacher_summary")
    private String summary;
    /**
     * HTML introduction.
     */
    @SerializedName("teacher_desc")
    private String desc;
    @SerializedName("is_follow")
    private int follow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getSummary() {
        return summary;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Only the value 1 counts as following; 0, a missing key (which leaves 0) or any other number
     * gives false.
     */
    public boolean isFollow() {
        return follow == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(headPortrait);
        dest.writeString(summary);
        dest.writeString(desc);
        dest.writeInt(follow);
    }

    /**
     * Reads the five strings and then the int in the same order as writeToParcel, so a new field
     * must be added at the same place in both.
     */
    protected TeacherBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        headPortrait = in.readString();
        summary = in.readString();
        desc = in.readString();
        follow = in.readInt();
    }

    public static final Creator<TeacherBean> CREATOR = new Creator<TeacherBean>() {
        @Override
        public TeacherBean createFromParcel(Parcel in) {
            return new TeacherBean(in);
        }

        @Override
        public TeacherBean[] newArray(int size) {
            return new TeacherBean[size];
        }
    };
}
