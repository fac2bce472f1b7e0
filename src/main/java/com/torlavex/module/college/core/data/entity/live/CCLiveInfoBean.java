/*
 * Room and user ids for a live room as Gson reads them, plus a separately settable userRote value.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class CCLiveInfoBean {

    @SerializedName("room_id")
    private String roomId;
    @SerializedName("user_id")
    private String userId;
    /**
     * Has no annotation, so Gson reads a key named userRote if one is present; setUserRote can
     * also set it.
     */
    private int userRote;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserRote() {
        return userRote;
    }

    public void setUserRote(int userRote) {
        this.userRote = userRote;
    }
}
