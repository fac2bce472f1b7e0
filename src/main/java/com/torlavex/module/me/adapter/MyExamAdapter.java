/*
 * Binds each question bank into a row with its title, question count and type name, and the days
 * remaining with a deadline. A surplus of -1 switches the row to a permanent display.
 */
package com.torlavex.module.me.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.MyExamBean;

import app.lib.core.common.util.DateUtils;

/**
 * 我的考试适配器
 */
public class MyExamAdapter extends HLQuickAdapter<MyExamBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_my_exam;
    }

    @Override
    public void convert(HLViewHolder holder, MyExamBean item, int position) {
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_summary, String.format("题库：共%s题 | %s", item.getCountQuestion(), item.getTypeName()));
        // A value of -1 hides the text around the day count, shows "永久" and blanks the deadline.
        // Both branches set all four views, so a reused row never keeps the other state's values.
        if (item.getSurplus() == -1) {
            holder.setVisibility(R.id.item_tv_surplus_day_end, View.GONE)
                    .setVisibility(R.id.item_tv_surplus_day_start, View.GONE)
                    .setText(R.id.item_tv_surplus_day, "永久")
                    .setText(R.id.item_tv_deadline, "");
        } else {
            holder.setVisibility(R.id.item_tv_surplus_day_end, View.VISIBLE)
                    .setVisibility(R.id.item_tv_surplus_day_start, View.VISIBLE)
                    .setText(R.id.item_tv_surplus_day, String.valueOf(item.getSurplus()))
                    .setText(R.id.item_tv_deadline, String.format("截止日期 %s", DateUtils.formatDateShort(item.getExpireTime())));
        }
    }
}
