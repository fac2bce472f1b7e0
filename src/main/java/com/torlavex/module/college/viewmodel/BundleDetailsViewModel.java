/*
 * Loads a bundle's details and its contents through the shared repository, and exposes each result
 * as its own LiveData. The two loads are independent, and each subscription is registered with
 * addDisposable for disposal with the view model.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;

import io.reactivex.functions.Consumer;

import java.util.List;

public class BundleDetailsViewModel extends CollegeViewModel {

    private MutableLiveData<UIState<BundleDetailsBean>> detailsLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<BundleContentBean>>> contentsLiveData = new MutableLiveData<>();

    public BundleDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDetails(String bundleId) {
        addDisposable(repository.fetchBundleDetails(bundleId, false)
                .subscribe(new Consumer<UIState<BundleDetailsBean>>() {
                    @Override
                    public void accept(UIState<BundleDetailsBean> detailsBeanUIState) throws Exception {
                        // postValue may be called from any thread; the value reaches observers on
                        // the main thread.
                        detailsLiveData.postValue(detailsBeanUIState);
                    }
                }));
    }

    public LiveData<UIState<BundleDetailsBean>> getDetails() {
        return detailsLiveData;
    }

    public LiveData<UIState<List<BundleContentBean>>> getContents() {
        return contentsLiveData;
    }

    public void loadContents(String bundleId) {
        addDisposable(repository.fetchBundleContents(bundleId)
                .subscribe(new Consumer<UIState<List<BundleContentBean>>>() {
                    @Override
                    public void accept(UIState<List<BundleContentBean>> listUIState) throws Exception {
                        // setValue must be called on the main thread, so this relies on the
                        // contents stream emitting there.
                        contentsLiveData.setValue(listUIState);
                    }
                }));
    }
}
