/*
 * Builds a live course row with cover, title, an info line, description, start date, and the time
 * elapsed since beginTime after a fixed 已开播 prefix. The constructor does the time work once.
 * formatElapsedTime parses beginTime, stores the month-day text in dateText as a side effect, and
 * returns hours, minutes and seconds, which buildStatusSpan turns into styled text. bindViewHolder
 * only copies those stored values into views, so the elapsed time shown stays as it was at
 * construction.
 */
package college.list.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import common.kit.item.ItemDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>直播课列表条目</p>
 */
public class LivingItem implements ItemDelegate {

    private LivingBean living;

    private String dateText;
    private SpannableString beginTimeText;

    public LivingItem(LivingBean living) {
        this.living = living;
        // beginTime is read as "yyyy-MM-dd HH:mm:ss", for example "2000-01-01 10:00:00"; a time
        // that is missing or does not parse counts as now.
        String date = formatElapsedTime(living.getBeginTime());
        // formatElapsedTime must run first, since it fills dateText. The application context from
        // BaseApp is used because the constructor has no view context.
        this.beginTimeText = buildStatusSpan(BaseApp.getInstance(), date);
    }

    public LivingBean getLiving() {
        return living;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        HttpImageView itemImgCover = viewHolder.getView(R.id.item_img_cover);
        itemImgCover.loadImage(living.getCoverUrl() + "?image_process=image/resize,fw_320,fh_180");
        // college_format_item_living_info takes three arguments in this order: section total, pay
        // total and teacher name.
        viewHolder.setText(R.id.item_tv_title, living.getTitle())
                .setText(R.id.item_tv_info, String.format(viewHolder.getContext().getString(R.string.college_format_item_living_info),
                        living.getTotalSection(),
                        living.getTotalPay(),
                        living.getTeacherName()))
                .setText(R.id.item_tv_desc, living.getDesc())
                .setText(R.id.item_tv_date, dateText)
                .setText(R.id.item_tv_begin_time, beginTimeText);
    }

    private SpannableString buildStatusSpan(Context context, String statusText) {
        StringBuilder builder = new StringBuilder("已开播");
        builder.append(statusText);
        statusText = builder.toString();
        // Each styled number starts one character after 播, the last character of the fixed prefix.
        int beginTimeStartTag = statusText.indexOf("播");
        SpannableString spannableString = new SpannableString(statusText);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.3f);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.colorPrimary));
        if (statusText.contains("日")) {
            int endTag = statusText.indexOf("日");
            spannableString.setSpan(sizeSpan1, beginTimeStartTag + 1, endTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan1, beginTimeStartTag + 1, endTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // For the text 已开播1小时5分钟30秒, 播 is at index 2, 小 at 4, 分 at 7 and 秒 at 11. The three
            // spans therefore cover 3 to 4 (1), 6 to 7 (5) and 9 to 11 (30).
            int beginTimeEndTag = statusText.indexOf("小");
            int minuteEndTag = statusText.indexOf("分");
            int secondEndTag = statusText.indexOf("秒");

            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.colorPrimary));
            RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.3f);
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.colorPrimary));
            RelativeSizeSpan sizeSpan3 = new RelativeSizeSpan(1.3f);
            spannableString.setSpan(sizeSpan1, beginTimeStartTag + 1, beginTimeEndTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan1, beginTimeStartTag + 1, beginTimeEndTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // +2 跳过“小时”“分钟”两个字
            spannableString.setSpan(sizeSpan2, beginTimeEndTag + 2, minuteEndTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan2, beginTimeEndTag + 2, minuteEndTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Each number gets its own span objects, because setting one span instance again on
            // the same Spannable moves it instead of adding a second range.
            spannableString.setSpan(sizeSpan3, minuteEndTag + 2, secondEndTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan3, minuteEndTag + 2, secondEndTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    private String formatElapsedTime(String beginTime) {
        // SimpleDateFormat uses the default time zone, so beginTime is read as local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd ");
        Date now = new Date();
        Date beginDate = null;
        try {
            beginDate = dateFormat.parse(String.valueOf(beginTime));
        } catch (ParseException e) {
            e.printStackTrace();
            beginDate = now;
        }
        // A begin time in the future makes time negative. Java's truncating division and % then
        // give parts such as 0, -1 and -30 for a begin time 90 seconds ahead.
        long time = now.getTime() - beginDate.getTime();
        // Hours are not reduced modulo 24, so a course that began two days ago shows 48 or more
        // hours, for example 50小时0分钟0秒.
        long hours = time / (1000 * 60 * 60);
        long minutes = (time / (1000 * 60)) % 60;
        long second = (time / 1000) % 60;

        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // Calendar.MONTH is zero-based, hence the +1. %s adds no padding, so March 5 becomes 3-5.
        dateText = String.format("%s-%s", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));

        return String.format("%s小时%s分钟%s秒", hours, minutes, second);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_living_template;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
