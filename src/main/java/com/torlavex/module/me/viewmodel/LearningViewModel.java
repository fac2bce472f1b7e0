/*
 * Holds three LiveData lists for the learning tab, each filled by its own load method from
 * LearningRepository. The screen calls a load method and observes the matching getter. Each call
 * subscribes anew and registers the subscription with addDisposable, so repeated calls start
 * separate requests whose states all land on the same LiveData.
 */
package com.torlavex.module.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.entity.BoughtCourseBean;
import com.torlavex.module.me.data.entity.MyBundleBean;
import com.torlavex.module.me.data.entity.MyExamBean;
import com.torlavex.module.me.repository.LearningRepository;

import java.util.List;

/**
 * The lists of the learning tab: the user's bought courses, bundles and question banks.
 */
public class LearningViewModel extends BaseViewModel {

    private final LearningRepository repository = new LearningRepository();
    private final MutableLiveData<UIState<List<BoughtCourseBean>>> courses = new MutableLiveData<>();
    private final MutableLiveData<UIState<List<MyBundleBean>>> bundles = new MutableLiveData<>();
    private final MutableLiveData<UIState<List<MyExamBean>>> exams = new MutableLiveData<>();

    public LearningViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadCourses() {
        // Each emitted UIState, first loading and then the result, replaces the LiveData value, so
        // observers see both in turn. setValue needs the main thread, which is where the
        // repository delivers.
        addDisposable(repository.fetchBoughtCourses().subscribe(courses::setValue));
    }

    public void loadBundles() {
        addDisposable(repository.fetchMyBundles().subscribe(bundles::setValue));
    }

    public void loadExams() {
        addDisposable(repository.fetchMyExams().subscribe(exams::setValue));
    }

    /**
     * Returned as LiveData, not MutableLiveData, so only this view model sets states.
     */
    public LiveData<UIState<List<BoughtCourseBean>>> getCourses() {
        return courses;
    }

    public LiveData<UIState<List<MyBundleBean>>> getBundles() {
        return bundles;
    }

    public LiveData<UIState<List<MyExamBean>>> getExams() {
        return exams;
    }
}
