/*
 * Loads the current user through MainRepository, saves a successful result to UserCache, and then
 * publishes every state on one LiveData.
 */
package com.torlavex.saasplatform.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.saasplatform.repository.MainRepository;

/**
 * The signed-in user of the stored token; a loaded user is kept in the {@link UserCache}.
 */
public class UserInfoViewModel extends BaseViewModel {

    private final MainRepository repository = new MainRepository();
    private final MutableLiveData<UIState<UserBean>> userInfo = new MutableLiveData<>();

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadUserInfo() {
        addDisposable(repository.fetchUserInfo().subscribe(state -> {
            if (state.isSuccess()) {
                // Saved before setValue so that observers of a success already read the new user
                // from UserCache. A 401 or any other error leaves the stored user untouched.
                UserCache.getInstance(getApplication()).saveUserCache(state.getData());
            }
            userInfo.setValue(state);
        }));
    }

    public LiveData<UIState<UserBean>> getUserInfoLiveData() {
        return userInfo;
    }
}
