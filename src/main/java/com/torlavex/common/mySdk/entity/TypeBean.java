/*
 * Represents one node of a category tree, built either by Gson from the type_* keys or by the
 * public constructor, and passed between components as a Parcelable. The children list nests more
 * TypeBean nodes, so parceling writes and rebuilds the whole subtree recursively.
 */
package com.torlavex.common.mySdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Category tree node: a first-level type with its children, or a child carrying its parent's name.
 */
public class TypeBean implements Parcelable {

    @SerializedName("type_id")
    private String id;
    @SerializedName("type_name")
    private String title;
    @SerializedName("parent_name")
    private String parentTitle;
    @SerializedName("children")
    private List<TypeBean> children;

    public TypeBean(String id, String title, String parentTitle, List<TypeBean> children) {
        this.id = id;
        this.title = title;
        this.parentTitle = parentTitle;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public List<TypeBean> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(parentTitle);
        // writeTypedList writes each child through its own writeToParcel, recursing down the tree;
        // a null list is written as a marker and comes back null.
        dest.writeTypedList(children);
    }

    protected TypeBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        parentTitle = in.readString();
        // Uses this class's own CREATOR, so each child is rebuilt by this constructor; it must
        // stay the last read to match the write order.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
        @Override
        public TypeBean createFromParcel(Parcel in) {
            return new TypeBean(in);
        }

        @Override
        public TypeBean[] newArray(int size) {
            return new TypeBean[size];
        }
    };
}
