/*
 * Binds a question row of a list from a held QuestionBean, and the layout id it returns also
 * serves as its view type.
 */
package app.main.community.ui.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.entity.QuestionBean;

import common.kit.item.ItemDelegate;

/**
 * 问答行：问题标题、内容、提问人、回答数和日期
 */
public class QuestionItem implements ItemDelegate {

    private final QuestionBean question;

    public QuestionItem(QuestionBean question) {
        this.question = question;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Unlike the detail header, the info line puts the answer count before the time, and no
        // child view is registered for clicks.
        holder.setText(R.id.item_tv_title, question.getTitle())
                .setText(R.id.item_tv_content, question.getContent())
                .setText(R.id.item_tv_info, question.getUserName() + " · " + question.getAnswerCount() + "个回答 · " + question.getTime());
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_interlocutor_question;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
