/*
 * Binds trade news items to rows showing the cover image, title, description, view count and time.
 */
package com.torlavex.module.college.project.adapter;

import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

/**
 * <p>
 * project module
 * <p>
 */
public class ProjectNewsAdapter extends HLQuickAdapter<TradeInfoBean> {

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_trade_info;
    }

    @Override
    public void convert(HLViewHolder holder, TradeInfoBean item, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_cover)).loadImage(item.getCoverUrl());
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_desc, item.getDesc())
                .setText(R.id.item_tv_page_views, String.valueOf(item.getCountView()))
                .setText(R.id.item_tv_time, item.getTime());
    }
}
