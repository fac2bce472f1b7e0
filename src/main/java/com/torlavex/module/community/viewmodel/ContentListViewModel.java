/*
 * Loads pages of the content kind set by setKind and posts each repository state, success or not,
 * to one LiveData. Successful pages get first-page and last-page flags added before they are
 * posted.
 */
package com.torlavex.module.community.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.community.core.data.repository.CommunityRepository;

import common.kit.item.ItemDelegate;
import io.reactivex.Observable;

/**
 * Pages of one kind of community content: news, questions, or the watch points of all teachers
 * or of one.
 */
public class ContentListViewModel extends BaseViewModel {

    public static final int NEWS = 1;
    public static final int QUESTION = 2;
    public static final int WATCH_POINT = 3;

    private final CommunityRepository repository = new CommunityRepository();
    private final MutableLiveData<UIState<PageBean<ItemDelegate>>> pageState = new MutableLiveData<>();
    private int kind;
    private String teacherId;
    /**
     * Next page to request. A first-page load resets it to 1, and only a successful page advances
     * it.
     */
    private int pageIndex;

    public ContentListViewModel(@NonNull Application application) {
        super(application);
    }

    public void setKind(int kind, String teacherId) {
        this.kind = kind;
        this.teacherId = teacherId;
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getPageState() {
        return pageState;
    }

    /** Passing true restarts from page 1; otherwise the next page is loaded. */
    public void loadPage(boolean firstPage) {
        if (firstPage) {
            pageIndex = 1;
        }
        // Any kind other than NEWS or QUESTION, including the unset 0, reads watch points.
        // teacherId is used only there.
        Observable<UIState<PageBean<ItemDelegate>>> page = kind == NEWS ? repository.fetchNewsPage(pageIndex)
                : kind == QUESTION ? repository.fetchQuestionPage(pageIndex)
                : repository.fetchWatchPointPage(teacherId, pageIndex);
        addDisposable(page.subscribe(state -> {
            if (state.isSuccess()) {
                // With totalPage 2, the first load requests page 1 and leaves pageIndex at 2, so
                // the page is not last. The next load requests page 2 and leaves pageIndex at 3,
                // and 3 > 2 marks it last.
                pageIndex++;
                state.getData().setFirstPage(firstPage);
                state.getData().setLastPage(pageIndex > state.getData().getTotalPage());
            }
            pageState.setValue(state);
        }));
    }
}
