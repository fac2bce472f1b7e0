/*
 * Feeds the community home from three sources: a fixed entrance list set at once, banners from the
 * college repository, and page 1 of news, questions and watch points from the community
 * repository. The three content loads share contentPage. An observer therefore sees each page as
 * its own value in the order the pages arrive, and the LiveData keeps only the last one. Nothing
 * here tracks paging, since each load asks for page 1.
 */
package com.torlavex.module.community.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.EntranceBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.repository.CommunityRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.live.repository.CollegeRepository;
import common.kit.item.ItemDelegate;

/**
 * The community home: banners, the five fixed entrances, and the first page of news, questions
 * and watch points, each page handed to the same content state as it arrives.
 */
public class HomeViewModel extends BaseViewModel {

    private final CommunityRepository repository = new CommunityRepository();
    private final MutableLiveData<UIState<List<BannerBean>>> banners = new MutableLiveData<>();
    private final MutableLiveData<List<EntranceBean>> entrances = new MutableLiveData<>();
    private final MutableLiveData<UIState<PageBean<ItemDelegate>>> contentPage = new MutableLiveData<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<List<BannerBean>>> getBanners() {
        return banners;
    }

    public LiveData<List<EntranceBean>> getEntrances() {
        return entrances;
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getContentPage() {
        return contentPage;
    }

    /** The rows the list starts with before the pages arrive: none. */
    public List<ItemDelegate> getDefaultItems() {
        // Returns a new empty mutable list on each call, so the caller may add to it.
        return new ArrayList<>();
    }

    /** Ids 1 news, 2 questions, 3 watch points, 4 and 5 web pages, as the home routes them. */
    public void loadEntrances() {
        // Set synchronously with no UIState wrapper, since the list is built locally and has no
        // failure case.
        entrances.setValue(Arrays.asList(
                new EntranceBean(1, "资讯", R.drawable.community_ic_entrance_news),
                new EntranceBean(2, "问答", R.drawable.community_ic_entrance_question),
                new EntranceBean(3, "看点", R.drawable.community_ic_entrance_watch_point),
                new EntranceBean(4, "7*24快讯", R.drawable.community_ic_entrance_flash),
                new EntranceBean(5, "财经日历", R.drawable.community_ic_entrance_calendar)));
    }

    public void loadBanners() {
        // A new CollegeRepository is created per call, and whatever states its banner request
        // emits are posted unchanged.
        addDisposable(new CollegeRepository().fetchBanners().subscribe(banners::setValue));
    }

    public void loadNews() {
        addDisposable(repository.fetchNewsPage(1).subscribe(contentPage::setValue));
    }

    public void loadQuestions() {
        addDisposable(repository.fetchQuestionPage(1).subscribe(contentPage::setValue));
    }

    public void loadWatchPoints() {
        // A null teacher id asks for the watch points of all teachers, unlike the single-teacher
        // list built by CommunityNavigator.getTeacherFragment.
        addDisposable(repository.fetchWatchPointPage(null, 1).subscribe(contentPage::setValue));
    }
}
