/*
 * Base for the college view models, giving each subclass instance a repository for its requests.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.base.BaseViewModel;

import app.live.repository.CollegeRepository;

/** A college view model, loading through the college repository. */
public abstract class CollegeViewModel extends BaseViewModel {

    /**
     * Made anew for each view model instance; subclasses call it and add each subscription with
     * addDisposable.
     */
    protected final CollegeRepository repository = new CollegeRepository();

    public CollegeViewModel(@NonNull Application application) {
        super(application);
    }
}
