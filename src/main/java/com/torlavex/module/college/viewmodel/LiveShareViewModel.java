/*
 * Loads share details for a live preview once setShareParams has supplied both ids. loadShare
 * checks the ids, then publishes the repository result to shareState.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LiveShareBean;

import shared.common.sdk.kit.util.ToastUtil;

import app.live.repository.LiveRepository;

import io.reactivex.functions.Consumer;

public class LiveShareViewModel extends BaseViewModel {

    private String teaserId;

    private String sectionId;

    private LiveRepository repository;
    private MutableLiveData<UIState<LiveShareBean>> shareState;

    public LiveShareViewModel(@NonNull Application application) {
        super(application);
        repository = new LiveRepository();
        shareState = new MutableLiveData<>();
    }

    public void loadShare(){
        // TextUtils.isEmpty covers both null and empty, so calling before setShareParams only
        // shows a toast. No request is made and shareState keeps its previous value.
        if (TextUtils.isEmpty(teaserId) || TextUtils.isEmpty(sectionId)){
            ToastUtil.show("正在获取数据");
            return;
        }
        addDisposable(repository.fetchShareInfo(teaserId,sectionId).subscribe(new Consumer<UIState<LiveShareBean>>() {
            @Override
            public void accept(UIState<LiveShareBean> uiState) {
                shareState.setValue(uiState);
            }
        }));
    }

    /**
     * Only stores the ids; call loadShare afterwards to request.
     */
    public void setShareParams(String teaserId, String sectionId) {
        this.teaserId = teaserId;
        this.sectionId = sectionId;
    }

    public LiveData<UIState<LiveShareBean>> getShareState() {
        return shareState;
    }

}
