package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

/**
 * Labels of a selector panel. The panel shows one label set at a time (0 sort, 1 type, 2 content
 * kind); each set keeps its own selected label, which is shown selected.
 */
public class CourseChildLabelAdapter extends HLQuickAdapter<TypeBean> {

    /**
     * One slot per label set, indexed by labelType; -1 matches no position, so nothing is
     * selected.
     */
    private final int[] selectedPositions = {-1, -1, -1};
    /**
     * Must stay 0, 1 or 2; any other value fails indexing selectedPositions when a row binds.
     */
    private int labelType = 1;

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_course_child_label;
    }

    @Override
    public void convert(HLViewHolder holder, TypeBean item, int position) {
        holder.setText(R.id.item_tv_label, item.getTitle())
                .setSelected(R.id.item_tv_label, position == selectedPositions[labelType]);
    }

    /**
     * Does not redraw; set it before the rows of the new set are bound.
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void selectSortLabel(int position) {
        select(0, position);
    }

    public void selectTypeLabel(int position) {
        select(1, position);
    }

    public void selectContentLabel(int position) {
        select(2, position);
    }

    private void select(int type, int position) {
        selectedPositions[type] = position;
        notifyDataSetChanged();
    }
}
