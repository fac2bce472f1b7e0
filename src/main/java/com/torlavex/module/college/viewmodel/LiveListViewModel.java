/*
 * Backs the live list screens with one LiveData per request type: record URLs, live status, the
 * live list, day cards, recommend cards and month groupings. Each load method subscribes to a
 * LiveRepository call and sets its result into its own LiveData. The includeExpired flag is read
 * when loadLiveCards, loadCardsByKeyword and loadMonthList are called.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LiveTimeInMonthBean;

import common.kit.item.ItemDelegate;

import app.live.repository.LiveRepository;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LiveListViewModel extends BaseViewModel {

    private LiveRepository liveRepository;
    /**
     * Defaults to false. Change it with setIncludeExpired before the load calls, because requests
     * already sent keep the value they read.
     */
    private boolean includeExpired;
    private MutableLiveData<UIState<List<LiveTimeInMonthBean>>> monthListState;
    private MutableLiveData<UIState<List<LiveBean>>> liveListState;
    private MutableLiveData<UIState<List<ItemDelegate>>> cardsState;

    private MutableLiveData<UIState<List<ItemDelegate>>> recommendCardsState;
    private MutableLiveData<UIState<Boolean>> isLiveState;
    private MutableLiveData<UIState<List<String>>> recordUrlsState;

    public LiveListViewModel(@NonNull Application application) {
        super(application);
        liveRepository = new LiveRepository();
        monthListState = new MutableLiveData<>();
        liveListState = new MutableLiveData<>();
        cardsState = new MutableLiveData<>();
        isLiveState = new MutableLiveData<>();
        recordUrlsState = new MutableLiveData<>();
        recommendCardsState = new MutableLiveData<>();
    }

    public void loadRecordUrls(String id) {
        addDisposable(liveRepository.fetchRecordUrls(id).subscribe(new Consumer<UIState<List<String>>>() {
            @Override
            public void accept(UIState<List<String>> uiState) {
                // setValue is used here and in every other loader of this class, so these
                // subscriptions must deliver on the main thread.
                recordUrlsState.setValue(uiState);
            }
        }));
    }

    public void loadIsLive(String roomId) {
        addDisposable(liveRepository.fetchIsLive(roomId).subscribe(new Consumer<UIState<Boolean>>() {
            @Override
            public void accept(UIState<Boolean> uiState) {
                isLiveState.setValue(uiState);
            }
        }));
    }

    public LiveData<UIState<List<String>>> getRecordUrlsState() {
        return this.recordUrlsState;
    }

    public LiveData<UIState<Boolean>> getIsLiveState() {
        return this.isLiveState;
    }

    public LiveData<UIState<List<LiveBean>>> getLiveListState() {
        return liveListState;
    }

    public LiveData<UIState<List<ItemDelegate>>> getCardsState() {
        return cardsState;
    }

    public LiveData<UIState<List<ItemDelegate>>> getRecommendCardsState() {
        return recommendCardsState;
    }

    public LiveData<UIState<List<LiveTimeInMonthBean>>> getMonthListState() {
        return monthListState;
    }

    public void loadLives(){
        addDisposable(liveRepository.fetchLiveList().subscribe(new Consumer<UIState<List<LiveBean>>>() {
            @Override
            public void accept(UIState<List<LiveBean>> uiState) {
                liveListState.setValue(uiState);
            }
        }));
    }

    public void loadLiveCards() {
        // Its result goes to recommendCardsState, not cardsState; only loadCardsByKeyword writes
        // cardsState.
        addDisposable(liveRepository.fetchLiveListInDay(includeExpired).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) {
                recommendCardsState.setValue(uiState);
            }
        }));
    }

    public void loadCardsByKeyword(String keyword) {
        // Passes the keyword and the current includeExpired flag. Results replace cardsState, so
        // an older keyword's response arriving late overwrites a newer one.
        addDisposable(liveRepository.fetchDayLives(keyword, includeExpired).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) {
                cardsState.setValue(uiState);
            }
        }));
    }

    public void loadMonthList(String keyword) {
        // Uses the same flag as the card loaders, so month groupings and day cards agree only if
        // the flag is unchanged between the calls.
        addDisposable(liveRepository.fetchLiveTimes(keyword, includeExpired).subscribe(new Consumer<UIState<List<LiveTimeInMonthBean>>>() {
            @Override
            public void accept(UIState<List<LiveTimeInMonthBean>> uiState) {
                monthListState.setValue(uiState);
            }
        }));
    }

    /**
     * Only stores the flag; nothing is reloaded here.
     */
    public void setIncludeExpired(boolean include){
        this.includeExpired = include;
    }
}
