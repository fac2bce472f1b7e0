/*
 * Binds each purchased bundle into a list row. The progress slot is reused to show days left, as
 * "剩余 N 天", instead of a percentage.
 */
package com.torlavex.module.me.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.MyBundleBean;

import app.lib.core.common.util.DateUtils;

import java.util.Date;

/**
 * 我的套餐适配器
 */
public class MyBundleAdapter extends HLQuickAdapter<MyBundleBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_my_bundle;
    }

    @Override
    public void convert(HLViewHolder holder, MyBundleBean item, int position) {
        HttpImageView imgCover = holder.getView(R.id.item_img_cover);
        imgCover.loadImage(item.getCoverUrl());
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_progress_left_text, "剩余")
                .setText(R.id.item_tv_progress_right_text, "天")
                .setText(R.id.item_tv_progress, String.valueOf(DateUtils.daysBetween(new Date(), DateUtils.parseDate((item.getExpireTime())))))
                .setText(R.id.item_tv_desc, String.format("套餐：共%s内容 | %s", item.getAmountContent(), item.getTag()))
                .setText(R.id.item_tv_end_time, String.format("截止日期 %s", DateUtils.formatDate(item.getExpireTime())));
    }
}
