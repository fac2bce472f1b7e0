/*
 * Backs a project's live-class screen with four LiveData streams: the live list, live times in a
 * month, lives on one day, and recording URLs. The live list, day and month data come from one
 * LiveRepository, while recording URLs come from a second repository class with the same simple
 * name. loadDetail takes the project id as an argument, but loadDayLives and loadLiveTimes read
 * the stored projectId. For that reason, setProjectId must be called before either of them.
 */
package com.torlavex.module.college.project.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LiveTimeInMonthBean;

import app.repository.LiveRepository;
import college.project.model.LiveListGroup;
import common.kit.item.ItemDelegate;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ProjectLiveViewModel extends BaseViewModel {
    private final LiveRepository liveRepository = new LiveRepository();
    /**
     * Written with its fully qualified name because its simple name clashes with the imported
     * LiveRepository.
     */
    private final app.live.repository.LiveRepository liveRecordRepository = new app.live.repository.LiveRepository();

    private final MutableLiveData<UIState<LiveListGroup>> detailLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<LiveTimeInMonthBean>>> liveTimeLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ItemDelegate>>> dayLivesLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<String>>> recordUrlsLiveData = new MutableLiveData<>();

    /**
     * Used by loadDayLives and loadLiveTimes; setProjectId must be called first, or they send a
     * null project id.
     */
    private String projectId;

    public ProjectLiveViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadRecordUrls(String teaserId) {
        addDisposable(liveRecordRepository.fetchRecordUrls(teaserId)
                .subscribe(new Consumer<UIState<List<String>>>() {
                    @Override
                    public void accept(UIState<List<String>> uiState) throws Exception {
                        // setValue, unlike the postValue used in loadDetail, requires this
                        // callback to run on the main thread, because LiveData throws otherwise.
                        recordUrlsLiveData.setValue(uiState);
                    }
                }));
    }

    public LiveData<UIState<List<String>>> getRecordUrls() {
        return recordUrlsLiveData;
    }

    public LiveData<UIState<List<ItemDelegate>>> getDayLives() {
        return dayLivesLiveData;
    }


    public LiveData<UIState<LiveListGroup>> getDetail() {
        return detailLiveData;
    }

    public LiveData<UIState<List<LiveTimeInMonthBean>>> getLiveTimes() {
        return liveTimeLiveData;
    }

    public void loadDetail(String projectId) {
        // This project id is passed straight through and is not stored, so it does not set the
        // field used by the day and month loads.
        addDisposable(liveRepository.observeLiveList(projectId).subscribe(new Consumer<UIState<LiveListGroup>>() {
            @Override
            public void accept(UIState<LiveListGroup> uiState) throws Exception {
                detailLiveData.postValue(uiState);
            }
        }));
    }

    /**
     * Only the date is passed; the project comes from the stored field.
     */
    public void loadDayLives(String date) {
        addDisposable(liveRepository.observeLiveListInDay(projectId,date).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) throws Exception {
                // This also uses setValue, so the main-thread requirement applies here as well.
                dayLivesLiveData.setValue(uiState);
            }
        }));
    }

    public void loadLiveTimes(String yearMonth) {
        // Each call posts the month's result into the same LiveData, replacing the times of the
        // previously loaded month.
        addDisposable(liveRepository.observeLiveTimesInMonth(projectId,yearMonth).subscribe(new Consumer<UIState<List<LiveTimeInMonthBean>>>() {
            @Override
            public void accept(UIState<List<LiveTimeInMonthBean>> uiState) throws Exception {
                liveTimeLiveData.setValue(uiState);
            }
        }));

    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
