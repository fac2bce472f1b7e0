/*
 * Holds two UI values for share and comment controls: a share flag that stays unset until
 * setShareFlag is called, and a comment count that this class only ever sets to 0. Both are
 * written with setValue, so callers must be on the main thread.
 */
package com.torlavex.module.college.contentpack.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;

public class ShareCommentViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> shareFlag;
    private MutableLiveData<Integer> commentCount;

    public ShareCommentViewModel(@NonNull Application application) {
        super(application);
        shareFlag = new MutableLiveData<>();
        commentCount = new MutableLiveData<>();
    }

    public LiveData<Boolean> observeShareFlag() {
        return shareFlag;
    }

    public LiveData<Integer> observeCommentCount() {
        return commentCount;
    }

    public void setShareFlag(boolean flag) {
        shareFlag.setValue(flag);
    }

    public void resetCommentCount() {
        commentCount.setValue(0);
    }

}
