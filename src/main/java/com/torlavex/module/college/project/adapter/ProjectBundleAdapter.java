/*
 * Binds each CourseDetailInfo to a bundle card. cover goes to the title text, hint goes to the
 * price text, and code is used as the header image resource. The details button is registered with
 * the adapter's click handling, and each card holds a nested vertical list of the item's options.
 */
package com.torlavex.module.college.project.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.entity.KVBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import college.project.model.CourseDetailInfo;

/**
 * <p>
 * project module
 * <p>
 */
@Deprecated
public class ProjectBundleAdapter extends HLQuickAdapter<CourseDetailInfo> {

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_bundle;
    }

    @Override
    public void convert(HLViewHolder holder, CourseDetailInfo item, int position) {
        holder.setText(R.id.item_tv_title, item.cover)
                .setText(R.id.item_tv_price, item.hint)
                .setImageResource(R.id.item_img_head_bg, item.code)
                .addOnClickListener(R.id.item_btn_go_details);
        // A new layout manager and ProjectBundleInfoAdapter are built on every bind, so a recycled
        // card never shows the previous item's options. level is passed on as the color resource
        // for the nested rows' lines.
        RecyclerView recyclerView = holder.getView(R.id.item_rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext()));
        HLQuickAdapter<KVBean> adapter = new ProjectBundleInfoAdapter(item.level);
        adapter.setNewData(item.options);
        recyclerView.setAdapter(adapter);
    }

}
