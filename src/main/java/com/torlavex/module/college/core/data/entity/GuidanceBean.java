/*
 * Guidance video section read by Gson: id, title, length and a relative media path that getPath
 * expands into a full address.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

public class GuidanceBean {
    @SerializedName("section_id")
    private String id;
    @SerializedName("media_length")
    private int length;
    @SerializedName("media_path")
    private String path;
    @SerializedName("section_title")
    private String title;

    public String getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    /**
     * Prefixes the stored relative path with a fixed media host on each call; a null path becomes
     * that host followed by the text null.
     */
    public String getPath() {
        return "https://media.example/" + path;
    }

    public String getTitle() {
        return title;
    }
}
