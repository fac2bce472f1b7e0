/*
 * Turns a tap on a template-3 link into navigation. Outside links go to the web view. Inside links
 * are dispatched on their state to a list screen, to a content page through ComposeContentRouter,
 * or to a teacher's page.
 */
package college.list.item.action;

import android.content.Context;
import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.WebViewActivity;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

/**
 * A tap on a link of compose template 3: an outside link opens its URL; an inside link opens the
 * list (of the type link_data) or the page (of the id link_data) its state names.
 */
public class Template3LinkClickListener implements HLQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(HLQuickAdapter adapter, View view, int position) {
        ComposeContentBean.LinkInfo link = (ComposeContentBean.LinkInfo) adapter.getItem(position);
        Context context = view.getContext();
        // The early return keeps an outside link from also falling into the state switch below.
        if (link.getType() == ComposeContentBean.LinkType.outline) {
            WebViewActivity.start(context, link.getData(), link.getTitle());
            return;
        }
        // States matched by no case are ignored, as the switch has no default branch.
        switch (link.getState()) {
            case ComposeContentBean.LinkState.LIST_COURSE:
                ContentListActivity.startCourseList(context, link.getData(), link.getTitle());
                break;
            case ComposeContentBean.LinkState.LIST_BUNDLE:
                ContentListActivity.startBundleList(context, link.getData(), link.getTitle());
                break;
            case ComposeContentBean.LinkState.LIST_QUESTION:
                ContentListActivity.startExamList(context, link.getData(), link.getTitle());
                break;
            case ComposeContentBean.LinkState.DETAILS_COURSE:
            case ComposeContentBean.LinkState.DETAILS_BUNDLE:
            case ComposeContentBean.LinkState.DETAILS_QUESTION:
                // The subtraction needs each DETAILS_ state to equal its ContentType plus 3. With
                // that, a course-details state maps to COURSE; any other result matches no branch
                // in open, so nothing opens.
                ComposeContentRouter.open(context, link.getState() - 3, link.getData());
                break;
            case ComposeContentBean.LinkState.DETAILS_TEACHER:
                TeacherDetailsActivity.start(context, link.getData());
                break;
        }
    }
}
