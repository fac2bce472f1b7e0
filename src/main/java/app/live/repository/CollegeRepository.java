package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.CommentBean;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.http.function.ResponseStateFunction;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Map;

/**
 * The college module's data. Every call returns a stream that first emits a loading state, then
 * one result state; work runs on the io scheduler, results arrive on the main thread, and failures
 * arrive as an error state.
 */
public class CollegeRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 评论分页，新的在前；sectionId 为空时是整个课程的评论
     */
    public Observable<UIState<PageBean<CommentBean>>> fetchComments(String courseId, String sectionId, int current) {
        Map<String, Object> params = new ArrayMap<>(4);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.COMMENT_PAGER_BY_COURSE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CommentBean>>() {
                }))
                .startWith(UIState.<PageBean<CommentBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论的回复分页，新的在前
     */
    public Observable<UIState<PageBean<CommentBean.ReplyBean>>> fetchReplies(String commentId, int current) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("comment_id", commentId);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.REPLY_PAGER_BY_COMMENT, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CommentBean.ReplyBean>>() {
                }))
                .startWith(UIState.<PageBean<CommentBean.ReplyBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞评论，或 cancel 为 true 时取消点赞
     */
    public Observable<UIState<Object>> likeComment(String commentId, boolean cancel) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("comment_id", commentId);
        return commentAction(cancel ? ApiPaths.COMMENT_LIKE_CANCEL : ApiPaths.COMMENT_LIKE, params);
    }

    /**
     * 回复评论
     */
    public Observable<UIState<Object>> publishReply(String commentId, String content) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("comment_id", commentId);
        params.put("content", content);
        return commentAction(ApiPaths.COMMENT_REPLY_PUBLISH, params);
    }

    /**
     * 发布课程（或章节）评论
     */
    public Observable<UIState<Object>> publishComment(String courseId, String sectionId, String content) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        params.put("content", content);
        return commentAction(ApiPaths.COMMENT_PUBLISH_FOR_COURSE, params);
    }

    private Observable<UIState<Object>> commentAction(String path, Map<String, Object> params) {
        return api.request(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .startWith(UIState.loading(Boolean.FALSE))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
