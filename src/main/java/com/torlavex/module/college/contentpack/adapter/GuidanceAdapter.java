/*
 * Binds each guidance entry to a row showing its title and its length split by 60 into whole
 * minutes and the seconds left over.
 */
package com.torlavex.module.college.contentpack.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.GuidanceBean;

public class GuidanceAdapter extends HLQuickAdapter<GuidanceBean> {

    @Override
    public void convert(HLViewHolder holder, GuidanceBean item, int position) {
        // A length of 125 gives minute 2 and second 5, shown as "2分钟5秒".
        int minute = item.getLength() / 60;
        int second = item.getLength() % 60;
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_time,
                        String.format("%s分钟%s秒", minute, second));
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_guidance;
    }
}
