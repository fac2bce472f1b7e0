/*
 * Binds one question bank entry into a list row. convert fills the title, a summary with the
 * question count and tag, the learner count, and the current and previous prices, then strikes
 * through the previous price. onLoadLayout supplies the row layout that the base adapter inflates.
 */
package com.torlavex.module.college.project.adapter;

import android.widget.TextView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.QuestionBankBean;

import shared.common.sdk.kit.util.TextStyles;

public class ProjectQuestionBankAdapter extends HLQuickAdapter<QuestionBankBean> {
    @Override
    public void convert(HLViewHolder holder, QuestionBankBean item, int position) {
        // Both prices go through the same price format resource, so changing that string changes
        // both lines; the summary and learner texts use fixed Chinese templates.
        holder.setText(
                R.id.item_tv_title,
                item.getName()
        ).setText(
                R.id.item_tv_summary,
                String.format("题库：共%s题 | %s", item.getQuestionCount(), item.getTag())
        ).setText(
                R.id.item_tv_total_people,
                String.format("%s人在学", item.getCountSale())
        ).setText(
                R.id.item_tv_price,
                String.format(holder.getContext().getString(R.string.college_format_price), item.getPrice())
        ).setText(
                R.id.item_tv_old_price,
                String.format(holder.getContext().getString(R.string.college_format_price), item.getOldPrice())
        );

        // The strike-through is applied again on every bind, including rows that are being reused.
        TextView tv = holder.getView(R.id.item_tv_old_price);
        TextStyles.setStrikeThrough(tv);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_exam;
    }
}
