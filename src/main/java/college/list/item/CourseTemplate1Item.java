/*
 * Binds a CourseBean into the first course layout as a span-1 cell. bindViewHolder toggles the
 * new-course corner marker and writes the title, price, list description and total count. It shows
 * the old price struck through only when it differs from the current price, then loads the cover.
 * The marker and the old-price text are written on both branches, so a reused holder keeps neither
 * from the course it showed before.
 */
package college.list.item;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;
import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.TextStyles;

/**
 * <p>
 * 学院课程模板（1）
 *
 */
public class CourseTemplate1Item implements ItemDelegate {

    public int rowIndex, columnIndex;

    private CourseBean course;

    public CourseTemplate1Item(CourseBean course) {
        this.course = course;
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        if (course.isNew()) {
            viewHolder.setVisibility(R.id.item_img_corner_marker, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.item_img_corner_marker, View.GONE);
        }
        // A price of exactly 0 shows the literal 免费 label in place of a formatted amount. Any
        // other value, negative included, goes through college_format_price.
        viewHolder.setText(R.id.item_tv_course_title, course.getTitle())
                .setText(R.id.item_tv_course_price,
                        course.getPrice() != 0 ? String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getPrice()) : "免费")
                .setText(R.id.item_tv_course_desc, course.getListDesc())
                .setText(R.id.item_tv_info, String.format(viewHolder.getContext().getString(R.string.college_format_item_count_sale), course.getTotalCount()));
        // For example, an old price of 99 against a price of 49 shows 99 with strikethrough, while
        // equal prices give empty text.
        if (course.getOldPrice() != course.getPrice()) {
            viewHolder.setText(R.id.item_tv_course_old_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getOldPrice()));
            TextStyles.setStrikeThrough(viewHolder.getView(R.id.item_tv_course_old_price));
        } else {
            viewHolder.setText(R.id.item_tv_course_old_price, "");
        }
        viewHolder.<HttpImageView>getView(R.id.item_img_course_cover).loadImage(course.getCoverUrl(), R.drawable.ic_default_course);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
