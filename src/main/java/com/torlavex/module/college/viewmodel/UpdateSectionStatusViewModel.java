package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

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
}
