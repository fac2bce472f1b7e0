package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A home banner. A tap opens the page of targetType (1-8); within a type, targetPosition 0 is the
 * full list, 1 the list of positionId, 2 the detail page of positionId.
 */
public class BannerBean {

    @SerializedName("banner_id")
    private String id;
    @SerializedName("banner_title")
    private String title;
    @SerializedName("banner_img")
    private String imgUrl;
    /**
     * An int, so a missing key parses to 0, which is outside 1-8.
     */
    @SerializedName("target_type")
    private int targetType;
    @SerializedName("target_position")
    private int targetPosition;
    /**
     * Only read when targetPosition is 1 or 2; the full list needs no id.
     */
    @SerializedName("position_id")
    private String positionId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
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
}
