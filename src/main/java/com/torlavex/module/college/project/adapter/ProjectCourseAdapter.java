/*
 * Binds CourseBean items to course cards showing the cover image, an always-visible corner marker,
 * the title, and a styled summary of sections and learners. It also shows the current and old
 * prices, each formatted through college_format_price.
 */
package com.torlavex.module.college.project.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;

/**
 * <p>
 * project module
 * <p>
 */
@Deprecated
public class ProjectCourseAdapter extends HLQuickAdapter<CourseBean> {

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_course;
    }

    @Override
    public void convert(HLViewHolder holder, CourseBean item, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_course_cover)).loadImage(item.getCoverUrl());
        holder.setVisibility(R.id.item_img_corner_marker, View.VISIBLE)
                .setText(R.id.item_tv_course_title, item.getTitle())
                .setText(R.id.item_tv_course_desc, buildSummarySpan(holder, item))
                .setText(R.id.item_tv_course_price, String.format(holder.getContext().getString(R.string.college_format_price), item.getPrice()))
                .setText(R.id.item_tv_course_old_price, String.format(holder.getContext().getString(R.string.college_format_price), item.getOldPrice()));
    }

    /**
     * Builds "<sections>小节 | <learners>人在学" with tab padding, and makes both numbers bold, 1.4
     * times larger and colored color_title. Example: 12 sections and 350 learners give
     * "12小节\t\t|\t\t350人在学". The first spans cover 0 to 2, which is "12". The second run from 7,
     * just after "|", to 12, the "人", so they take in the two tabs and "350".
     */
    private SpannableString buildSummarySpan(HLViewHolder holder, CourseBean bean) {
        SpannableString summary = new SpannableString(String.format("%s小节\t\t|\t\t%s人在学",
                bean.getTotalSection(), bean.getTotalCount()));
        summary.setSpan(new StyleSpan(Typeface.BOLD), 0, summary.toString().indexOf("小"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        summary.setSpan(new RelativeSizeSpan(1.4f), 0, summary.toString().indexOf("小"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        summary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.getContext(), R.color.color_title)),
                0, summary.toString().indexOf("小"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The +1 starts the second group of spans after the divider, so the divider itself keeps
        // the plain style.
        summary.setSpan(new StyleSpan(Typeface.BOLD), summary.toString().indexOf("|") + 1, summary.toString().indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        summary.setSpan(new RelativeSizeSpan(1.4f), summary.toString().indexOf("|") + 1, summary.toString().indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        summary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.getContext(), R.color.color_title)),
                summary.toString().indexOf("|") + 1, summary.toString().indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return summary;
    }

}
