/*
 * Fetches live-room data into two LiveData outputs. loadLiveInfo zips the stream-address and
 * living-details requests. It copies the user role from the details onto the stream info and
 * publishes only the stream state. loadLivingDetails fetches the details on their own for
 * livingDetailsState.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.CCLiveInfoBean;
import com.torlavex.module.college.core.data.entity.live.LivingDetailsBean;

import app.live.repository.LiveRepository;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public class LiveDetailsViewModel extends BaseViewModel {

    private LiveRepository liveRepository;

    private MutableLiveData<UIState<LivingDetailsBean>> livingDetailsState;
    private MutableLiveData<UIState<CCLiveInfoBean>> ccLiveInfoState;

    public LiveDetailsViewModel(@NonNull Application application) {
        super(application);
        liveRepository = new LiveRepository();

        livingDetailsState = new MutableLiveData<>();
        ccLiveInfoState = new MutableLiveData<>();
    }

    public void loadLiveInfo(String liveId) {
        // zip emits only once both requests have produced a value, pairing them in order. The
        // details fetched here are not written to livingDetailsState.
        addDisposable(Observable.zip(
                liveRepository.fetchStreamAddress(liveId),
                liveRepository.fetchLivingDetails(liveId),
                new BiFunction<UIState<CCLiveInfoBean>, UIState<LivingDetailsBean>, UIState<CCLiveInfoBean>>() {
                    @Override
                    public UIState<CCLiveInfoBean> apply(UIState<CCLiveInfoBean> cStatus, UIState<LivingDetailsBean> lStatus) throws Exception {
                        // The role is copied only when both states succeed. If either fails,
                        // cStatus is returned untouched, so a failed stream state still reaches
                        // observers, and a successful one arrives without a role.
                        if (cStatus.isSuccess() && lStatus.isSuccess()) {
                            cStatus.getData().setUserRote(lStatus.getData().getUserRole());
                        }
                        return cStatus;
                    }
                })
                .subscribe(new Consumer<UIState<CCLiveInfoBean>>() {
                    @Override
                    public void accept(UIState<CCLiveInfoBean> uiState) {
                        // postValue, since the zipped callback's thread is not fixed by this code.
                        ccLiveInfoState.postValue(uiState);
                    }
                })
        );
    }

    public void loadLivingDetails(String id) {
        addDisposable(liveRepository.fetchLivingDetails(id).subscribe(new Consumer<UIState<LivingDetailsBean>>() {
            @Override
            public void accept(UIState<LivingDetailsBean> uiState) {
                // setValue, unlike loadLiveInfo, so this subscription must deliver on the main
                // thread.
                livingDetailsState.setValue(uiState);
            }
        }));
    }

    public LiveData<UIState<CCLiveInfoBean>> getCcLiveInfoState() {
        return ccLiveInfoState;
    }


    public LiveData<UIState<LivingDetailsBean>> getLivingDetailsState() {
        return livingDetailsState;
    }
}
