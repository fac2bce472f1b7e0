package com.torlavex.common.mySdk.entity;

/** A coupon, passed between modules as JSON; no field is read yet. */
public class CouponBean {
}
