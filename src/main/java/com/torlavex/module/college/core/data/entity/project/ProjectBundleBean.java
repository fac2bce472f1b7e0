/*
 * Read-only holder for one bundle, filled by Gson from its @SerializedName keys: the id, title,
 * tag, price and validity, plus one string for each included part (answers, exam, live, recorded,
 * other services). Each part is a plain string, not a list, so any structure inside it is left to
 * the caller.
 */
package com.torlavex.module.college.core.data.entity.project;

import com.google.gson.annotations.SerializedName;

public class ProjectBundleBean {

    /**
     * 真题订单id
     */
    @SerializedName("package_answer")
    private String answer;
    /**
     * 精华卷
     */
    @SerializedName("package_exam")
    private String exam;
    /**
     * 有效期
     */
    @SerializedName("expire_in")
    private int expire;
    /**
     * 套餐id
     */
    @SerializedName("package_id")
    private String id;
    /**
     * 直播
     */
    @SerializedName("package_live")
    private String live;
    /**
     * 售价
     */
    @SerializedName("price_new")
    private double price;
    /**
     * 录播
     */
    @SerializedName("package_record")
    private String record;
    /**
     * 其他服务
     */
    @SerializedName("package_service")
    private String service;
    /**
     * 标签
     */
    @SerializedName("package_tag")
    private String tag;
    /**
     * 标题
     */
    @SerializedName("package_title")
    private String title;

    public String getAnswer() {
        return answer;
    }

    public String getExam() {
        return exam;
    }

    /**
     * Read from expire_in; this class gives no unit for the number.
     */
    public int getExpire() {
        return expire;
    }

    public String getId() {
        return id;
    }

    public String getLive() {
        return live;
    }

    /**
     * Read from price_new as a double; it stays 0.0 when the key is absent.
     */
    public double getPrice() {
        return price;
    }

    public String getRecord() {
        return record;
    }

    public String getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
