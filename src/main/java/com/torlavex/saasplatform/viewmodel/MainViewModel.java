/*
 * Loads the latest app version and the tenant's info and config from MainRepository, and publishes
 * each as a UIState on its own LiveData. For tenant info and config, a successful state is written
 * to the bean's static cache before the LiveData is set, so an observer reacting to success
 * already finds the cache filled. refreshData simply reruns both tenant loads.
 */
package com.torlavex.saasplatform.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.VersionInfoBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.saasplatform.repository.MainRepository;

/**
 * The latest app version, and the tenant's info and config; a loaded info or config also fills
 * its cache, which the other modules read.
 */
public class MainViewModel extends BaseViewModel {

    private final MainRepository repository = new MainRepository();
    private final MutableLiveData<UIState<VersionInfoBean>> versionInfo = new MutableLiveData<>();
    private final MutableLiveData<UIState<TenantInfoBean>> tenantInfo = new MutableLiveData<>();
    private final MutableLiveData<UIState<TenantConfigBean>> tenantConfig = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void checkNewVersion() {
        // Version info is only published; nothing is cached.
        addDisposable(repository.fetchVersionInfo().subscribe(versionInfo::setValue));
    }

    public void loadTenantInfo() {
        addDisposable(repository.fetchTenantInfo().subscribe(state -> {
            // Loading and error states skip the cache, so a failed reload leaves the previously
            // cached info in place.
            if (state.isSuccess()) {
                TenantInfoBean.setCacheData(state.getData());
            }
            // Set for every state, not only on success, so observers also see loading and errors.
            tenantInfo.setValue(state);
        }));
    }

    public void loadTenantConfig() {
        addDisposable(repository.fetchTenantConfig().subscribe(state -> {
            if (state.isSuccess()) {
                TenantConfigBean.setCacheData(state.getData());
            }
            tenantConfig.setValue(state);
        }));
    }

    /** Reloads the tenant's info and config, e.g. after the user signed in or out. */
    public void refreshData() {
        // The two requests run independently, and either may finish first.
        loadTenantInfo();
        loadTenantConfig();
    }

    public LiveData<UIState<VersionInfoBean>> getVersionInfoLiveData() {
        return versionInfo;
    }

    public LiveData<UIState<TenantInfoBean>> getTenantInfoLiveData() {
        return tenantInfo;
    }

    public LiveData<UIState<TenantConfigBean>> getTenantConfigLiveData() {
        return tenantConfig;
    }
}
