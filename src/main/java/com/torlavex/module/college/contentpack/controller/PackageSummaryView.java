/*
 * Shows a bundle's header: a background image, a title, a one-line summary and a grid of
 * selectable spec items. bindData fills these from a BundleInfo and chooses the grid width from
 * the number of specs. Tapping an item marks it selected in the adapter and forwards that SpecItem
 * to the SpecSelectListener. Tapping the summary opens a SummaryDialog with the full text.
 * setListener must be called before bindData whenever there may be exactly one spec, because that
 * case calls the listener without a null check.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.adapter.PackageSummaryAdapter;

import app.course.model.BundleInfo;
import college.dialog.SummaryDialog;

public class PackageSummaryView extends ConstraintLayout {

    private TextView titleText, selectionPromptText;
    private RecyclerView specsRecycler;
    private TextView summaryText;
    private ImageView backgroundImage;

    private PackageSummaryAdapter summaryAdapter;

    private SpecSelectListener specSelectListener;

    /**
     * Created on the first tap that qualifies and reused after that, so the summaryType given at
     * creation stays for later taps.
     */
    private SummaryDialog summaryPopup;

    public PackageSummaryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.college_view_package_summary, this, true);
        bindViews();
    }

    private void bindViews() {
        summaryAdapter = new PackageSummaryAdapter();

        titleText = findViewById(R.id.tv_title);
        selectionPromptText = findViewById(R.id.tv_text_selection_prompt);
        specsRecycler = findViewById(R.id.rv_specs);
        summaryText = findViewById(R.id.tv_summary);
        backgroundImage = findViewById(R.id.img_bg);

        specsRecycler.setAdapter(summaryAdapter);

        summaryAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter hlQuickAdapter, View view, int position) {
                // The selection is updated before the listener runs, so the listener sees the
                // adapter state with the new item already selected.
                summaryAdapter.setSelectedPosition(position);
                if (specSelectListener != null) {
                    specSelectListener.onSpecSelected(summaryAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * 摘要显示满三行时，显示摘要弹窗
     */
    private void showSummaryPopup(int summaryType, BundleInfo bundleInfo, View view) {
        TextView tv = (TextView) view;
        // Only a line count of exactly 3 opens the popup; 1 or 2 lines do nothing. The popup shows
        // the original subtitle with its newlines, while the inline view shows it with newlines
        // removed.
        if (tv.getLineCount() == 3) {
            if (summaryPopup == null) {
                summaryPopup = new SummaryDialog(getContext(), summaryType);
            }
            summaryPopup.showContent(bundleInfo.subtitle);
        }
    }

    public void bindData(BundleInfo bundleInfo, int summaryType) {
        // count is used as a drawable resource id here; BundlePackageViewModel puts a drawable
        // reference into it.
        backgroundImage.setImageResource(bundleInfo.count);
        // The title is set only when visible is false; when it is true, the title keeps the
        // layout's text or the text from an earlier call.
        if (!bundleInfo.visible) {
            titleText.setText(bundleInfo.name);
        }
        summaryText.setText(bundleInfo.subtitle.replace("\n", ""));
        summaryText.setOnClickListener(v -> showSummaryPopup(summaryType,bundleInfo, v));

        // An empty list leaves the grid untouched. One item is auto-selected through the listener,
        // with no grid and no prompt. Two items use a 2-column grid. Three or more use 3 columns,
        // for example 5 items fill two rows of 3 and 2. items must not be null; the view model
        // replaces null with an empty list.
        if (!bundleInfo.items.isEmpty()) {
            if (bundleInfo.items.size() == 1) {
                specSelectListener.onSpecSelected(bundleInfo.items.get(0));
            } else if (bundleInfo.items.size() == 2) {
                specsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
                selectionPromptText.setVisibility(VISIBLE);
                summaryAdapter.setNewData(bundleInfo.items);
            } else {
                specsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                selectionPromptText.setVisibility(VISIBLE);
                summaryAdapter.setNewData(bundleInfo.items);
            }
        }
    }

    public void setListener(SpecSelectListener specSelectListener) {
        this.specSelectListener = specSelectListener;
    }

    public interface SpecSelectListener {
        void onSpecSelected(BundleInfo.SpecItem specItem);
    }
}
