package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.torlavex.library.room.entity.ChapterBean;

import app.base.common.core.record.PlayRecordManager;

/**
 * Tells the server a section's study has begun; nobody waits for the answer.
 */
public class UpdateSectionStatusViewModel extends CollegeViewModel {

    public UpdateSectionStatusViewModel(@NonNull Application application) {
        super(application);
    }

    /** Only a section not yet studied (status 0) is marked as begun. */
    public void updateStatus(String courseId, String sectionId, int status) {
        if (status == 0) {
            addDisposable(repository.beginStudy(courseId, sectionId).subscribe());
        }
    }

    /**
     * Moves the chapter page on to the next section the user may open, marking it begun; false
     * when there is none.
     */
    public boolean playNext(ChapterDetailsViewModel details) {
        ChapterBean.SectionBean next = PlayRecordManager.getInstance()
                .nextSection(details.getCourseId(), details.getSectionId(), details.isPreview());
        if (next == null) {
            return false;
        }
        updateStatus(details.getCourseId(), next.getId(), next.getProgressStatus());
        details.loadSection(next.getId());
        return true;
    }
}
