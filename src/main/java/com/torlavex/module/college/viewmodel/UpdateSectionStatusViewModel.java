package com.torlavex.module.college.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.torlavex.library.room.entity.ChapterBean;

import app.base.common.core.record.PlayRecordManager;
import college.dialog.PlayCompleteDialog;
import shared.common.sdk.kit.util.ToastUtil;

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
            // Neither the answer nor an error is read.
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
        // The next section is marked begun before the chapter page loads it; the call goes out
        // only when its status is 0.
        updateStatus(details.getCourseId(), next.getId(), next.getProgressStatus());
        details.loadSection(next.getId());
        return true;
    }

    /**
     * Shows, at a section's end, the dialog that offers the next section (or says there is none)
     * or playing this one again through repeat; the chapter page keeps the dialog.
     */
    public void showCompleteDialog(Activity activity, ChapterDetailsViewModel details, Runnable repeat) {
        PlayCompleteDialog dialog = new PlayCompleteDialog(activity, new PlayCompleteDialog.PlayCompleteListener() {
            @Override
            public void onPlayNext() {
                // false means there is no next section, and only a toast is shown.
                if (!playNext(details)) {
                    ToastUtil.show("已是最后一节");
                }
            }

            @Override
            public void onRepeat() {
                repeat.run();
            }
        });
        dialog.show();
        // The chapter page holds the dialog once it is shown.
        details.postDialog(dialog);
    }
}
