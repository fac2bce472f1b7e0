/*
 * Binds one teacher entry into a list row: it loads the head portrait into the image view and sets
 * the name and summary from the item.
 */
package com.torlavex.module.college.project.adapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

public class ProjectTeacherAdapter extends HLQuickAdapter<TeacherBean> {
    @Override
    public void convert(HLViewHolder holder, TeacherBean item, int position) {
        // loadImage runs on every bind, including reused rows, with the current item's portrait
        // value.
        HttpImageView headPortraitImage = holder.getView(R.id.img_header_portrait);
        headPortraitImage.loadImage(item.getHeadPortrait());

        holder.setText(
                R.id.item_tv_name,
                item.getName()
        ).setText(
                R.id.item_tv_summary,
                item.getSummary()
        );
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_teacher;
    }
}
