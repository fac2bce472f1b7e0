/*
 * Binds a CourseBean into the fourth course layout as a span-2 row with an embedded section list.
 * It works like the third course template: the constructor creates a SectionInHomeAdapter for the
 * course and fills it once. Each bind then sets the marker, prices, cover and section-list
 * visibility, and registers the click listener again. The differences are the true flag given to
 * the section adapter, the layout and the span.
 */
package college.list.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.SectionInHomeAdapter;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.CourseBean;
import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.TextStyles;

/**
 * <p>
 * 学院课程模板（4），含章节列表
 *
 */
public class CourseTemplate4Item implements ItemDelegate {

    private CourseBean course;
    private SectionInHomeAdapter sectionAdapter;

    public CourseTemplate4Item(CourseBean course) {
        this.course = course;
        // setNewData runs only here and never in bindViewHolder, so binding does not reload the
        // sections.
        this.sectionAdapter = new SectionInHomeAdapter(course, true);
        sectionAdapter.setNewData(course.getSectionBeans());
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
        viewHolder.setText(R.id.item_tv_course_title, course.getTitle())
                .setText(R.id.item_tv_course_desc, course.getListDesc())
                .setText(R.id.item_tv_info, String.format(viewHolder.getContext().getString(R.string.college_format_item_count_sale), course.getTotalCount()))
                .setText(R.id.item_tv_course_price, course.getPrice() != 0 ? String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getPrice()) : "免费");
        viewHolder.<HttpImageView>getView(R.id.item_img_course_cover).loadImage(course.getCoverUrl(), R.drawable.ic_default_course);
        if (course.getOldPrice() != course.getPrice()) {
            viewHolder.setText(R.id.item_tv_course_old_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getOldPrice()));
            TextStyles.setStrikeThrough(viewHolder.getView(R.id.item_tv_course_old_price));
        } else {
            viewHolder.setText(R.id.item_tv_course_old_price, "");
        }
        RecyclerView rv = viewHolder.getView(R.id.item_rv_section);
        // The section list and college_view are shown or hidden together. When they are hidden,
        // setAdapter is not called, so whatever adapter the view already had stays attached but
        // invisible.
        if (!course.getSectionBeans().isEmpty()) {
            rv.setAdapter(sectionAdapter);
            rv.setVisibility(View.VISIBLE);
            viewHolder.setVisibility(R.id.college_view, View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
            viewHolder.setVisibility(R.id.college_view, View.GONE);
        }
        sectionAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Opens CoursePackageActivity with the id and package flag of the clicked adapter's course,
     * whichever row was tapped.
     */
    private HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter quickAdapter, View view, int position) {
            // The cast succeeds because this listener is set only on sectionAdapter.
            SectionInHomeAdapter adapter = (SectionInHomeAdapter) quickAdapter;
            CourseBean bean = adapter.getCourse();
            CoursePackageActivity.start(view.getContext(), bean.getId(), bean.isPackage());
        }
    };

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_4;
    }

    @Override
    public int getSpanSize() {
        // A span of 2, against 1 for the third course template.
        return 2;
    }
}
