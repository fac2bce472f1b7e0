/*
 * Binds a LiveBean into the live schedule row layout as a span-2 row. bindViewHolder first colors
 * the top timeline line by comparing the bean's firstPosition with the adapter position. It then
 * fills the title, description and teacher name, and switches on getLiveType to choose which date,
 * timeline and begin-time views appear. Types 0, 1 and 2 each set their own visibility; other
 * values get only the shared text.
 */
package college.list.item;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import common.kit.item.ItemDelegate;
import androidx.core.content.ContextCompat;

/**
 * <p>
 * Class for 直播行
 *
 */
public class LiveItem implements ItemDelegate {

    private LiveBean live;

    public LiveItem(LiveBean live) {
        this.live = live;
    }

    public LiveBean getLive() {
        return live;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        // Only the row whose position equals the bean's firstPosition
        // gets a white top line; every other row uses color_summary. The check works only if
        // firstPosition is kept in adapter coordinates.
        if (live.getFirstPosition() == position) {
            viewHolder.setBackgroundColor(R.id.item_live_tv_first_view_line, ContextCompat.getColor(viewHolder.getContext(), R.color.white));
        } else {
            viewHolder.setBackgroundColor(R.id.item_live_tv_first_view_line, ContextCompat.getColor(viewHolder.getContext(), R.color.color_summary));
        }
        // The 老师 label is written on every bind as a fixed string, not taken from the bean.
        viewHolder.setText(R.id.item_live_item_tv_text_teacher, "老师")
                .setText(R.id.item_live_item_tv_title, live.getTitle())
                .setText(R.id.item_live_item_tv_desc, live.getDesc())
                .setText(R.id.item_live_item_teacher_name, live.getTeacherName());
        // Visibility is set per type so a row drops the date and timeline views of a different
        // type. The default case sets none of them, leaving them as the layout or an earlier bind
        // left them.
        switch (live.getLiveType()) {
            // Type 0 hides both date views and the timeline point, keeping only the begin time
            // built with TYPE_LIVING. The first line view is hidden too, so the color chosen above
            // has no visible effect for this type.
            case 0:
                viewHolder.setVisibility(R.id.item_live_tv_date1, View.GONE)
                        .setVisibility(R.id.item_live_tv_date2, View.GONE)
                        .setVisibility(R.id.item_live_tv_first_view_line, View.GONE)
                        .setVisibility(R.id.item_live_tv_view_point, View.GONE)
                        .setVisibility(R.id.item_live_item_tv_begin_time, View.VISIBLE)
                        .setVisibility(R.id.item_live_item_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_line_content, View.GONE);
                viewHolder.setText(R.id.item_live_item_tv_begin_time,
                        LiveBean.buildLiveTime(viewHolder.getContext(), LiveBean.TYPE_LIVING, live.getConvertBeginTime()));
                break;
            // Type 1 shows day and hour from getLiveDate, with the hour in color_title. It also
            // shows the full timeline and a begin time built with TYPE_ADVANCE.
            case 1:
                viewHolder.setVisibility(R.id.item_live_tv_date1, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_date2, View.VISIBLE)
                        .setTextColor(R.id.item_live_tv_date2, ContextCompat.getColor(viewHolder.getContext(), R.color.color_title))
                        .setText(R.id.item_live_tv_date1, live.getLiveDate().getDayData())
                        .setText(R.id.item_live_tv_date2, live.getLiveDate().getHourDate())
                        .setVisibility(R.id.item_live_tv_first_view_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_point, View.VISIBLE)
                        .setVisibility(R.id.item_live_item_tv_begin_time, View.VISIBLE)
                        .setVisibility(R.id.item_live_item_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_line_content, View.VISIBLE);
                viewHolder.setText(R.id.item_live_item_tv_begin_time,
                        LiveBean.buildLiveTime(viewHolder.getContext(), LiveBean.TYPE_ADVANCE, live.getConvertBeginTime()));
                break;
            // Type 2 shows the year and the total duration text in colorPrimary and keeps the
            // timeline, but hides the begin time and item line, so buildLiveTime is not called.
            // The date2 color is set in both type 1 and type 2 so neither inherits the other's
            // color.
            case 2:
                viewHolder.setVisibility(R.id.item_live_tv_date1, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_date2, View.VISIBLE)
                        .setTextColor(R.id.item_live_tv_date2, ContextCompat.getColor(viewHolder.getContext(), R.color.colorPrimary))
                        .setText(R.id.item_live_tv_date1, live.getLiveDate().getYearDate())
                        .setText(R.id.item_live_tv_date2, live.getTotalTimeText())
                        .setVisibility(R.id.item_live_tv_first_view_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_point, View.VISIBLE)
                        .setVisibility(R.id.item_live_item_tv_begin_time, View.GONE)
                        .setVisibility(R.id.item_live_item_line, View.GONE)
                        .setVisibility(R.id.item_live_tv_view_line_content, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_live_template;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
