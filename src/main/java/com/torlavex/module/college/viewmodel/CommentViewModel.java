/*
 * Holds one comment screen's context, set by init, and runs its requests, each posting to its own
 * LiveData. The comment list and the reply list page forward with separate counters. Like and
 * unlike share one request path and differ only in the cancel flag and in the LiveData they fill.
 * submit depends on setReplyTarget: a set comment id sends a reply, and a null id publishes a new
 * comment.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.CommentBean;

import io.reactivex.functions.Consumer;

/**
 * Comments of a course or section: paging, like and unlike, replying to the target comment and
 * publishing a new comment. Like results carry the row position in every state.
 */
public class CommentViewModel extends CollegeViewModel {

    private String courseId;
    private String sectionId;
    private boolean isCourse;
    private boolean isBuy;
    /**
     * Next comment page to fetch; a first load sets it to 1, and it moves on only after a
     * successful page.
     */
    private int pageIndex;
    private int replyPageIndex;
    /**
     * Set by setReplyTarget. These fields stay set after submit, so later submits keep replying to
     * the same comment until a null id is set.
     */
    private int replyPosition;
    private String replyCommentId;

    private final MutableLiveData<UIState<PageBean<CommentBean>>> commentPage = new MutableLiveData<>();
    private final MutableLiveData<UIState<PageBean<CommentBean.ReplyBean>>> replyPage = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> likeResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> unlikeResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<ReplyResult>> replyResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<Object>> publishResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<Object>> commentResult = new MutableLiveData<>();

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    /** The reply that was sent and the row of the comment it answers. */
    public static class ReplyResult {
        public final int position;
        public final String content;

        ReplyResult(int position, String content) {
            this.position = position;
            this.content = content;
        }
    }

    /**
     * loadComments and submit read these fields, so init has to run before them.
     */
    public void init(String courseId, String sectionId, boolean isCourse, boolean isBuy) {
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.isCourse = isCourse;
        this.isBuy = isBuy;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public boolean isBought() {
        return isBuy;
    }

    /** Replies open in a dialog on the course page, in the comment list page elsewhere. */
    public boolean isDialogMode() {
        return isCourse;
    }

    public LiveData<UIState<PageBean<CommentBean>>> getCommentPage() {
        return commentPage;
    }

    public LiveData<UIState<PageBean<CommentBean.ReplyBean>>> getReplyPage() {
        return replyPage;
    }

    public LiveData<UIState<Integer>> getLikeResult() {
        return likeResult;
    }

    public LiveData<UIState<Integer>> getUnlikeResult() {
        return unlikeResult;
    }

    public LiveData<UIState<ReplyResult>> getReplyResult() {
        return replyResult;
    }

    public LiveData<UIState<Object>> getPublishResult() {
        return publishResult;
    }

    public LiveData<UIState<Object>> getCommentResult() {
        return commentResult;
    }

    public void loadComments(final boolean first) {
        // Passing false fetches pageIndex as it stands, and that is 0 before any first load.
        if (first) {
            pageIndex = 1;
        }
        addDisposable(repository.fetchComments(courseId, sectionId, pageIndex).subscribe(new Consumer<UIState<PageBean<CommentBean>>>() {
            @Override
            public void accept(UIState<PageBean<CommentBean>> uiState) {
                if (uiState.isSuccess()) {
                    PageBean<CommentBean> pageBean = uiState.getData();
                    pageIndex++;
                    pageBean.setFirstPage(first);
                    // Worked case with 3 pages: after page 1, pageIndex is 2 and 2 > 3 is false.
                    // After page 3 it is 4, so that page is marked last. A failed load leaves
                    // pageIndex as it was, so a retry asks for the same page.
                    pageBean.setLastPage(pageIndex > pageBean.getTotalPage());
                }
                commentPage.setValue(uiState);
            }
        }));
    }

    /**
     * The replies of a comment, page by page as loadComments.
     */
    public void loadReplies(String commentId, final boolean first) {
        // A separate counter, so paging replies leaves the comment list's position alone. The
        // comment id is not stored, so every call, including later pages, passes it.
        if (first) {
            replyPageIndex = 1;
        }
        addDisposable(repository.fetchReplies(commentId, replyPageIndex).subscribe(new Consumer<UIState<PageBean<CommentBean.ReplyBean>>>() {
            @Override
            public void accept(UIState<PageBean<CommentBean.ReplyBean>> uiState) {
                if (uiState.isSuccess()) {
                    PageBean<CommentBean.ReplyBean> pageBean = uiState.getData();
                    replyPageIndex++;
                    pageBean.setFirstPage(first);
                    pageBean.setLastPage(replyPageIndex > pageBean.getTotalPage());
                }
                replyPage.setValue(uiState);
            }
        }));
    }

    public void likeComment(String id, int position) {
        like(id, position, false, likeResult);
    }

    public void unlikeComment(String id, int position) {
        like(id, position, true, unlikeResult);
    }

    /**
     * cancel false likes and true unlikes; the caller chooses which LiveData receives the result.
     */
    private void like(String id, final int position, boolean cancel, final MutableLiveData<UIState<Integer>> result) {
        addDisposable(repository.likeComment(id, cancel).subscribe(new Consumer<UIState<Object>>() {
            @Override
            public void accept(UIState<Object> uiState) {
                result.setValue(uiState.clone(position));
            }
        }));
    }

    /** The comment that submit answers; a null id makes submit publish a new comment. */
    public void setReplyTarget(int position, String commentId) {
        this.replyPosition = position;
        this.replyCommentId = commentId;
    }

    /**
     * Replies to the target comment when one is set, else publishes a comment on the course (and
     * section).
     */
    public void submit(final String text) {
        if (replyCommentId == null) {
            addDisposable(repository.publishComment(courseId, sectionId, text).subscribe(new Consumer<UIState<Object>>() {
                @Override
                public void accept(UIState<Object> uiState) {
                    publishResult.setValue(uiState);
                }
            }));
            return;
        }
        // The position and text are captured before sending, so a setReplyTarget call made before
        // the response cannot change which row the result names.
        final ReplyResult reply = new ReplyResult(replyPosition, text);
        addDisposable(repository.publishReply(replyCommentId, text).subscribe(new Consumer<UIState<Object>>() {
            @Override
            public void accept(UIState<Object> uiState) {
                replyResult.setValue(uiState.clone(reply));
            }
        }));
    }

    /** Publishes a comment from the write page. */
    public void submitComment(String courseId, String sectionId, String content) {
        // Uses the ids passed in rather than those from init, and reports on commentResult,
        // separately from submit's publishResult.
        addDisposable(repository.publishComment(courseId, sectionId, content).subscribe(new Consumer<UIState<Object>>() {
            @Override
            public void accept(UIState<Object> uiState) {
                commentResult.setValue(uiState);
            }
        }));
    }
}
