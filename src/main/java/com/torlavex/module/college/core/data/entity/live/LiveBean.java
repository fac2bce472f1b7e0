/*
 * Merges the several live-lesson models into one Parcelable item that a list can show. Each clone
 * overload copies a source model and stamps liveType as live, upcoming or replay.
 * getConvertBeginTime turns beginTime into elapsed time, a countdown or a replay date line,
 * depending on that type, and buildLiveTime prefixes such text and enlarges and colors its
 * numbers. firstPosition and liveDate are not parceled, so they come back as 0 and null after a
 * round trip.
 */
package com.torlavex.module.college.core.data.entity.live;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.torlavex.module.college.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveBean implements Parcelable {

    /**
     * Compared by value with liveType in getConvertBeginTime and with the type argument in
     * buildLiveTime, where only TYPE_LIVING changes the prefix.
     */
    public static int TYPE_LIVING = 0;//正在直播中
    public static int TYPE_ADVANCE = 1;//即将直播
    public static int TYPE_RECORD = 2; //直播回放

    private String id;
    private String sectionId;
    private String courseId;
    @SerializedName("room_summary")
    private String title;//直播课程名字
    private String typeName;//直播课程分类名字


    @SerializedName("teacher_name")
    private String teacherName;//老师名字
    private String beginTime;
    private int totalTime;
    private String tag;     //标签
    private String desc;
    /**
     * The default -1 matches no type, so getConvertBeginTime returns 0小时0分钟 for a bean whose type
     * was never set.
     */
    private int liveType = -1; //0：正在直播，1：待直播，2：回放
    private int firstPosition;
    private HomeLiveDate liveDate; //直播的日期


    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    public LiveBean(Parcel in) {
        id = in.readString();
        sectionId = in.readString();
        courseId = in.readString();
        title = in.readString();
        typeName = in.readString();
        teacherName = in.readString();
        beginTime = in.readString();
        totalTime = in.readInt();
        tag = in.readString();
        desc = in.readString();
        liveType = in.readInt();
    }

    public LiveBean() {
    }

    /**
     * Prefixes time with 已开播 for TYPE_LIVING and 距开播 otherwise, then gives each number 1.3x size
     * and the primary color. unitIndex is always 3, because both prefixes end in 播. Example:
     * 2小时5分钟 becomes 已开播2小时5分钟. 小 is at index 4, so 2 is marked over [3,4). 分 is at index 7, so 5
     * is marked over [6,7).
     */
    public static SpannableString buildLiveTime(Context context, int type, String time) {
        String name = (type == TYPE_LIVING) ? "已开播" : "距开播";
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append(time);
        String date = sb.toString();
        int unitIndex = date.indexOf("播") + 1; //数字的开始索引
        SpannableString text = new SpannableString(date);
        //设置数字放大
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
        //设置数字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
        // A span object covers one range only, and setting the same object again moves it, so the
        // second number needs its own color and size spans.
        ForegroundColorSpan mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
        //设置第二个数字
        RelativeSizeSpan mSizeSpan = new RelativeSizeSpan(1.3f);
        // Day form: in 距开播3天4小时, 3 is marked before 天 and 4 between 天 and 小. Text such as 8天 has
        // no 小, so only the day number is marked.
        if (date.contains("天")) {
            int dayIndex = date.indexOf("天");
            int hourIndex = date.indexOf("小");
            text.setSpan(sizeSpan, unitIndex, dayIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(colorSpan, unitIndex, dayIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (hourIndex != -1) {
                text.setSpan(mSizeSpan, dayIndex + 1, hourIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setSpan(mColorSpan, dayIndex + 1, hourIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Without 天, the text must hold both 小 and 分, as getConvertBeginTime's hour-minute
            // form does. The minute number starts two characters after 小, which skips 时.
            int hourIndex = date.indexOf("小");
            int minIndex = date.indexOf("分");
            text.setSpan(sizeSpan, unitIndex, hourIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(colorSpan, unitIndex, hourIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(mSizeSpan, hourIndex + 2, minIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(mColorSpan, hourIndex + 2, minIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Builds a TYPE_LIVING item. courseId and totalTime are not copied, so they stay null and 0.
     */
    public static LiveBean clone(LivingBean liveBean) {
        LiveBean item = new LiveBean();
        item.setTypeName(liveBean.getTypeName());
        item.setBeginTime(liveBean.getBeginTime());
        item.setDesc(liveBean.getDesc());
        item.setId(liveBean.getId());
        item.setSectionId(liveBean.getSectionId());
        item.setLiveType(TYPE_LIVING);
        item.setTeacherName(liveBean.getTeacherName());
        item.setTitle(liveBean.getTitle());
        return item;
    }

    public static LiveBean clone(LiveAdvanceBean advanceBean) {
        LiveBean liveBean = new LiveBean();
        liveBean.setTypeName(advanceBean.getTypeName());
        liveBean.setBeginTime(advanceBean.getBeginTime());
        liveBean.setDesc(advanceBean.getDesc());
        liveBean.setId(advanceBean.getId());
        liveBean.setSectionId(advanceBean.getSectionId());
        liveBean.setLiveType(TYPE_ADVANCE);
        liveBean.setTeacherName(advanceBean.getTeacherName());
        liveBean.setTitle(advanceBean.getTitle());
        return liveBean;
    }

    /**
     * Only this overload copies courseId and a duration. totalTime is duration divided by 60 with
     * integer division, so 150 becomes 2.
     */
    public static LiveBean clone(LiveRecordBean recordBean) {
        LiveBean liveBean = new LiveBean();
        liveBean.setTypeName(recordBean.getTypeName());
        liveBean.setBeginTime(recordBean.getBeginTime());
        liveBean.setDesc(recordBean.getDesc());
        liveBean.setId(recordBean.getId());
        liveBean.setSectionId(recordBean.getSectionId());
        liveBean.setLiveType(TYPE_RECORD);
        liveBean.setTeacherName(recordBean.getTeacherName());
        liveBean.setTitle(recordBean.getTitle());
        liveBean.setCourseId(recordBean.getCourseId());
        liveBean.setTotalTime(recordBean.getDuration() / 60);
        return liveBean;
    }

    /**
     * Maps the home-page names onto this class's fields: time goes to beginTime and summary to
     * desc.
     */
    public static LiveBean clone(HomeLiveAdvanceBean homeLiveAdvanceBean) {
        LiveBean liveBean = new LiveBean();
        liveBean.setTypeName(homeLiveAdvanceBean.getTypeName());
        liveBean.setBeginTime(homeLiveAdvanceBean.getTime());
        liveBean.setDesc(homeLiveAdvanceBean.getSummary());
        liveBean.setId(homeLiveAdvanceBean.getId());
        liveBean.setSectionId(homeLiveAdvanceBean.getSectionId());
        liveBean.setLiveType(TYPE_ADVANCE);
        liveBean.setTeacherName(homeLiveAdvanceBean.getTeacherName());
        liveBean.setTitle(homeLiveAdvanceBean.getTitle());
        return liveBean;
    }

    public String getBeginTime() {
        return beginTime;
    }

    //转换日期
    public String getConvertBeginTime() {
        // String.valueOf turns a null beginTime into the text null, which fails to parse, so
        // startTime stays at the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd ");
        Date currentTime = new Date();
        // A missing or unreadable begin time counts as now.
        Date startTime = currentTime;
        try {
            startTime = sdf.parse(String.valueOf(beginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long days = 0;
        long h = 0;
        long m = 0;
        if (liveType == TYPE_LIVING) {//直播中
            // Elapsed milliseconds divided by 3,600,000 give whole hours with no day split, so
            // 26.5 hours since start shows as 26小时30分钟.
            long diff = currentTime.getTime() - startTime.getTime();
            h = diff / (1000 * 60 * 60); //小时
            m = (diff / (1000 * 60)) % 60; //分钟
        } else if (liveType == TYPE_ADVANCE) {//待直播
            // Countdown example: 1 day, 3 hours and 20 minutes before start gives days 1, h 3, m
            // 20. Once the start has passed, diff is negative and Java's truncating division gives
            // negative parts; 90 minutes past shows as -1小时-30分钟.
            long diff = startTime.getTime() - currentTime.getTime();
            days = diff / 1000 / 3600 / 24;
            h = diff / (1000 * 60 * 60) % 24; //小时
            m = (diff / (1000 * 60)) % 60; //分钟
        } else if (liveType == TYPE_RECORD) {
            // sdfEnd's pattern ends in a space, so the text is the date, a space, a tab, then
            // totalTime and 分钟.
            return String.format("%s\t%s分钟", sdfEnd.format(startTime), totalTime);
        }
        // Seven or more days shows days plus one alone, so 7 days and 5 hours shows 8天. One to six
        // days shows days and hours, such as 3天4小时. Under a day falls through to hours and
        // minutes. A live item always has days 0 and so always uses that last form.
        if (days >= 1) {
            if (days >= 7) {
                return String.format("%s天", days + 1);
            } else {
                long diff = startTime.getTime() - currentTime.getTime();
                h = diff / (1000 * 60 * 60) % 24; //小时
                return String.format("%s天%s小时", days, h);
            }
        }
        return String.format("%s小时%s分钟", h, m);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDesc() {
        return desc;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public String getId() {
        return id;
    }

    public HomeLiveDate getLiveDate() {
        return liveDate;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTag() {
        return tag;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Wraps a non-empty typeName in 【】 ahead of the title: typeName A and title B give 【A】B. A
     * null title is appended as the text null.
     */
    public String getTitle() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(typeName)) {
            sb.append("【");
            sb.append(typeName);
            sb.append("】");
        }
        sb.append(title);
        return sb.toString();
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getTotalTimeText() {
        return String.format("时长%s分钟", totalTime);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveDate(HomeLiveDate liveDate) {
        this.liveDate = liveDate;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sectionId);
        dest.writeString(courseId);
        dest.writeString(title);
        dest.writeString(typeName);
        dest.writeString(teacherName);
        dest.writeString(beginTime);
        dest.writeInt(totalTime);
        dest.writeString(tag);
        dest.writeString(desc);
        dest.writeInt(liveType);
    }

    /**
     * Android uses this to rebuild items from a Parcel. It delegates to the Parcel constructor, so
     * field order is defined only by that constructor and writeToParcel.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    /**
     * Date labels for an item: a year-style date, a day label derived from a day offset, and an
     * hour text.
     */
    static public class HomeLiveDate {
        private String yearDate;
        private String dayData;
        private String hourDate;

        public String getDayData() {
            return dayData;
        }

        public String getHourDate() {
            return hourDate;
        }

        public String getYearDate() {
            return yearDate;
        }

        /**
         * 0 gives 今天 and 1 gives 明天. Any other value copies yearDate as it is at call time, so
         * setYearDate must run first or dayData ends up null.
         */
        public void setDayData(int days) {
            if (days == 0) {
                this.dayData = "今天";
            } else if (days == 1) {
                this.dayData = "明天";
            } else {
                this.dayData = yearDate;
            }
        }

        public void setHourDate(String hourDate) {
            this.hourDate = hourDate;
        }

        public void setYearDate(String yearDate) {
            this.yearDate = yearDate;
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
