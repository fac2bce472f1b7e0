/*
 * Builds each community request as a path plus a parameter map and sends it through one shared
 * ApiService. Paged calls go through page, which parses a page of beans, turns each bean into a
 * list row with the given constructor and keeps the page's numbers. Write calls go through post
 * and give a state with no typed data. Both return an Observable that first emits a loading state,
 * turns a failure into an error state instead of ending with an error, and delivers on the main
 * thread, so subscribers may set LiveData values directly.
 */
package com.torlavex.module.community.core.data.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.community.core.data.entity.AnswerBean;
import com.torlavex.module.community.core.data.entity.QuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.edu.base.core.http.ApiCalls;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.http.function.ResponseStateFunction;
import app.edu.base.core.util.GsonHolder;
import app.live.repository.ApiPaths;
import app.main.community.ui.item.AnswerItem;
import app.main.community.ui.item.QuestionItem;
import app.main.community.ui.item.TradeInfoItem;
import app.main.community.ui.item.WatchPointItem;
import common.kit.item.ItemDelegate;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The community's calls: news, questions with their answers, and teachers' watch points.
 * Pages hold 10 rows and come as list rows.
 */
public class CommunityRepository {

    /**
     * Paths relative to the service's base; the news page path comes from ApiPaths instead.
     */
    private static final String NEWS_DETAIL = "saas-general/endpoint/news-info/detail";
    private static final String QUESTION_PAGER = "saas-general/endpoint/question-info/pager";
    private static final String QUESTION_DETAIL = "saas-general/endpoint/question-info/detail";
    private static final String ANSWER_PAGER = "saas-general/endpoint/question-answer/pager";
    private static final String ANSWER_ADOPT = "saas-general/endpoint/question-answer/adopt";
    private static final String ANSWER_THUMB = "saas-general/endpoint/question-answer/thumb";
    private static final String ANSWER_THUMB_CANCEL = "saas-general/endpoint/question-answer/thumb-cancel";
    private static final String ANSWER_PUBLISH = "saas-general/endpoint/question-answer/publish";
    private static final String WATCH_POINT_PAGER = "saas-general/endpoint/watch-point/pager";

    private final ApiService api = ApiClient.getService();
    /**
     * One service and one Gson serve every call; only page uses gson, for parsing.
     */
    private final Gson gson = GsonHolder.getInstance().getGson();

    public Observable<UIState<PageBean<ItemDelegate>>> fetchNewsPage(int current) {
        // News pages use the shared ApiPaths constant and turn each TradeInfoBean into a
        // TradeInfoItem.
        return page(ApiPaths.NEWS_PAGER, pageParams(current), new TypeToken<PageBean<TradeInfoBean>>() {
        }, TradeInfoItem::new);
    }

    public Observable<UIState<TradeInfoBean>> fetchNewsDetail(String newsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("news_id", newsId);
        // A single item goes through ApiCalls.parse with the bean's own TypeToken rather than
        // through page.
        return ApiCalls.parse(api.request(NEWS_DETAIL, params), new TypeToken<TradeInfoBean>() {
        });
    }

    public Observable<UIState<PageBean<ItemDelegate>>> fetchQuestionPage(int current) {
        return page(QUESTION_PAGER, pageParams(current), new TypeToken<PageBean<QuestionBean>>() {
        }, QuestionItem::new);
    }

    public Observable<UIState<QuestionBean>> fetchQuestionDetail(String questionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("question_id", questionId);
        return ApiCalls.parse(api.request(QUESTION_DETAIL, params), new TypeToken<QuestionBean>() {
        });
    }

    /** A page of the question's answers, with the signed-in user's thumbs. */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchAnswerPage(String questionId, int current) {
        // The paging keys come first, then question_id, all in one map: {current: 2, size: 10,
        // question_id: id}.
        Map<String, Object> params = pageParams(current);
        params.put("question_id", questionId);
        return page(ANSWER_PAGER, params, new TypeToken<PageBean<AnswerBean>>() {
        }, AnswerItem::new);
    }

    public Observable<UIState<Object>> adoptAnswer(String answerId) {
        Map<String, Object> params = new HashMap<>();
        params.put("answer_id", answerId);
        return post(ANSWER_ADOPT, params);
    }

    /** Thumbs the answer up, or takes the thumb back when cancel is true. */
    public Observable<UIState<Object>> thumbAnswer(String answerId, boolean cancel) {
        Map<String, Object> params = new HashMap<>();
        params.put("answer_id", answerId);
        // cancel only picks the path; both calls send the same answer_id.
        return post(cancel ? ANSWER_THUMB_CANCEL : ANSWER_THUMB, params);
    }

    public Observable<UIState<Object>> publishAnswer(String questionId, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("question_id", questionId);
        params.put("content", content);
        return post(ANSWER_PUBLISH, params);
    }

    /** A page of watch points, of one teacher or (teacherId null) of all. */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchWatchPointPage(String teacherId, int current) {
        Map<String, Object> params = pageParams(current);
        // Leaving the key out, rather than putting null, keeps the map to current and size alone.
        if (teacherId != null) {
            params.put("teacher_id", teacherId);
        }
        return page(WATCH_POINT_PAGER, params, new TypeToken<PageBean<WatchPointBean>>() {
        }, WatchPointItem::new);
    }

    private static Map<String, Object> pageParams(int current) {
        Map<String, Object> params = new HashMap<>();
        params.put("current", current);
        // size is fixed at 10 for every paged call here, so current 3 gives {current: 3, size:
        // 10}.
        params.put("size", 10);
        return params;
    }

    /** The page with each bean made a list row; the page keeps its paging numbers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> Observable<UIState<PageBean<ItemDelegate>>> page(String path, Map<String, Object> params,
                                                                TypeToken<PageBean<T>> type, Function<T, ItemDelegate> item) {
        // subscribeOn and unsubscribeOn keep the request and its teardown on the io scheduler.
        // onErrorReturn comes after startWith, so the loading state comes out first and an error
        // from the request, the parsing or the row mapping becomes the last state.
        return api.request(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, type))
                .map(state -> {
                    // A new row list gets item applied to each bean in order, so row i comes from
                    // bean i.
                    List<ItemDelegate> rows = new ArrayList<>();
                    for (T bean : state.getData().getRows()) {
                        rows.add(item.apply(bean));
                    }
                    // The raw PageBean lets the same page object take the ItemDelegate rows while
                    // keeping its total and paging numbers; after the cast, clone wraps it in a
                    // state.
                    PageBean page = state.getData();
                    page.setRows(rows);
                    return state.clone((PageBean<ItemDelegate>) page);
                })
                .startWith(UIState.<PageBean<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<UIState<Object>> post(String path, Map<String, Object> params) {
        // The same chain as page without row mapping: ResponseStateFunction turns the response
        // into a UIState<Object>, a loading state leads, and errors become states.
        return api.request(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
