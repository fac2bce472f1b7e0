/*
 * Answers the college provider interface by forwarding each call to a college activity starter or
 * a plain intent, or by returning a new fragment instance. Exam details open as a web page whose
 * address is built from the cached tenant website. Login changes are passed on only to the college
 * home fragment.
 */
package college.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.LiveListActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.activity.TeacherListActivity;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.fragment.CollegeHomeFragment;
import com.torlavex.module.college.fragment.MyOwnLiveFragment;

import common.provider.api.CollegeProvider;

public class CollegeNavigator implements CollegeProvider {

    @Override
    public void startExamDetail(Context context, String subjectId) {
        String prefix = TenantInfoBean.getCacheData().getWebSite();
        // The address is the tenant website, then the subject details path, then the id appended
        // as given; subjectId "42" ends it with subjectId=42.
        String url = String.format("%s%s%s", prefix, "/h5/pages/exam/details/subject?subjectId=", subjectId);
        ExaminationActivity.start(context, url);
    }

    @Override
    public void startAllExamList(Context context) {
        // Passes an empty type id and name to the same list starter that the filtered variant
        // below uses.
        ContentListActivity.startExamList(context, "", "");
    }

    @Override
    public void startExamList(Context context, String typeId, String typeName) {
        ContentListActivity.startExamList(context, typeId, typeName);
    }

    @Override
    public void operateBundleSign(Context context, String bundleId) {
        // The flag false is passed unchanged to the bundle screen; course sign-up below does the
        // same.
        BundlePackageActivity.start(context, bundleId, false);
    }

    @Override
    public void navigateToProject(Context context, String projectId, String projectName) {
        ChapterDetailsActivity.launchAudio(context, projectId, projectName);
    }

    @Override
    public Fragment createCollegeFragment() {
        return new CollegeHomeFragment();
    }

    @Override
    public void startCourseList(Context context, String typeId, String typeName) {
        ContentListActivity.startCourseList(context, typeId, typeName);
    }

    @Override
    public void onLoginLogout(Fragment fragment) {
        // Other fragment types are ignored, so only the home fragment refreshes its function
        // entries on login or logout.
        if (fragment instanceof CollegeHomeFragment) {
            ((CollegeHomeFragment) fragment).reloadFuncEntries();
        }
    }

    @Override
    public void startTeacher(Context context, String teacherId) {
        TeacherDetailsActivity.start(context, teacherId);
    }

    @Override
    public void operateCourseSign(Context context, String courseId) {
        CoursePackageActivity.start(context, courseId, false);
    }

    @Override
    public void navigateToTeacher(Context context) {
        // Unlike its siblings, this opens the teacher list with a plain explicit intent instead of
        // a static starter.
        context.startActivity(new Intent(context, TeacherListActivity.class));
    }

    @Override
    public void navigateToCollegeLive(Context context) {
        LiveListActivity.start(context);
    }

    @Override
    public Fragment createCollegeLiveFragment() {
        return new MyOwnLiveFragment();
    }

    @Override
    public void startBundleList(Context context, String typeId, String typeName) {
        ContentListActivity.startBundleList(context, typeId, typeName);
    }
}
