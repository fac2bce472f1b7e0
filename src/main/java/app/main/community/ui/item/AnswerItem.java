/*
 * Binds one answer row from a held AnswerBean and lets the screen change the bean's adoption and
 * thumb state in place. After markAdopted or toggleThumb, binding the same item again shows the
 * new adoption label, enabled state, thumb selection and count.
 */
package app.main.community.ui.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.entity.AnswerBean;

import common.kit.item.ItemDelegate;

/**
 * 回答行：回答人、内容、采纳和点赞；采纳与点赞成功后在本地改状态再重绘
 */
public class AnswerItem implements ItemDelegate {

    private final AnswerBean answer;

    public AnswerItem(AnswerBean answer) {
        this.answer = answer;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void markAdopted() {
        answer.setAdoptStatus(1);
    }

    /** Thumbed up becomes not thumbed and back, the count following. */
    public void toggleThumb() {
        // Example: status 1 with count 5 becomes status 0 with count 4, and status 0 with count 5
        // becomes status 1 with count 6.
        boolean thumbed = answer.getThumbStatus() == 1;
        answer.setThumbStatus(thumbed ? 0 : 1);
        answer.setThumbCount(answer.getThumbCount() + (thumbed ? -1 : 1));
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Once adopted, the adoption child is disabled and shows the adopted label, so it takes no
        // more taps until the bean changes.
        boolean adopted = answer.getAdoptStatus() == 1;
        holder.setText(R.id.item_tv_user, answer.getUserName())
                .setText(R.id.item_tv_content, answer.getContent())
                .setText(R.id.item_tv_adoption, adopted ? "已采纳" : "采纳")
                .setEnabled(R.id.item_tv_adoption, !adopted)
                .setSelected(R.id.item_img_thumb, answer.getThumbStatus() == 1)
                .setText(R.id.item_tv_thumb_count, String.valueOf(answer.getThumbCount()))
                .addOnClickListener(R.id.item_tv_adoption)
                .addOnClickListener(R.id.item_container_thumb);
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_question_details_answer;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
