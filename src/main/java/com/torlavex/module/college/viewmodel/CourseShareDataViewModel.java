package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.library.room.entity.ChapterBean;

import java.util.List;

/**
 * Holds, for the fragments of one screen, the course's chapters; the height the chapter list takes
 * is not kept.
 */
public class CourseShareDataViewModel extends BaseViewModel {

    private final MutableLiveData<List<ChapterBean>> chapters = new MutableLiveData<>();

    public CourseShareDataViewModel(@NonNull Application application) {
        super(application);
    }

    public void setContentHeight(int height) {
    }

    public LiveData<List<ChapterBean>> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterBean> chapters) {
        // setValue must run on the main thread; every fragment observing this shares the list that
        // was set, not a copy.
        this.chapters.setValue(chapters);
    }
}
