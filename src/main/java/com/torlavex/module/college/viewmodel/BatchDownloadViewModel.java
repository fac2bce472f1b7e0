/*
 * Builds the list for choosing which course sections to download, and tracks whether the course is
 * already stored locally. open must be called first: it stores the course, then starts both the
 * chapter load and a background lookup of the stored course. Loading flattens each chapter into a
 * heading item followed by one item per type 1 or 2 section, marking sections whose ids are
 * already downloaded. removeSection deletes a section and, when the course is stored, lowers its
 * saved child count. The downloaded and childCount fields are written on executor threads.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;

import app.edu.base.core.http.function.ErrorStateFunction;
import common.kit.item.ItemDelegate;
import shared.modules.common.sdk.executor.TaskExecutor;
import shared.modules.library.download.DownloadProvider;
import shared.modules.library.download.dao.CourseStore;
import shared.modules.library.download.dao.DownloadManager;

import app.college.adapter.DownloadSectionItem;
import app.college.adapter.HeadingItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BatchDownloadViewModel extends CollegeViewModel {

    /**
     * Receives a loading state first, then either the built item list or an error state.
     */
    private MutableLiveData<UIState<List<ItemDelegate>>> resultLiveData = new MutableLiveData<>();
    private final DownloadManager downloadManager;
    private final CourseStore courseStore;
    private DBCourseBean course;
    /**
     * Stays false until checkDownloaded's background lookup finds the course, so isDownloaded can
     * return false before that lookup completes.
     */
    private boolean downloaded;
    /**
     * Child count of the stored course, lowered by one on each removeSection call while downloaded
     * is true.
     */
    private int childCount;

    public BatchDownloadViewModel(@NonNull Application application) {
        super(application);
        DownloadProvider provider = DownloadProvider.from(application);
        this.downloadManager = provider.getDownloadManager();
        this.courseStore = provider.getCourseStore();
        this.downloaded = false;
    }

    /**
     * Maps the fetched chapters to adapter items inside the stream, then delivers every state to
     * resultLiveData on the main thread.
     */
    private void loadChapters(String courseId) {
        addDisposable(repository.fetchDownloadChapters(courseId)
                .map(new Function<UIState<List<ChapterBean>>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(@NonNull UIState<List<ChapterBean>> uiState) throws Exception {
                        List<ChapterBean> data = uiState.getData();
                        List<ItemDelegate> delegates = new ArrayList<>();
                        int index = 0;
                        List<String> ids = new ArrayList<>();
                        if (downloadManager != null) {
                            // Reads this.course, so open must assign it before this method is
                            // called. The downloaded ids are fetched again for each mapped result.
                            ids.addAll(downloadManager.getDownloadedIds(course.getId()));
                        }
                        for (ChapterBean bean : data) {
                            List<ChapterBean.SectionBean> sectionBeans = bean.getSectionBeans();
                            // startPosition is the list size before this chapter's heading, and
                            // total adds this chapter's type 1 or 2 sections to it. Example: a
                            // first chapter with three such sections gives startPosition 0 and
                            // total 3. A second chapter with two gives startPosition 4 (one
                            // heading plus three items) and total 6.
                            int startPosition = delegates.size();
                            int total = startPosition;
                            for (ChapterBean.SectionBean sectionBean : sectionBeans) {
                                if (sectionBean.getType() == 2
                                        || sectionBean.getType() == 1) {
                                    total++;
                                }
                            }
                            HeadingItem headingItem = new HeadingItem(bean);
                            delegates.add(headingItem);
                            headingItem.setCount(startPosition);
                            headingItem.setTotal(total);
                            headingItem.setChecked(false);
                            // index goes up by one for every item added across all chapters, so
                            // each heading and section item receives its own position in
                            // delegates.
                            headingItem.setProgress(index);
                            index++;
                            for (ChapterBean.SectionBean sectionBean : sectionBeans) {
                                if (sectionBean.getType() == 2
                                        || sectionBean.getType() == 1) {
                                    // Sections of other types get no item and are not counted in
                                    // total.
                                    sectionBean.setChapterTitle(bean.getTitle());
                                    DownloadSectionItem item = new DownloadSectionItem(sectionBean);
                                    delegates.add(item);
                                    item.setPosition(startPosition);
                                    item.setTotal(total);
                                    item.setChecked(false);
                                    item.setIndex(index);
                                    item.setFilePath(bean.getTitle());
                                    // A section whose id matches any downloaded id is marked done.
                                    // All other items keep their default state.
                                    if (!ids.isEmpty()) {
                                        for (String id : ids) {
                                            if (sectionBean.getId().equals(id)) {
                                                item.setState(DownloadSectionItem.STATE_DONE);
                                            }
                                        }
                                    }
                                    index++;
                                }
                            }
                        }
                        return uiState.clone(delegates);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
                    @Override
                    public void accept(UIState<List<ItemDelegate>> results) throws Exception {
                        resultLiveData.setValue(results);
                    }
                }));
    }

    private void checkDownloaded(final String courseId) {
        // The database lookup runs on the executor instead of the calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (courseStore != null) {
                    DBCourseBean bean = courseStore.findCourse(courseId);
                    if (bean != null) {
                        downloaded = true;
                        childCount = bean.getChildCount();
                    } else {
                        downloaded = false;
                    }
                }
            }
        });
    }

    /**
     * course must be non-null. Both loads take its id and run independently of each other.
     */
    public void open(DBCourseBean course) {
        this.course = course;
        loadChapters(course.getId());
        checkDownloaded(course.getId());
    }

    /**
     * Saves on the executor. The downloaded flag is not changed here.
     */
    public void saveCourse(final DBCourseBean course) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (courseStore != null) {
                    courseStore.saveCourse(course);
                }
            }
        });
    }

    public void removeSection(final ChapterBean.SectionBean section) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (downloadManager != null) {
                    downloadManager.removeSection(section);
                }
                // Counter updates only happen when the course is already stored; the stored child
                // count goes down by one for each removed section.
                if (downloaded && courseStore != null) {
                    childCount -= 1;
                    course.setChildCount(childCount);
                    courseStore.updateCourse(course);
                }
            }
        });
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public LiveData<UIState<List<ItemDelegate>>> getResults() {
        return resultLiveData;
    }
}
