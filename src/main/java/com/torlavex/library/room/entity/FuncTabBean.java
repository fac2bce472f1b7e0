/*
 * Describes one home grid entry that Gson fills from JSON through the SerializedName keys and that
 * a Parcel carries between screens. Two factories build the fixed "more" and project-home entries,
 * and group is the one field that can change after construction.
 */
package com.torlavex.library.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the home function grid. Group 0 holds the entries shown on the home, group 1 the
 * others. A tap opens targetType (1-8, as a banner does); -1 is the "more" entry that opens the
 * function manager, -2 the project home.
 */
public class FuncTabBean implements Parcelable {

    /**
     * Gson maps these JSON keys onto the fields, so renaming a field is harmless, but changing a
     * key string breaks parsing of server data.
     */
    @SerializedName("menu_id")
    private String id;
    @SerializedName("menu_title")
    private String title;
    @SerializedName("menu_icon")
    private String icon;
    @SerializedName("target_type")
    private int targetType;
    @SerializedName("target_position")
    private int targetPosition;
    @SerializedName("position_id")
    private String positionId;
    @SerializedName("menu_group")
    private int group;

    public FuncTabBean(String id, String title, String icon, int targetType, int targetPosition, String positionId, int group) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.targetType = targetType;
        this.targetPosition = targetPosition;
        this.positionId = positionId;
        this.group = group;
    }

    /**
     * Builds a new entry on each call with id "-1", targetType -1, no icon and group 0, so it
     * counts among the home entries.
     */
    public static FuncTabBean getMoreBean() {
        return new FuncTabBean("-1", "更多", "", -1, 0, "", 0);
    }

    /**
     * Same shape as the more entry, but with id and targetType -2.
     */
    public static FuncTabBean getProjectHome() {
        return new FuncTabBean("-2", "项目首页", "", -2, 0, "", 0);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getGroup() {
        return group;
    }

    /**
     * The only mutator: moving an entry between the home group and the other group changes just
     * this value.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, two ints, a
     * string, an int.
     */
    protected FuncTabBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        targetType = in.readInt();
        targetPosition = in.readInt();
        positionId = in.readString();
        group = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeInt(targetType);
        dest.writeInt(targetPosition);
        dest.writeString(positionId);
        dest.writeInt(group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FuncTabBean> CREATOR = new Creator<FuncTabBean>() {
        @Override
        public FuncTabBean createFromParcel(Parcel in) {
            return new FuncTabBean(in);
        }

        @Override
        public FuncTabBean[] newArray(int size) {
            return new FuncTabBean[size];
        }
    };
}
