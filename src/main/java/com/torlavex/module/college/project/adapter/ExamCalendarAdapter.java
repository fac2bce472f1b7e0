/*
 * Binds each exam calendar entry of a project to a one-row layout, with the entry's name in the
 * key text view and its time in the value text view, both shown exactly as given.
 */
package com.torlavex.module.college.project.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.project.ProjectHomeBean;

/**
 * <p>
 * project module
 * <p>
 */
public class ExamCalendarAdapter extends HLQuickAdapter<ProjectHomeBean.ExamCalendarInfo> {

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_exam_calendar;
    }

    @Override
    public void convert(HLViewHolder holder, ProjectHomeBean.ExamCalendarInfo item, int position) {
        holder.setText(R.id.item_tv_key, item.getName())
                .setText(R.id.item_tv_value, item.getTime());
    }

}
