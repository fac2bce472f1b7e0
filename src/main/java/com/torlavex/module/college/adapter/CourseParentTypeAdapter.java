/*
 * Lists the parent types in the selector column, drawing the selected row in the primary color and
 * the others in the title color. The selection starts at row 0. setSelectedPosition redraws every
 * row, so the previously selected row returns to the normal color.
 */
package com.torlavex.module.college.adapter;

import android.content.Context;
import android.view.View;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import androidx.core.content.ContextCompat;

public class CourseParentTypeAdapter extends HLQuickAdapter<TypeBean> {

    private int selectedPosition = 0;
    /**
     * Both colors are resolved once from the constructor's context, so convert does not look them
     * up again for each row.
     */
    private final int colorSelected, colorNormal;

    public CourseParentTypeAdapter(Context context) {
        colorSelected = ContextCompat.getColor(context, R.color.colorPrimary);
        colorNormal = ContextCompat.getColor(context, R.color.color_title);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_course_parent_type;
    }

    @Override
    public void convert(HLViewHolder holder, TypeBean item, int position) {
        // The label image appears only on the row whose title equals "全部". getTitle must not be
        // null, because equals is called on it.
        holder.setVisibility(R.id.item_img_label,
                item.getTitle().equals("全部") ? View.VISIBLE : View.GONE)
                .setText(R.id.item_tv_tab_title, item.getTitle());

        if (position == selectedPosition) {
            holder.setTextColor(R.id.item_tv_tab_title, colorSelected);
        } else {
            holder.setTextColor(R.id.item_tv_tab_title, colorNormal);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * notifyDataSetChanged rebinds every row so the old selection drops its highlight; the
     * position is not range-checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
