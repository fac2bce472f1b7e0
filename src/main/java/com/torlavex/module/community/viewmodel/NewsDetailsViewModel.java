/*
 * Fetches one news item by id and posts each state of that request to a LiveData for observers.
 */
package com.torlavex.module.community.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.community.core.data.repository.CommunityRepository;

/**
 * One news item.
 */
public class NewsDetailsViewModel extends BaseViewModel {

    private final CommunityRepository repository = new CommunityRepository();
    private final MutableLiveData<UIState<TradeInfoBean>> news = new MutableLiveData<>();

    public NewsDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<TradeInfoBean>> getNews() {
        return news;
    }

    public void loadNews(String newsId) {
        // Each call starts a new request, and its states replace the previous value of the same
        // LiveData.
        addDisposable(repository.fetchNewsDetail(newsId).subscribe(news::setValue));
    }
}
