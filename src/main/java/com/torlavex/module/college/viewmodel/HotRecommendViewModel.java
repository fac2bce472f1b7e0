/*
 * Loads recommendation delegates either by package id or by course id. Both loaders post into the
 * single entriesState. Whichever response arrives last is what observers see.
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

public class HotRecommendViewModel extends CollegeViewModel {

    /**
     * Shared by both loaders, so the view cannot tell which call a given state came from.
     */
    private MutableLiveData<UIState<List<ItemDelegate>>> entriesState = new MutableLiveData<>();

    public HotRecommendViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadPackageRecommends(String packageId) {
        addDisposable(repository.fetchRecommendList(packageId).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) {
                // postValue lets this callback run on any thread. Rapid successive posts may
                // coalesce, so only the latest is delivered.
                HotRecommendViewModel.this.entriesState.postValue(uiState);
            }
        }));
    }

    public void loadCourseRecommends(String courseId) {
        addDisposable(repository.fetchRecommendAlt(courseId).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) {
                // Same target as loadPackageRecommends, so a later course result replaces an
                // earlier package result.
                HotRecommendViewModel.this.entriesState.postValue(uiState);
            }
        }));
    }

    public LiveData<UIState<List<ItemDelegate>>> getEntriesState() {
        return entriesState;
    }
}
