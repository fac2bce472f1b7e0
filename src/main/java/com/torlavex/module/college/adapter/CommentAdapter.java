/*
 * Binds each comment row in three steps: it joins the recent replies into one text, sets the name,
 * content, counts and like icon, then registers the like and reply views as child click targets.
 * Both like views are made unclickable and disabled while the comment's ableClickLike is false.
 * The joined replies appear only when the adapter was built for the course page and at least one
 * reply exists. A click on them reaches the listener passed in, with the row position stored as
 * the view's tag.
 */
package com.torlavex.module.college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CommentBean;

/**
 * Comment rows: author, text, like and reply counts with their icons (child clicks). On the course
 * page the recent replies show too; they carry the row position as tag and open the replies.
 */
public class CommentAdapter extends HLQuickAdapter<CommentBean> {

    /**
     * Fixed at construction; when false, the replies text is hidden on every row.
     */
    private final boolean isCourse;
    private final View.OnClickListener replyClick;

    public CommentAdapter(boolean isCourse, View.OnClickListener replyClick) {
        this.isCourse = isCourse;
        this.replyClick = replyClick;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_comment;
    }

    @Override
    public void convert(HLViewHolder holder, CommentBean item, int position) {
        // Replies are separated by a newline from the second one on, so replies from A ("hi") and
        // B ("ok") give "A：hi" and then "B：ok" on the next line, with no leading break.
        StringBuilder replies = new StringBuilder();
        for (CommentBean.ReplyBean reply : item.getRecentReplies()) {
            replies.append(replies.length() > 0 ? "\n" : "").append(reply.getUserName()).append("：").append(reply.getContent());
        }
        // Only code 2010 picks the liked icon; 1010 and 3010 both show the plain one. The position
        // tag set at the end is what lets the shared replies listener tell which row was tapped.
        holder.setText(R.id.comment_item_tv_name, item.getUserName())
                .setText(R.id.comment_item_tv_content, item.getContent())
                .setText(R.id.comment_item_tv_total_like, String.valueOf(item.getLikeTotal()))
                .setText(R.id.comment_item_tv_total_reply, String.valueOf(item.getReplyTotal()))
                .setImageResource(R.id.comment_item_img_like, item.getIsLike() == 2010
                        ? R.drawable.college_ic_comment_liked : R.drawable.college_ic_comment_like)
                .addOnClickListener(R.id.comment_item_tv_total_like)
                .addOnClickListener(R.id.comment_item_img_like)
                .addOnClickListener(R.id.comment_item_tv_total_reply)
                .addOnClickListener(R.id.comment_item_img_reply)
                .setClickable(R.id.comment_item_tv_total_like, item.ableClickLike)
                .setEnabled(R.id.comment_item_tv_total_like, item.ableClickLike)
                .setClickable(R.id.comment_item_img_like, item.ableClickLike)
                .setEnabled(R.id.comment_item_img_like, item.ableClickLike)
                .setText(R.id.comment_item_tv_replies, replies)
                .setVisibility(R.id.comment_item_tv_replies, isCourse && replies.length() > 0 ? View.VISIBLE : View.GONE)
                .setTag(R.id.comment_item_tv_replies, position)
                .setOnClickListener(R.id.comment_item_tv_replies, replyClick);
    }
}
