package com.torlavex.common.mySdk.entity;

import com.google.gson.annotations.SerializedName;

/** A coupon the user may receive, passed between modules as JSON; amount in yuan. */
public class CouponBean {

    @SerializedName("coupon_title")
    private String title;
    /**
     * A double, so fractional yuan fit; a missing key leaves 0.0.
     */
    @SerializedName("coupon_amount")
    private double amount;
    @SerializedName("coupon_desc")
    private String desc;

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }
}
