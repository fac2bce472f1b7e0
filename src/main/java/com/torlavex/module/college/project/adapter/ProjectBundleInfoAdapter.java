/*
 * Binds key/value pairs to rows, with the key as title, the value as summary and a line tinted
 * with one color that all rows share.
 */
package com.torlavex.module.college.project.adapter;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.entity.KVBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

/**
 * <p>
 * project module
 * <p>
 */
public class ProjectBundleInfoAdapter extends HLQuickAdapter<KVBean> {

    /**
     * lineColor must be a color resource id, not a color value, because convert resolves it
     * through ContextCompat.getColor on every bind.
     */
    public ProjectBundleInfoAdapter(int lineColor) {
        this.lineColorRes = lineColor;
    }

    private int lineColorRes;

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_bundle_info;
    }

    @Override
    public void convert(HLViewHolder holder, KVBean item, int position) {
        holder.setText(R.id.item_tv_title, item.key)
                .setText(R.id.item_tv_summary, item.value)
                .setBackgroundColor(R.id.item_view_line, ContextCompat.getColor(holder.getContext(), lineColorRes));
    }

}
