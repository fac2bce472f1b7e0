/*
 * Lists parent category tabs and shows the selected row in the primary color and every other row
 * in the title color. A label image is shown only on the tab whose title equals one fixed literal.
 * The selection is tracked only as a position, starting at 0, and changing it redraws the whole
 * list.
 */
package com.torlavex.module.community.adapter;

import android.content.Context;
import android.view.View;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;

import androidx.core.content.ContextCompat;

public class ParentTypeAdapter extends HLQuickAdapter<TypeBean> {

    private int selectedPosition = 0;
    private int primaryColor;
    private int titleColor;

    /**
     * Both colors are read once from the context, so convert does no resource lookup per row.
     */
    public ParentTypeAdapter(Context context) {
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
        titleColor = ContextCompat.getColor(context, R.color.color_title);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.community_item_course_parent_type;
    }

    @Override
    public void convert(HLViewHolder holder, TypeBean item, int position) {
        holder.setVisibility(R.id.item_img_label, item.getTitle().equals("全部") ? View.VISIBLE : View.GONE)
                .setText(R.id.item_tv_tab_title, item.getTitle());
        if (position == selectedPosition) {
            holder.setTextColor(R.id.item_tv_tab_title, primaryColor);
        } else {
            holder.setTextColor(R.id.item_tv_tab_title, titleColor);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * notifyDataSetChanged redraws both the old and the new selected row. The position is not
     * checked, so a value outside the list leaves no row highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
