/*
 * Collects a view model's RxJava subscriptions through addDisposable and disposes of them all in
 * onCleared, when the owner is gone for good.
 */
package com.torlavex.common.mySdk.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** A view model whose requests are disposed of when it is cleared. */
public class BaseViewModel extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onCleared() {
        // clear, unlike dispose, leaves the container usable, so a later addDisposable still
        // tracks its subscription.
        disposables.clear();
        super.onCleared();
    }
}
