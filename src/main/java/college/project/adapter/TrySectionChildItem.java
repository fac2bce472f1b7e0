/*
 * Wraps one chapter section as a full-width list row with its title and a duration label, both
 * colored with the project primary color while the item is selected. The duration text is built
 * once in the constructor; setSelected only stores the flag, which takes effect on the next bind.
 */
package college.project.adapter;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class TrySectionChildItem implements ItemDelegate {

    private ChapterBean.SectionBean section;

    private String duration;
    private boolean selected;

    public TrySectionChildItem(ChapterBean.SectionBean section) {
        this.section = section;

        // Splits mediaTime by 60: 125 gives 2 and 5, formatted as 2分钟5秒; seconds are not
        // zero-padded, so 61 gives 1分钟1秒.
        int mediaTime = section.getMediaTime(),
                minuteTime = mediaTime / 60,
                secondTime = mediaTime % 60;
        duration = String.format("%s分钟%s秒", minuteTime, secondTime);

        selected = false;
    }

    public ChapterBean.SectionBean getSection() {
        return section;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_title, section.getTitle())
                .setText(R.id.item_tv_duration, duration)
                .setTextColor(R.id.item_tv_title, ContextCompat.getColor(holder.getContext(),
                        selected ? R.color.college_color_project_primary : R.color.color_title))
                .setTextColor(R.id.item_tv_duration, ContextCompat.getColor(holder.getContext(),
                        selected ? R.color.college_color_project_primary : R.color.color_title));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_try_section_child;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
