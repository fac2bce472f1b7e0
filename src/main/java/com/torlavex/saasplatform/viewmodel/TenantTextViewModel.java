/*
 * Fetches the tenant's texts through MainRepository and passes every UIState, whether loading,
 * success or error, unchanged to one LiveData that the screen observes. Unlike tenant info and
 * config, nothing is cached.
 */
package com.torlavex.saasplatform.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TenantTextBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.saasplatform.repository.MainRepository;

/**
 * The tenant's texts, such as its privacy policy.
 */
public class TenantTextViewModel extends BaseViewModel {

    private final MainRepository repository = new MainRepository();
    private final MutableLiveData<UIState<TenantTextBean>> tenantText = new MutableLiveData<>();

    public TenantTextViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadTenantText() {
        // Each call starts a new request, and its subscription is registered with addDisposable.
        addDisposable(repository.fetchTenantText().subscribe(tenantText::setValue));
    }

    public LiveData<UIState<TenantTextBean>> getTenantTextLiveData() {
        return tenantText;
    }
}
