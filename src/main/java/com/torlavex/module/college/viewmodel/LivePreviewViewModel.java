/*
 * Loads a live preview and then polls its live status. A successful preview stores its id and
 * section id and starts a countdown. Each finished countdown requests the status with those ids,
 * and each successful status restarts the countdown. The loop stops on a failed status or in
 * onCleared. A separate call loads a page list for the preview screen.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LivePreviewBean;

import common.kit.item.ItemDelegate;

import app.live.repository.BundleRepository;
import app.live.repository.LiveRepository;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class LivePreviewViewModel extends BaseViewModel {

    /**
     * Both ids stay empty until a preview succeeds. The timer reads them on every finish, so they
     * are the ids polled.
     */
    private String currentId = ""; // 预告 id
    private String currentSectionId = "";

    /**
     * Polls the live status again each time it finishes
     */
    private CountDownTimer countdownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Timber.d("获取预告倒计时：%s", millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Timber.d("获取预告倒计时 onFinish");
            // Reads the fields at finish time, so a newer successful preview changes what the next
            // poll asks for.
            loadLiveStatus(currentId, currentSectionId);
        }
    };


    private LiveRepository repository;
    private BundleRepository pageRepository;

    private MutableLiveData<UIState<LivePreviewBean>> previewState;
    private MutableLiveData<UIState<PageBean<ItemDelegate>>> pageState;
    private MutableLiveData<UIState<Integer>> liveStatusState;

    public LivePreviewViewModel(@NonNull Application application) {
        super(application);
        repository = new LiveRepository();
        pageRepository = new BundleRepository();
        previewState = new MutableLiveData<>();
        pageState = new MutableLiveData<>();
        liveStatusState = new MutableLiveData<>();
    }

    public void loadPreview(String id){
        addDisposable(repository.fetchPreview(id).subscribe(new Consumer<UIState<LivePreviewBean>>() {
            @Override
            public void accept(UIState<LivePreviewBean> uiState) {
                previewState.setValue(uiState);
                if (uiState.isSuccess()){
                    LivePreviewBean previewBean = uiState.getData();
                    currentId = previewBean.getId();
                    currentSectionId = previewBean.getSectionId();
                    // The ids are set before the timer starts, so the first poll uses this
                    // preview's ids.
                    countdownTimer.start();
                }
            }
        }));
    }

    public String getCurrentId() {
        return currentId;
    }

    public void loadLiveStatus(String id,String sectionId) {
        addDisposable(repository.fetchLiveStatus(id,sectionId).subscribe(new Consumer<UIState<Integer>>() {
            @Override
            public void accept(UIState<Integer> uiState) {
                liveStatusState.setValue(uiState);
                if (uiState.isSuccess()){
                    // Restarting only on success means one failed status request ends the polling
                    // until loadPreview succeeds again.
                    countdownTimer.start();
                }
            }
        }));
    }

    public String getCurrentSectionId() {
        return currentSectionId;
    }

    public LiveData<UIState<LivePreviewBean>> getPreviewState() {
        return previewState;
    }

    public LiveData<UIState<Integer>> getLiveStatusState() {
        return liveStatusState;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Cancelling stops a pending onFinish from issuing a status request after the ViewModel is
        // cleared.
        countdownTimer.cancel();
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getPageState() {
        return pageState;
    }

    public void loadPageList(String liveId){
        // Always passes the fixed arguments 1 and 5 with the live id.
        addDisposable(pageRepository.fetchPageList(liveId,1,5).subscribe(new Consumer<UIState<PageBean<ItemDelegate>>>() {
            @Override
            public void accept(UIState<PageBean<ItemDelegate>> uiState) {
                pageState.setValue(uiState);
            }
        }));
    }
}
