/*
 * Sends one answer to a question and posts each state of that request, whose payload is untyped,
 * to one LiveData.
 */
package com.torlavex.module.community.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.community.core.data.repository.CommunityRepository;

/**
 * Publishes an answer to a question.
 */
public class PublishAnswerViewModel extends BaseViewModel {

    private final CommunityRepository repository = new CommunityRepository();
    private final MutableLiveData<UIState<Object>> publishResult = new MutableLiveData<>();

    public PublishAnswerViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<Object>> getPublishResult() {
        return publishResult;
    }

    public void publish(String questionId, String content) {
        // Each call starts its own request, and the states from all of them land in publishResult
        // in the order they arrive.
        addDisposable(repository.publishAnswer(questionId, content).subscribe(publishResult::setValue));
    }
}
