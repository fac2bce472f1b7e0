/*
 * Fetches the trial courses of one package as ready-made list items and republishes each state
 * from the repository on resultState; it also builds media URLs from a key. The repository already
 * yields ItemDelegate lists, so each emitted state goes to observers unchanged.
 */
package com.torlavex.module.college.contentpack.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;

import common.kit.item.ItemDelegate;
import app.repository.TryCourseRepository;

import io.reactivex.functions.Consumer;

import java.util.List;

public class GuidanceViewModel extends BaseViewModel {

    private final MutableLiveData<UIState<List<ItemDelegate>>> resultState;
    private final TryCourseRepository repository;

    public GuidanceViewModel(@NonNull Application application) {
        super(application);
        resultState = new MutableLiveData<>();
        repository = new TryCourseRepository();
    }

    public void loadGuidance(String packageId) {
        addDisposable(repository.observeTryCoursesByPackage(packageId)
                .subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
                    @Override
                    public void accept(UIState<List<ItemDelegate>> listStatus) throws Exception {
                        // setValue requires the main thread, so the stream must deliver its
                        // results there.
                        resultState.setValue(listStatus);
                    }
                }));
    }

    /**
     * Prefixes the key with a fixed media host without any encoding; a null key produces a URL
     * ending in "null".
     */
    public String buildMediaUrl(String key) {
        return "https://media.content.example/" + key;
    }

    public LiveData<UIState<List<ItemDelegate>>> observeResult() {
        return resultState;
    }
}
