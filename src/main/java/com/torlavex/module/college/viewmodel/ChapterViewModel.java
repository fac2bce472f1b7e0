/*
 * Holds the course id, chapter id and download-only flag set through setParams, and loads a
 * course's chapter list into chaptersLiveData. The chapter list is delivered with postValue, so
 * the fetch may emit on any thread. The remaining LiveData fields are exposed to observers through
 * read-only getters.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChapterViewModel extends CollegeViewModel {

    public static final int TYPE_FIRST = 0X01;
    public static final int TYPE_SECOND = 0X02;
    private MutableLiveData<UIState<ChapterDetailsBean>> detailsLiveData = new MutableLiveData<>();
    private MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ChapterBean>>> chaptersLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<Object>> statusLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<Object>> actionLiveData = new MutableLiveData<>();
    private String courseId;
    private String chapterId;
    /**
     * Only read back through isDownloadOnly; loadChapters does not use it.
     */
    private boolean downloadOnly;

    public ChapterViewModel(@NonNull Application application) {
        super(application);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Only stores the values. loadChapters takes its own course id argument instead of reading the
     * stored one.
     */
    public void setParams(String courseId, String chapterId, boolean downloadOnly) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.downloadOnly = downloadOnly;
    }

    public boolean isDownloadOnly() {
        return downloadOnly;
    }

    public LiveData<UIState<Object>> getActionLiveData() {
        return actionLiveData;
    }

    public LiveData<UIState<ChapterDetailsBean>> getDetailsLiveData() {
        return detailsLiveData;
    }

    public LiveData<UIState<List<ChapterBean>>> getChaptersLiveData() {
        return chaptersLiveData;
    }

    public LiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public LiveData<UIState<Object>> getStatusLiveData() {
        return statusLiveData;
    }

    /**
     * Each call registers a new subscription without disposing earlier ones. Whichever emission
     * arrives last is the value observers end up with.
     */
    public void loadChapters(String courseId) {
        addDisposable(repository.fetchChapters(courseId)
                .subscribe(new Consumer<UIState<List<ChapterBean>>>() {
                    @Override
                    public void accept(UIState<List<ChapterBean>> chapterBeans) throws Exception {
                        chaptersLiveData.postValue(chapterBeans);
                    }
                }));
    }

    public void onSelect(String id) {

    }
}
