package college.list.item.action;

import android.content.Context;

import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

/**
 * Opens what a cell of a compose template shows: a course, a bundle or a question bank, or the
 * list of the cell's type.
 */
public class ComposeContentRouter {

    /**
     * Does the same as open, taking the type and id from the cell's data.
     */
    public static void route(Context context, ComposeContentBean.ContentData data) {
        open(context, data.getContentType(), data.getId());
    }

    /** The page of content id of type contentType (ComposeContentBean.ContentType). */
    public static void open(Context context, int contentType, String id) {
        // A type other than course, bundle or question opens nothing.
        if (contentType == ComposeContentBean.ContentType.COURSE) {
            CoursePackageActivity.start(context, id, false);
        } else if (contentType == ComposeContentBean.ContentType.BUNDLE) {
            BundlePackageActivity.start(context, id, false);
        } else if (contentType == ComposeContentBean.ContentType.QUESTION) {
            ExaminationActivity.start(context, id);
        }
    }

    /** The list of the content's type (type_state 1 courses, 2 bundles, 3 question banks). */
    public static void openSubContent(Context context, ComposeContentBean content) {
        // The list is chosen by the content's data type, not its content type. It is keyed by the
        // data type id and titled with its name. An unknown data type opens nothing.
        if (content.getDataType() == ComposeContentBean.ContentType.COURSE) {
            ContentListActivity.startCourseList(context, content.getDataTypeId(), content.getDataTypeName());
        } else if (content.getDataType() == ComposeContentBean.ContentType.BUNDLE) {
            ContentListActivity.startBundleList(context, content.getDataTypeId(), content.getDataTypeName());
        } else if (content.getDataType() == ComposeContentBean.ContentType.QUESTION) {
            ContentListActivity.startExamList(context, content.getDataTypeId(), content.getDataTypeName());
        }
    }
}
