/*
 * Holds the signed-in user's name and invitation code as Gson reads them; UserCache stores and
 * restores it as JSON.
 */
package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/** The signed-in user. */
public class UserBean {

    @SerializedName("name")
    private String name;
    @SerializedName("invitation_code")
    private String invitationCode;

    public String getName() {
        return name;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
