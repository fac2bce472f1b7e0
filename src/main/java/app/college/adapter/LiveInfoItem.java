/*
 * Binds one live-session card: title, description, teacher, start date and a status line that
 * depends on the live type. The start-date string and the styled duration are built once in the
 * constructor, so binding only chooses which to show. Live and upcoming sessions get their status
 * text from LiveBean.buildLiveTime with the converted start time; recorded ones get the
 * precomputed duration span.
 */
package app.college.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;

import common.kit.item.ItemDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 直播。
 */
public class LiveInfoItem implements ItemDelegate {


    private LiveBean live;
    private String beginTimeText;
    private SpannableString totalTimeSpan;

    public LiveInfoItem(LiveBean live) {
        this.live = live;
        this.beginTimeText = formatBeginTime();
        applySpans();
    }

    /**
     * Styles the duration text from index 2 up to the first 分, enlarging it 1.3 times and coloring
     * it, so if 分 sits at index 4 the characters at 2 and 3 are styled. The text must contain 分
     * after index 2 for the span range to be valid.
     */
    private void applySpans() {
        StringBuffer minutesText = new StringBuffer(live.getTotalTimeText());
        totalTimeSpan = new SpannableString(minutesText.toString());
        int endIndex = minutesText.toString().indexOf("分");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
        totalTimeSpan.setSpan(sizeSpan, 2, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalTimeSpan.setSpan(colorSpan, 2, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public LiveBean getLive() {
        return live;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_live_info;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        viewHolder.setText(R.id.live_item_tv_text_teacher, "老师")
                .setText(R.id.live_item_tv_title, live.getTitle())
                .setText(R.id.live_item_tv_desc, live.getDesc())
                .setText(R.id.live_item_tv_date, beginTimeText)
                .setText(R.id.live_item_teacher_name, live.getTeacherName());

        // Types other than the three handled leave the begin-time view with whatever text it had.
        int type = live.getLiveType();
        if (type == LiveBean.TYPE_LIVING) {
            // 直播中
            viewHolder.setText(R.id.live_item_tv_begin_time, LiveBean.buildLiveTime(viewHolder.getContext(), LiveBean.TYPE_LIVING, live.getConvertBeginTime()));
        } else if (type == LiveBean.TYPE_RECORD) {
            // 回看 显示：直播时长
            viewHolder.setText(R.id.live_item_tv_begin_time, totalTimeSpan);
        } else if (type == LiveBean.TYPE_ADVANCE) {
            // 直播预告
            viewHolder.setText(R.id.live_item_tv_begin_time, LiveBean.buildLiveTime(viewHolder.getContext(), LiveBean.TYPE_ADVANCE, live.getConvertBeginTime()));

        }
    }

    // yyyy-MM-dd HH:mm:ss -> MM-dd HH:mm
    private String formatBeginTime() {
        // Both formats use the device's default locale and time zone, so the time is reformatted
        // without any zone conversion.
        SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat target = new SimpleDateFormat("MM-dd HH:mm");
        try {
            // If the time is missing or cannot be parsed the date is shown empty.
            return target.format(source.parse(String.valueOf(live.getBeginTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
