/*
 * A Gson-mapped detail record for one package, covering purchase status, pricing, counts, expiry,
 * media length, category names, description and the specification list. Apart from getters, it
 * derives the total content count and builds a share link from cached tenant and user data plus
 * the package id.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;

import app.course.model.BundleInfo;

import java.util.List;

public class BundleDetailsBean {

    @SerializedName("package_id")
    private String id;

    @SerializedName("package_title")
    private String title;

    /**
     * The raw have_status integer, exposed as is; this class does not decide which values mean
     * bought.
     */
    @SerializedName("have_status")
    private int isBuy;

    @SerializedName("package_summary")
    private String summary;

    @SerializedName("package_poster")
    private String coverUrl;

    @SerializedName("price_old")
    private double oldPrice;

    @SerializedName("count_course")
    private int amountOfCourse;

    @SerializedName("count_subject")
    private int amountOfSubject;

    @SerializedName("count_sale")
    private int amountSale;

    @SerializedName("expire_in")
    private int expireIn;

    @SerializedName("count_media_length")
    private int mediaDuration;

    @SerializedName("type_name_first")
    private String typeNameFirst;

    @SerializedName("type_name_second")
    private String typeNameSecond;

    @SerializedName("price_new")
    private double price;

    @SerializedName("package_description")
    private String desc;

    /**
     * Null when the JSON omits specification_list. The getter returns this same list object, so
     * callers that change it change the bean.
     */
    @SerializedName("specification_list")
    private List<BundleInfo.SpecItem> specsInfoList;

    public List<BundleInfo.SpecItem> getSpecsInfoList() {
        return specsInfoList;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public int getAmountSale() {
        return amountSale;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public String getTypeNameFirst() {
        return typeNameFirst;
    }

    public String getTypeNameSecond() {
        return typeNameSecond;
    }

    public double getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Subjects plus courses, for example 2 + 6 = 8.
     */
    public int getAmountContent() {
        return amountOfSubject + amountOfCourse;
    }

    /**
     * Reads the tenant and user caches at call time, so it assumes both already hold data. The
     * tenant web site fills the host part, then the package id and the user's invitation code fill
     * the query values; a null id or code is formatted as the text null.
     */
    public String getShareUrl() {
        TenantInfoBean tenantInfo = TenantInfoBean.getCacheData();
        UserBean userBean = UserCache.getInstance(BaseApp.getInstance()).getUserCache();
        return String.format("%s/h5/pages/details/package?packageId=%s&invitation_code=%s",
                tenantInfo.getWebSite(), id, userBean.getInvitationCode());
    }
}
