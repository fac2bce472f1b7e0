package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment on a course or section with its counts and most recent replies. isLike is a code:
 * 1010 not liked, 2010 liked by the user, 3010 the user's own comment.
 */
public class CommentBean {

    /** False while a like or unlike of this comment is in flight. */
    public boolean ableClickLike = true;

    @SerializedName("comment_id")
    private String id;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("content")
    private String content;

    @SerializedName("count_like")
    private int likeTotal;

    /**
     * The raw is_like code; 3010 only comes from the server, since setIsLike never writes it.
     */
    @SerializedName("is_like")
    private int isLike;

    @SerializedName("count_reply")
    private int replyTotal;

    /**
     * Null when recent_reply is absent from the JSON.
     */
    @SerializedName("recent_reply")
    private List<ReplyBean> recentReplies;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * true gives 2010 and false gives 1010, so an own comment's 3010 is overwritten.
     */
    public void setIsLike(boolean like) {
        this.isLike = like ? 2010 : 1010;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    /** The recent replies, newest first; the list may be changed in place. */
    public List<ReplyBean> getRecentReplies() {
        return recentReplies;
    }

    /** A reply to a comment. */
    public static class ReplyBean {

        @SerializedName("user_name")
        private String userName;

        @SerializedName("content")
        private String content;

        public ReplyBean(String userName, String content) {
            this.userName = userName;
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }
    }
}
