package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.library.room.entity.ChapterBean;

import java.util.List;

/**
 * Holds, for the fragments of one screen, the course's chapters and the height the chapter list
 * takes.
 */
public class CourseShareDataViewModel extends BaseViewModel {

    private final MutableLiveData<Integer> contentHeight = new MutableLiveData<>();
    private final MutableLiveData<List<ChapterBean>> chapters = new MutableLiveData<>();

    public CourseShareDataViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int height) {
        contentHeight.setValue(height);
    }

    public LiveData<List<ChapterBean>> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters.setValue(chapters);
    }
}
