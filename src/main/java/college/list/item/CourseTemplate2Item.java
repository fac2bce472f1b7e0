/*
 * Binds a CourseBean into the second course layout as a span-2 row. The rules match the first
 * course template: a corner marker for new courses, 免费 for a zero price, a struck-through old
 * price only when it differs, and the cover image. Only the order of the calls, the layout and the
 * span differ. The order has no effect, since each call writes a different view.
 */
package college.list.item;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;
import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.TextStyles;

public class CourseTemplate2Item implements ItemDelegate {

    private CourseBean course;

    public CourseTemplate2Item(CourseBean course) {
        this.course = course;
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        // Visibility is set on both branches so the marker from an earlier bound course does not
        // stay on a reused holder.
        if (course.isNew()) {
            viewHolder.setVisibility(R.id.item_img_corner_marker, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.item_img_corner_marker, View.GONE);
        }
        viewHolder.setText(R.id.item_tv_course_desc, course.getListDesc())
                .setText(R.id.item_tv_info, String.format(viewHolder.getContext().getString(R.string.college_format_item_count_sale), course.getTotalCount()))
                .setText(R.id.item_tv_course_price, course.getPrice() != 0 ? String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getPrice()) : "免费");
        viewHolder.<HttpImageView>getView(R.id.item_img_course_cover).loadImage(course.getCoverUrl(), R.drawable.ic_default_course);
        if (course.getOldPrice() != course.getPrice()) {
            viewHolder.setText(R.id.item_tv_course_old_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getOldPrice()));
            TextStyles.setStrikeThrough(viewHolder.getView(R.id.item_tv_course_old_price));
        } else {
            // Setting empty text rather than GONE keeps the old-price view in the layout while it
            // shows nothing.
            viewHolder.setText(R.id.item_tv_course_old_price, "");
        }
        viewHolder.setText(R.id.item_tv_course_title, course.getTitle());
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_2;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
