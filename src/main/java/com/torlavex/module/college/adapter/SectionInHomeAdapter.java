/*
 * Lists the sections of one course on the home screen. The last row gets the "new" label icon and
 * every earlier row gets the "play" icon. The course passed in is kept so callers can get it back
 * with getCourse.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.HomeSectionBean;

/**
 * 目次列表的适配器
 */
public class SectionInHomeAdapter extends HLQuickAdapter<HomeSectionBean> {

    private boolean expanded;

    private CourseBean course;

    public SectionInHomeAdapter(CourseBean course, boolean expanded) {
        this.expanded = expanded;
        this.course = course;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_home_course_section;
    }

    @Override
    public void convert(HLViewHolder holder, HomeSectionBean item, int position) {

        int icon;
        // A single-row list is the case where size − 1 equals position 0, so both branches give
        // "new". With three sections, positions 0 and 1 get "play" and position 2 gets "new".
        if (getData().size() == 1) {
            icon = R.drawable.college_ic_label_new;
        } else if (getData().size() - 1 == position)
            icon = R.drawable.college_ic_label_new;
        else
            icon = R.drawable.college_ic_label_play;

        holder.setText(R.id.item_tv_title, item.getTitle())
                .setImageResource(R.id.item_img_label, icon);
    }

    public CourseBean getCourse() {
        return course;
    }
}
