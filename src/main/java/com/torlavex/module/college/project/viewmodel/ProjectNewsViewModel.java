/*
 * Loads pages of news items for an optional keyword and posts each emitted state to one LiveData.
 * The caller sets the keyword first and then requests pages.
 */
package com.torlavex.module.college.project.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.repository.CatalogRepository;

import io.reactivex.functions.Consumer;

public class ProjectNewsViewModel extends BaseViewModel {
    private final CatalogRepository projectRepository = new CatalogRepository();
    private MutableLiveData<UIState<PageBean<TradeInfoBean>>> newsLiveData = new MutableLiveData<>();
    /**
     * Stays null until setKeyword is called; whatever value it holds is read at each loadNews
     * call.
     */
    private String keyword;

    public ProjectNewsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<PageBean<TradeInfoBean>>> getNews() {
        return newsLiveData;
    }

    public void loadNews(int page) {
        // The caller's page is zero-based and the repository's is one-based, so page 0 requests
        // page 1 and page 2 requests page 3.
        addDisposable(projectRepository.observeNewsPager(page + 1, keyword).subscribe(new Consumer<UIState<PageBean<TradeInfoBean>>>() {
            @Override
            public void accept(UIState<PageBean<TradeInfoBean>> uiState) throws Exception {
                // Every page, including later ones, is posted to the same LiveData, so the
                // observer must append results itself.
                newsLiveData.postValue(uiState);
            }
        }));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
