/*
 * Declares what other modules may call on the college module without depending on it. The methods
 * that take a Context start that module's screens, and the two Fragment factories supply its tabs.
 */
package common.provider.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The college module's pages and tabs other modules open: lists, details, exams, teachers, lives
 * and the college home.
 */
public interface CollegeProvider {

    void startExamDetail(Context context, String subjectId);

    void startAllExamList(Context context);

    void startExamList(Context context, String typeId, String typeName);

    void operateBundleSign(Context context, String bundleId);

    void navigateToProject(Context context, String projectId, String projectName);

    /**
     * MainPageAdapter places this fragment at tab position 0.
     */
    Fragment createCollegeFragment();

    void startCourseList(Context context, String typeId, String typeName);

    void onLoginLogout(Fragment fragment);

    void startTeacher(Context context, String teacherId);

    void operateCourseSign(Context context, String courseId);

    void navigateToTeacher(Context context);

    void navigateToCollegeLive(Context context);

    Fragment createCollegeLiveFragment();

    void startBundleList(Context context, String typeId, String typeName);
}
