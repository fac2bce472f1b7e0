/*
 * Drives a question page. refresh chains the question request and the first answer page, loadMore
 * continues the answer pages, and adopt and thumb send single actions. setQuestionId must come
 * before refresh, since every request uses the stored id. loadingState turns true when a refresh
 * starts, and it turns false once the question fails or the first answer state past loading
 * arrives. questionInfo and answers carry the rows, and three result LiveDatas carry each action's
 * states tagged with the row position.
 */
package com.torlavex.module.community.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.community.core.data.repository.CommunityRepository;

import app.main.community.ui.item.QuestionInfoItem;
import common.kit.item.ItemDelegate;
import io.reactivex.Observable;
import shared.common.sdk.kit.util.ToastUtil;

/**
 * One question and its paged answers. A refresh loads the question first and then the first page
 * of answers, so the question row comes before them. Adopting and thumbing report the list
 * position of the answer they were asked for.
 */
public class QuestionDetailViewModel extends BaseViewModel {

    private final CommunityRepository repository = new CommunityRepository();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<ItemDelegate> questionInfo = new MutableLiveData<>();
    private final MutableLiveData<PageBean<ItemDelegate>> answers = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> adoptResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> thumbUpResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> thumbCancelResult = new MutableLiveData<>();

    private String questionId;
    /**
     * Next answer page. A refresh resets it to 1, and only a successful page advances it.
     */
    private int pageIndex;

    public QuestionDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<ItemDelegate> getQuestionInfo() {
        return questionInfo;
    }

    public LiveData<PageBean<ItemDelegate>> getAnswers() {
        return answers;
    }

    public LiveData<UIState<Integer>> getAdoptResult() {
        return adoptResult;
    }

    public LiveData<UIState<Integer>> getThumbUpResult() {
        return thumbUpResult;
    }

    public LiveData<UIState<Integer>> getThumbCancelResult() {
        return thumbCancelResult;
    }

    public void refresh() {
        loadingState.setValue(true);
        addDisposable(repository.fetchQuestionDetail(questionId).subscribe(state -> {
            if (state.isSuccess()) {
                questionInfo.setValue(new QuestionInfoItem(state.getData()));
                // Answers are requested only after the question succeeds, which keeps the question
                // row ahead of them. A loading state of the question request changes nothing.
                loadAnswers(true);
            } else if (state.isError()) {
                // A failed question ends the loading state and shows a toast, and no answer
                // request follows.
                loadingState.setValue(false);
                ToastUtil.show(state.getMessage());
            }
        }));
    }

    public void loadMore() {
        loadAnswers(false);
    }

    private void loadAnswers(boolean firstPage) {
        if (firstPage) {
            pageIndex = 1;
        }
        addDisposable(repository.fetchAnswerPage(questionId, pageIndex).subscribe(state -> {
            if (state.isLoading()) {
                return;
            }
            // Any settled state ends the loading state, but only a success is posted to answers. A
            // failed page leaves pageIndex as it is, so the next loadMore asks for that page
            // again.
            loadingState.setValue(false);
            if (state.isSuccess()) {
                PageBean<ItemDelegate> page = state.getData();
                pageIndex++;
                page.setFirstPage(firstPage);
                // With totalPage 1, page 1 leaves pageIndex at 2, and 2 > 1 marks it last.
                page.setLastPage(pageIndex > page.getTotalPage());
                answers.setValue(page);
            }
        }));
    }

    public void adopt(String answerId, int position, View view) {
        act(repository.adoptAnswer(answerId), adoptResult, position, view);
    }

    /** Thumbs up an answer not thumbed yet (thumbStatus 0), otherwise takes the thumb back. */
    public void thumb(String answerId, int thumbStatus, int position, View view) {
        // Only status 1 cancels; 0 or any other value sends a thumb up. Up and cancel post to
        // different LiveDatas, so the observer knows which action a state belongs to.
        boolean cancel = thumbStatus == 1;
        act(repository.thumbAnswer(answerId, cancel), cancel ? thumbCancelResult : thumbUpResult, position, view);
    }

    /**
     * Runs the action with its view disabled, so a second tap cannot send it twice, and reports
     * success as the row's position; a failure is told in a toast.
     */
    private void act(Observable<UIState<Object>> action, MutableLiveData<UIState<Integer>> result, int position, View view) {
        // Re-enabled at the first state that is not loading, whether it is a success or an error.
        view.setEnabled(false);
        addDisposable(action.subscribe(state -> {
            if (!state.isLoading()) {
                view.setEnabled(true);
            }
            if (state.isError()) {
                ToastUtil.show(state.getMessage());
            }
            // Every state, loading included, is forwarded as a copy carrying the row position, so
            // the observer can update that one row.
            result.setValue(state.clone(position));
        }));
    }
}
