/*
 * Loads the list of project types and posts each emitted state into one LiveData, which the getter
 * exposes as read-only. No data is fetched until loadTypes is called.
 */
package com.torlavex.module.college.project.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.repository.CatalogRepository;
import common.kit.item.ItemDelegate;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SelectProjectTypeViewModel extends BaseViewModel {
    private MutableLiveData<UIState<List<ItemDelegate>>> typeLiveData = new MutableLiveData<>();
    private CatalogRepository projectRepository = new CatalogRepository();

    public SelectProjectTypeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<List<ItemDelegate>>> getTypes() {
        return typeLiveData;
    }

    public void loadTypes() {
        // Each call adds another subscription, and all of them post into the same typeLiveData.
        addDisposable(projectRepository.observeTypeList().subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) throws Exception {
                typeLiveData.postValue(uiState);
            }
        }));
    }

}
