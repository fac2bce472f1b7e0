/*
 * Binds recorded live sessions to rows of college_item_project_live_record, showing a teacher
 * label, title, description, teacher name, and the date split into year and hour parts. The
 * begin-time view holds a styled duration instead of a start time. buildDurationSpan splits
 * getTotalTime by 60 into an hour and a remainder number, each 1.3 times larger and tinted
 * colorPrimary.
 */
package com.torlavex.module.college.project.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;

import androidx.core.content.ContextCompat;

/**
 * <p>
 * project module
 * <p>
 */
public class ProjectLiveRecordAdapter extends HLQuickAdapter<LiveBean> {

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_project_live_record;
    }

    private SpannableString buildDurationSpan(LiveBean bean) {
        // Example: a total of 135 gives h 2 and m 15, so the text is "时长2时15分钟". lastIndexOf skips
        // the "时" inside the prefix and finds index 3, and "分" sits at 6, so the spans cover "2"
        // (2 to 3) and "15" (4 to 6).
        int h = bean.getTotalTime() / 60;
        int m = bean.getTotalTime() % 60;
        String durationText = String.format("时长%s时%s分钟", h, m);
        SpannableString string = new SpannableString(durationText);
        int hourIndex = durationText.lastIndexOf("时");
        int minuteIndex = durationText.indexOf("分");
        // Colors are resolved from the application instance because this method gets no holder.
        // setSpan on a span that is already attached only moves it, so the hour and minute ranges
        // need their own span objects.
        ForegroundColorSpan hColorSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary));
        ForegroundColorSpan mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary));
        RelativeSizeSpan hSizeSpan = new RelativeSizeSpan(1.3f);
        RelativeSizeSpan mSizeSpan = new RelativeSizeSpan(1.3f);
        string.setSpan(hSizeSpan, 2, hourIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(hColorSpan, 2, hourIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(mColorSpan, (hourIndex + 1), minuteIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(mSizeSpan, (hourIndex + 1), minuteIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    public void convert(HLViewHolder holder, LiveBean item, int position) {
        // Both branches run so that a recycled row never keeps a white line from the position it
        // was last bound to.
        if (item.getFirstPosition() == position){//设置头部距离隐藏，和线的颜色 变灰
            holder.setBackgroundColor(R.id.item_live_tv_first_view_line, ContextCompat.getColor(holder.getContext(),R.color.white));
        }else{
            holder.setBackgroundColor(R.id.item_live_tv_first_view_line, ContextCompat.getColor(holder.getContext(),R.color.color_line));
        }

        holder.setText(R.id.item_live_item_tv_text_teacher,"老师")
                .setText(R.id.item_live_item_tv_title, item.getTitle())
                .setText(R.id.item_live_item_tv_desc, item.getDesc())
                .setText(R.id.item_live_item_teacher_name, item.getTeacherName());

        holder.setText(R.id.item_live_tv_date1, item.getLiveDate().getYearDate())
                .setText(R.id.item_live_tv_date2, item.getLiveDate().getHourDate())
                .setText(R.id.item_live_item_tv_begin_time, buildDurationSpan(item));
    }
}
