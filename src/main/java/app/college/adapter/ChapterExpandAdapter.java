/*
 * Supplies an ExpandableListView with chapters as group rows and each chapter's sections as child
 * rows. Each row is inflated once, and its views are kept in a holder stored as the view's tag for
 * reuse. Callers load data through setChapters, which copies it into the adapter's own list and
 * redraws. setSelectedSectionId redraws with one section title in the primary color, and
 * setTrialMode changes how audition labels appear on the next bind. Group and child ids are plain
 * positions and hasStableIds reports false; two private helpers turn whole numbers into Chinese
 * numerals.
 */
package app.college.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表的适配器。
 * 用于显示章节及其下属的小节列表。
 *
 */
public class ChapterExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the title, audition label and arrow of a chapter row, looked up once when the row is
     * inflated and reused while the view is recycled.
     */
    public class ChapterViewHolder {
        public ImageView arrowImage;
        public TextView auditionText;
        public TextView titleText;

        public ChapterViewHolder(View view) {
            titleText = view.findViewById(R.id.chapter_item_tv_chapter_title);
            auditionText = view.findViewById(R.id.chapter_item_tv_audition);
            arrowImage = view.findViewById(R.id.chapter_item_img_arrow_down);
        }
    }

    /**
     * Holds the views of a section row; getChildView changes the play button and divider
     * visibility per section type, so those settings carry over between recycled rows.
     */
    public class SectionViewHolder {
        public TextView titleText;
        public TextView timeText;
        public TextView progressText;
        public TextView typeText;
        public TextView goPlayText;
        public View divider;

        public SectionViewHolder(View view) {
            goPlayText = view.findViewById(R.id.section_item_tv_go_play);
            titleText = view.findViewById(R.id.section_item_tv_title);
            timeText = view.findViewById(R.id.section_item_tv_time);
            progressText = view.findViewById(R.id.section_item_tv_learning_progress);
            typeText = view.findViewById(R.id.section_item_tv_type);
            divider = view.findViewById(R.id.section_view_line);
        }
    }

    /**
     * Backing list for every position lookup; setChapters refills it instead of replacing it, so
     * getChapters keeps returning the same list object.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    /**
     * Compared with each section id in getChildView to pick the title color.
     */
    private String selectedSectionId = "";
    /**
     * When true, sections never get the trial label and chapter rows leave their audition text
     * untouched.
     */
    private boolean trialMode;

    public ChapterExpandAdapter() {

    }

    @Override
    public ChapterBean.SectionBean getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getSectionBeans().get(childPosition);
    }

    /**
     * Child ids repeat across groups, which the list accepts because hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Returns the live backing list, so edits made through it show only after the adapter is
     * notified.
     */
    public List<ChapterBean> getChapters() {
        return chapters;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        // Skips binding when either position is outside the current data and hands back
        // convertView unchanged, which can be null.
        if (groupPosition >= chapters.size() || childPosition >= chapters.get(groupPosition)
                .getSectionBeans().size()) {
            return convertView;
        }

        ChapterBean.SectionBean sectionBean = chapters.get(groupPosition).getSectionBeans()
                .get(childPosition);

        SectionViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.college_item_section, parent, false);
            holder = new SectionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder that was set as its tag when it was inflated.
            holder = (SectionViewHolder) convertView.getTag();
        }

        holder.titleText.setText(sectionBean.getTitle());
        // The selected id is the receiver of equals, so a section whose id is null is simply not
        // highlighted.
        if (selectedSectionId.equals(sectionBean.getId())) {
            holder.titleText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.colorPrimary));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.color_title));
        }
        holder.typeText.setText(sectionBean.getTypeText());
        // Type 3 has no play button or progress; the button is hidden only when visible. Type 4
        // shows the button without the divider.
        if (sectionBean.getType() == 3) {

            if (holder.goPlayText.getVisibility() == View.VISIBLE) {
                holder.divider.setVisibility(View.GONE);
                holder.goPlayText.setVisibility(View.GONE);
            }
            holder.progressText.setText("");
            holder.timeText.setText(sectionBean.getTeaserTime());

        } else if (sectionBean.getType() == 4) {
            // 直播
            holder.divider.setVisibility(View.GONE);
            holder.goPlayText.setVisibility(View.VISIBLE);
            holder.progressText.setText("");
            holder.goPlayText.setText("\t进入");
            holder.timeText.setText(sectionBean.getLivingTime());
        } else {

            holder.progressText.setText(sectionBean.getProgressStatusText());
            // mediaTime is in seconds: 125 gives 2 minutes and 5 seconds.
            int minute = sectionBean.getMediaTime() / 60;
            int second = sectionBean.getMediaTime() % 60;
            holder.timeText.setText(String.format("%s分钟%s秒", minute, second));

            // Restores the button and divider that a recycled type 3 or 4 row may have hidden.
            if (holder.goPlayText.getVisibility() == View.GONE || holder.divider.getVisibility() == View.GONE) {
                holder.goPlayText.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }

            // 是否是可试看
            if (!trialMode && sectionBean.getAudition() == 1) {
                holder.goPlayText.setText("\t试看");
                holder.goPlayText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.colorPrimary));
            } else {
                // Any other section, including every section in trial mode, gets the play label in
                // the summary color.
                holder.goPlayText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.color_summary));
                holder.goPlayText.setText("\t播放");
            }


        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getChildView, this does not guard the position, so a group index past the list
        // throws.
        return chapters.get(groupPosition).getSectionBeans().size();
    }

    @Override
    public ChapterBean getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        ChapterBean chapterBean = chapters.get(groupPosition);

        ChapterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.college_item_chapter, parent, false);

            holder = new ChapterViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        // In trial mode this block is skipped, so the label keeps whatever text the inflated
        // layout or the recycled row already had.
        if (!trialMode) {
            // A positive advance-look count shows the label; zero or less clears it, so a recycled
            // row does not keep it.
            if (chapterBean.getAdvanceLookCount() > 0) {
                holder.auditionText.setText("包含试看");
            } else {
                holder.auditionText.setText("");
            }
        }

        holder.titleText.setText(chapterBean.getTitle());

        // The arrow follows the expansion state the list passes in on every bind.
        holder.arrowImage
                .setImageResource(isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down_gray);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears and copies rather than keeping the caller's list, so later changes to that list do
     * not reach the adapter until this is called again.
     */
    public void setChapters(List<ChapterBean> chapters) {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }

    public void setSelectedSectionId(String selectedSectionId) {
        this.selectedSectionId = selectedSectionId;
        // Redraws so the old highlight is removed and the new one applied.
        notifyDataSetChanged();
    }

    public void setTrialMode(boolean trialMode) {
        // No redraw here; the mode takes effect on the next bind, so set it before setChapters or
        // trigger a refresh afterwards.
        this.trialMode = trialMode;
    }

    /**
     * Maps 1 to 9 to a single Chinese numeral; 0 and any other value give an empty string, which
     * lets toChineseNumber drop a zero remainder.
     */
    private String digitToChinese(int digit) {
        String temp = "";
        switch (digit) {
            case 1:
                temp += "一";
                break;
            case 2:
                temp += "二";
                break;
            case 3:
                temp += "三";
                break;
            case 4:
                temp += "四";
                break;
            case 5:
                temp += "五";
                break;
            case 6:
                temp += "六";
                break;
            case 7:
                temp += "七";
                break;
            case 8:
                temp += "八";
                break;
            case 9:
                temp += "九";
                break;
        }
        return temp;
    }

    /**
     * Splits off the leading digit with its place unit and recurses on the remainder, for values
     * of one to five digits, while six or more digits give an empty string. For 25 the tens digit
     * 2 plus the ten unit comes first, then 5, giving 二十五; for 20 the remainder 0 adds nothing,
     * giving 二十.
     */
    private String toChineseNumber(int num) {
        String temp = "";
        int a;
        String units_1;
        int b;
        String units_2;
        int c;
        String units_3;
        int d;
        String units_4;

        String num1 = String.valueOf(num);
        if (num1.length() == 1) {
            temp += digitToChinese(num);
        } else if (num1.length() == 2) {
            a = num / 10;
            // A leading 1 in a two-digit number is dropped, so 15 reads as 十五 rather than 一十五.
            if (num1.substring(0, 1).equals("1")) {
                units_1 = "";
            } else {
                units_1 = digitToChinese(a);
            }
            b = num % 10;
            units_1 += "十";
            temp += units_1;
            temp += toChineseNumber(b);

        } else if (num1.length() == 3) {
            a = num / 100;
            b = num % 100;
            units_2 = digitToChinese(a);
            units_2 += "百";
            // Inserts 零 when the remainder has fewer digits than the place below, so 105 gives
            // 一百零五.
            if (String.valueOf(b).length() < 2) {
                units_2 += "零";
            }
            temp += units_2;
            temp += toChineseNumber(b);
        } else if (num1.length() == 4) {
            a = num / 1000;
            b = num % 1000;
            units_3 = digitToChinese(a);
            units_3 += "千";
            if (String.valueOf(b).length() < 3) {
                units_3 += "零";
            }
            temp += units_3;
            temp += toChineseNumber(b);
        } else if (num1.length() == 5) {
            a = num / 10000;
            b = num % 10000;
            units_4 = digitToChinese(a);
            units_4 += "萬";
            if (String.valueOf(b).length() < 4) {
                units_4 += "零";
            }
            temp += units_4;
            temp += toChineseNumber(b);
        }
        return temp;
    }
}
