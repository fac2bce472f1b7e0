package com.torlavex.common.mySdk.entity;

/** A key and its value, e.g. a row of a bundle's info table. */
public class KVBean {

    /**
     * These are public fields with no accessors; either one stays null unless it is set.
     */
    public String key;
    public String value;
}
