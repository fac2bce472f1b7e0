/*
 * A Gson-mapped item inside a package, holding its identity, type, poster, sales and section
 * counts, tag, and current and old prices. It exposes read-only getters and has no derived logic.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

public class BundleContentBean {

    @SerializedName("item_id")
    private String id;

    @SerializedName("item_title")
    private String title;

    /**
     * The raw item_type integer passed through unchanged; this class gives its values no meaning.
     */
    @SerializedName("item_type")
    private int type;

    @SerializedName("item_poster")
    private String coverUrl;

    @SerializedName("count_sale")
    private int amountSale;

    @SerializedName("count_section")
    private int amountSection;

    @SerializedName("item_tag")
    private String tag;

    /**
     * Prices stay as doubles, and a missing key leaves 0.0.
     */
    @SerializedName("price_new")
    private double price;

    @SerializedName("price_old")
    private double oldPrice;

    public int getAmountSale() {
        return amountSale;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public int getAmountSection() {
        return amountSection;
    }
}
