/*
 * Binds the header of a question's detail list from a held QuestionBean: title, content and one
 * info line, with the write-answer child registered for clicks through the adapter.
 */
package app.main.community.ui.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.entity.QuestionBean;

import common.kit.item.ItemDelegate;

/**
 * 问题详情头部：标题、内容、提问人和日期，"写回答"按钮
 */
public class QuestionInfoItem implements ItemDelegate {

    private final QuestionBean question;

    public QuestionInfoItem(QuestionBean question) {
        this.question = question;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The info line reads user name, then time, then answer count with its suffix, joined by a
        // dot separator. QuestionItem puts the count before the time.
        holder.setText(R.id.item_tv_title, question.getTitle())
                .setText(R.id.item_tv_content, question.getContent())
                .setText(R.id.item_tv_info, question.getUserName() + " · " + question.getTime() + " · " + question.getAnswerCount() + "个回答")
                .addOnClickListener(R.id.item_tv_answer);
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_question_detail_info;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
