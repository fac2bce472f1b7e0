package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A member of a live room (user-list).
 */
public class ChatRoomMemberBean {

    @SerializedName("user_name")
    private String name;

    /**
     * Null when user_name is absent from the JSON.
     */
    public String getName() {
        return name;
    }
}
