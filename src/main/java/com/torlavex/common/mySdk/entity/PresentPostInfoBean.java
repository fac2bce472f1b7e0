/*
 * Holds the content count that the present-course poster shows, read by Gson from the
 * count_content key.
 */
package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/** What the present-course poster shows. */
public class PresentPostInfoBean {

    @SerializedName("count_content")
    private int amountOfContent;

    public int getAmountOfContent() {
        return amountOfContent;
    }
}
