/*
 * Binds one message-notice row with its title and time, and shows an unread marker until the
 * message has been viewed.
 */
package app.college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;

import common.kit.item.ItemDelegate;

public class MessageNoticeItem implements ItemDelegate {

    private MessageNoticeBean message;

    public MessageNoticeItem(MessageNoticeBean message) {
        this.message = message;
    }


    @Override
    public int getViewType() {
        return R.layout.college_item_message_notice;
    }

    public MessageNoticeBean getMessage() {
        return message;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        // The marker is hidden once getIsLook is true and shown otherwise, and it is reset on
        // every bind so recycled rows stay correct.
        viewHolder.setText(R.id.item_tv_title, message.getTitle())
                .setText(R.id.item_tv_date, message.getTime())
                .setVisibility(R.id.item_tv_is_look, message.getIsLook() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
