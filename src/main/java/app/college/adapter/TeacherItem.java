/*
 * Shows one TeacherBean as a list row: it sets the name and summary texts and loads the portrait
 * into an HttpImageView.
 */
package app.college.adapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

/**
 * A teacher row: portrait, name and summary.
 */
public class TeacherItem implements ItemDelegate {

    private TeacherBean teacher;

    public TeacherItem(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    @Override
    public int getViewType() {
        // The layout resource id is returned as the view type.
        return R.layout.college_item_teacher;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        viewHolder.setText(R.id.item_tv_name, teacher.getName())
                .setText(R.id.item_tv_summary, teacher.getSummary());
        viewHolder.<HttpImageView>getView(R.id.img_header_portrait).loadImage(teacher.getHeadPortrait());
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
