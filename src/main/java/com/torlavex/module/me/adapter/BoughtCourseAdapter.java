/*
 * Binds each purchased course into a list row: title, learned percentage, section count with tag,
 * cover image, a circular progress value and an optional expiry date. The bean's computed
 * getDuration ratio drives both the percentage text and the progress arc.
 */
package com.torlavex.module.me.adapter;

import android.text.TextUtils;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.BoughtCourseBean;
import com.torlavex.module.me.view.ProgressTextView;

import app.lib.core.common.util.DateUtils;

/**
 * 已购课程适配器
 */
public class BoughtCourseAdapter extends HLQuickAdapter<BoughtCourseBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_bought_course;
    }

    @Override
    public void convert(HLViewHolder holder, BoughtCourseBean item, int position) {
        HttpImageView imgCover = holder.getView(R.id.item_img_cover);
        // The int cast truncates the ratio, so 0.25 shows "已学习\n25%" and 0.999 shows 99%.
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_progress, String.format("已学习\n%s%s", (int) (item.getDuration() * 100), "%"))
                .setText(R.id.item_tv_desc, String.format("课程：共%s节 | %s", item.getTotalSectionNumber(), item.getTag()));
        imgCover.loadImage(item.getCoverUrl());
        ((ProgressTextView) holder.getView(R.id.item_progress)).setProgress((int) (360 * item.getDuration()));
        // An empty or null expiry sets an empty string, so the view does not keep whatever text it
        // held before.
        if (TextUtils.isEmpty(item.getExpireTime())) {
            holder.setText(R.id.item_tv_end_time, "");
        } else {
            holder.setText(R.id.item_tv_end_time, String.format("截止日期 %s", DateUtils.formatDate(item.getExpireTime())));
        }
    }
}
