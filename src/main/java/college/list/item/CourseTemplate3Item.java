/*
 * Binds a CourseBean into the third course layout as a span-1 cell. Besides the usual cover,
 * prices and marker, it embeds a nested list of the course's sections. The constructor builds one
 * SectionInHomeAdapter per item and loads it with getSectionBeans once. bindViewHolder attaches
 * that adapter to the holder's section RecyclerView only when there are sections, and registers a
 * listener that opens the course package page.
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
 * 学院课程模板（3），含章节列表
 *
 */
public class CourseTemplate3Item implements ItemDelegate {

    public int rowIndex, columnIndex;

    private CourseBean course;
    /**
     * Created once per item and reattached on every bind rather than recreated.
     */
    private SectionInHomeAdapter sectionAdapter;

    public CourseTemplate3Item(CourseBean course) {
        this.course = course;
        // The false flag is the only construction difference from the fourth course template,
        // which passes true.
        this.sectionAdapter = new SectionInHomeAdapter(course, false);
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
                .setText(R.id.item_tv_course_price,
                        course.getPrice() != 0 ? String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getPrice()) : "免费")
                .setText(R.id.item_tv_course_desc, course.getListDesc())
                .setText(R.id.item_tv_info, String.format(viewHolder.getContext().getString(R.string.college_format_item_count_sale), course.getTotalCount()));
        if (course.getOldPrice() != course.getPrice()) {
            viewHolder.setText(R.id.item_tv_course_old_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), course.getOldPrice()));
            TextStyles.setStrikeThrough(viewHolder.getView(R.id.item_tv_course_old_price));
        } else {
            viewHolder.setText(R.id.item_tv_course_old_price, "");
        }
        viewHolder.<HttpImageView>getView(R.id.item_img_course_cover).loadImage(course.getCoverUrl(), R.drawable.ic_default_course);
        RecyclerView rv = viewHolder.getView(R.id.item_rv_section);
        // getSectionBeans must not be null here, since isEmpty is called on it directly. With no
        // sections, both the list and college_view are hidden and no adapter is attached.
        if (!course.getSectionBeans().isEmpty()) {
            rv.setAdapter(sectionAdapter);
            rv.setVisibility(View.VISIBLE);
            viewHolder.setVisibility(R.id.college_view, View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
            viewHolder.setVisibility(R.id.college_view, View.GONE);
        }
        // The same listener instance is registered again on each bind, and it is the only listener
        // this adapter receives.
        sectionAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every section click opens the package page of the adapter's course; the clicked position is
     * not used.
     */
    private HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter quickAdapter, View view, int position) {
            // The cast holds because this listener is registered only on a SectionInHomeAdapter.
            // That adapter was built with this item's course, so the course it returns is this
            // item's course.
            SectionInHomeAdapter adapter = (SectionInHomeAdapter) quickAdapter;
            CourseBean bean = adapter.getCourse();
            CoursePackageActivity.start(view.getContext(), bean.getId(), bean.isPackage());
        }
    };

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_3;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
