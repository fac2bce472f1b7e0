/*
 * Describes one home-page block as Gson reads it: ids for position, template and type, title
 * texts, target and more positions, and a data payload kept as a loose Object because its shape
 * depends on the block. convert re-serializes that payload and parses it into whatever type the
 * caller names, so each caller picks the model for its own block.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * 首页模块实体
 */
public class HomeModuleBean {

    @SerializedName("position_id")
    private String positionId; //     位置id
    @SerializedName("template_id")
    private String templateId; //     模板id
    /**
     * Has no annotation, so Gson matches it by the key block_id.
     */
    private String block_id; //       板块id
    @SerializedName("type_id")
    private String type; //         类型id
    @SerializedName("block_title")
    private String title; //        板块标题
    @SerializedName("block_summary")
    private String subTitle; //        板块子标题
    @SerializedName("block_data")
    private Object data; //             数据源
    @SerializedName("target_position")
    private int targetPosition;
    @SerializedName("more_position")
    private int morePosition;
    @SerializedName("target_type")
    private int targetType;

    /**
     * Round-trips data through JSON. An empty map serializes to "{}", which is under three
     * characters and holds a closing brace, so null is returned. "[]" holds no brace, so it is
     * parsed and gives an empty list for a list type.
     */
    public <T> T convert(Gson gson, TypeToken<T> typeToken) {
        String json = gson.toJson(data);
        if (json.length() < 3 && json.contains("}")) {
            return null;
        }
        return gson.fromJson(json, typeToken.getType());
    }


    public String getBlock_id() {
        return block_id;
    }

    public Object getData() {
        return data;
    }

    public int getMorePosition() {
        return morePosition;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
