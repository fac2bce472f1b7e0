/*
 * Shows three pre-styled statistic texts inside a white card with rounded corners. The constructor
 * inflates the layout, binds the text views and sets up the rounded clipping. bindData then copies
 * title, subtitle and summary from a TextInfo into the content-amount, duration and student-count
 * views, in that order.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torlavex.module.college.R;

import app.course.model.TextInfo;

public class PackageStatisticsView extends ConstraintLayout {

    private TextView contentAmountText, durationText, studentCountText;

    public PackageStatisticsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.college_view_package_statistics, this, true);
        bindViews();
    }

    private void bindViews() {
        contentAmountText = findViewById(R.id.tv_content_amount);
        durationText = findViewById(R.id.tv_duration);
        studentCountText = findViewById(R.id.tv_number_of_student);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The outline is recomputed from the view's current width and height whenever it is
        // invalidated, so the dp_8 rounded corners follow size changes. setClipToOutline(true)
        // below clips the card's children to this shape.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelOffset(R.dimen.dp_8));
            }
        });
        setClipToOutline(true);
    }

    /**
     * BundlePackageViewModel builds title, subtitle and summary as the content count, duration and
     * student count texts, already size-styled, so they are set here as they are.
     */
    public void bindData(TextInfo statisticsInfo) {
        contentAmountText.setText(statisticsInfo.title);
        durationText.setText(statisticsInfo.subtitle);
        studentCountText.setText(statisticsInfo.summary);
    }
}
