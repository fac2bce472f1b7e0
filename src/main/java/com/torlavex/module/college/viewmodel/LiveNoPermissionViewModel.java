/*
 * Loads the cards shown for a live id into cardsState with setValue, through the repository
 * supplied by CollegeViewModel.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;

import common.kit.item.ItemDelegate;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LiveNoPermissionViewModel extends CollegeViewModel {

    private MutableLiveData<UIState<List<ItemDelegate>>> cardsState;


    public LiveNoPermissionViewModel(@NonNull Application application) {
        super(application);
        cardsState = new MutableLiveData<>();
    }

    public LiveData<UIState<List<ItemDelegate>>> getCardsState() {
        return cardsState;
    }


    public void loadNoPermissionCards(String liveId) {
        addDisposable(repository.fetchNoPermissionCards(liveId).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) {
                // setValue requires this subscription to deliver on the main thread.
                cardsState.setValue(uiState);
            }
        }));
    }

}
