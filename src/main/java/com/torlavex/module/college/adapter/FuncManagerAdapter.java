/*
 * Shows function tabs with an icon, a title and an action image, and supports drag reordering
 * through ItemDragHelperCallback. editMode is fixed at construction and picks the delete icon when
 * true and the add icon when false. showAction can be switched at any time to show or hide that
 * icon on every row.
 */
package com.torlavex.module.college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.view.ItemDragHelperCallback;

import java.util.Collections;

public class FuncManagerAdapter extends HLQuickAdapter<FuncTabBean>
        implements ItemDragHelperCallback.OnItemMoveListener {

    private boolean editMode;

    private boolean showAction;

    public FuncManagerAdapter(boolean editMode) {
        this.editMode = editMode;
        this.showAction = false;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_func_tab;
    }

    @Override
    public void convert(HLViewHolder holder, FuncTabBean item, int position) {
        HttpImageView imageView = holder.getView(R.id.item_img_func_tab);
        imageView.loadImage(item.getIcon());

        // The first VISIBLE call is overridden by the later showAction check, so the final
        // visibility always follows showAction. The icon is still chosen by editMode.
        holder.setVisibility(R.id.item_img_action, View.VISIBLE)
                .setImageResource(R.id.item_img_action, editMode ? R.drawable.ic_delete : R.drawable.ic_add)
                .setVisibility(R.id.item_img_action, showAction ? View.VISIBLE : View.GONE)
                .setText(R.id.item_tv_func_tab, item.getTitle());

        // Registers the action image for child clicks, so its taps reach the adapter's child click
        // handling rather than the row click.
        holder.addOnClickListener(R.id.item_img_action);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * A full redraw is used because the change affects every row.
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
        notifyDataSetChanged();
    }
}
