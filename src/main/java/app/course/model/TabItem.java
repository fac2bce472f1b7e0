/*
 * Describes one tab of a course page and builds the fragment that fills it. The constructor fixes
 * the tab type and the ids the fragment needs, and derives a simple class name for the tab;
 * createFragment later switches on the same type to call the matching factory. After construction
 * only title and issueStatus can change, and issueStatus matters only to chapter tabs.
 */
package app.course.model;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import com.torlavex.module.college.contentpack.controller.BundleGuidanceFragment;
import com.torlavex.module.college.contentpack.controller.TeacherInPackageFragment;
import com.torlavex.module.college.fragment.BundleContentFragment;
import com.torlavex.module.college.fragment.ChapterFragment;
import com.torlavex.module.college.fragment.CommentFragment;
import com.torlavex.module.college.fragment.CourseIntroduceFragment;
import com.torlavex.module.college.fragment.HotRecommendFragment;
import com.torlavex.module.college.fragment.WebIntroduceFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabItem {
    /**
     * These final fields are fixed by the constructor and read by createFragment to choose and
     * feed a factory.
     */
    private final int type;
    private final String fragmentName;
    private final String teaserId;
    private final String sectionId;
    private final boolean playable;

    public String title;

    private int issueStatus;

    /**
     * Private with no setter, so it keeps the value passed in; only the introduce and web
     * factories read it, and getUrl exposes it.
     */
    private String url;

    /**
     * The issue status starts at 1 and is only handed to the chapter fragment; change it with
     * setIssueStatus before createFragment is called.
     */
    public TabItem(String title, String teaserId, boolean playable, String sectionId, String url, @TabType int type) {
        this.title = title;
        this.teaserId = teaserId;
        this.playable = playable;
        this.sectionId = sectionId;
        this.type = type;
        this.url = url;
        this.issueStatus = 1;

        // Six of the nine types get their fragment's simple class name; guidance, web and
        // recommend tabs, and any int outside TabType, get an empty string here, while
        // createFragment still builds a fragment for those three.
        if (type == TabType.TYPE_CHAPTER) {
            fragmentName = ChapterFragment.class.getSimpleName();
        } else if (type == TabType.TYPE_TEACHER) {
            fragmentName = TeacherInPackageFragment.class.getSimpleName();
        } else if (type == TabType.TYPE_COMMENT) {
            fragmentName = CommentFragment.class.getSimpleName();
        } else if (type == TabType.TYPE_HOT) {
            fragmentName = HotRecommendFragment.class.getSimpleName();
        } else if (type == TabType.TYPE_BUNDLE) {
            fragmentName = BundleContentFragment.class.getSimpleName();
        } else if (type == TabType.TYPE_INTRODUCE) {
            fragmentName = CourseIntroduceFragment.class.getSimpleName();
        } else {
            fragmentName = "";
        }
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Chooses the factory by type; teaserId feeds most tabs, sectionId only the teacher tab, url
     * only the introduce and web tabs, and issueStatus only the chapter tab. Hot and recommend
     * tabs share HotRecommendFragment through different factories. An int outside TabType yields a
     * plain empty Fragment. Example: type 7 returns WebIntroduceFragment.newInstance(url),
     * ignoring teaserId.
     */
    public Fragment createFragment() {
        return type == TabType.TYPE_CHAPTER ? ChapterFragment.newInstance(teaserId, playable, issueStatus) :
                type == TabType.TYPE_TEACHER ? TeacherInPackageFragment.newInstance(sectionId) :
                        type == TabType.TYPE_COMMENT ? CommentFragment.newInstanceWithBuy(teaserId, true, playable) :
                                type == TabType.TYPE_BUNDLE ? BundleContentFragment.newInstance(teaserId) :
                                        type == TabType.TYPE_GUIDANCE ? BundleGuidanceFragment.newInstance(teaserId) :
                                                type == TabType.TYPE_HOT ? HotRecommendFragment.newPackageInstance(teaserId) :
                                                        type == TabType.TYPE_INTRODUCE ? CourseIntroduceFragment.newInstance(teaserId, url) :
                                                                type == TabType.TYPE_WEB ? WebIntroduceFragment.newInstance(url) :
                                                                        type == TabType.TYPE_RECOMMEND ? HotRecommendFragment.newCourseInstance(teaserId) :
                                                                                new Fragment();
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    /**
     * With SOURCE retention this IntDef only lets lint check that callers pass one of the nine
     * constants; it is not kept at runtime.
     */
    @IntDef({TabType.TYPE_INTRODUCE, TabType.TYPE_CHAPTER, TabType.TYPE_TEACHER, TabType.TYPE_COMMENT,
            TabType.TYPE_GUIDANCE, TabType.TYPE_BUNDLE, TabType.TYPE_HOT, TabType.TYPE_WEB, TabType.TYPE_RECOMMEND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
        int TYPE_INTRODUCE = 0;
        int TYPE_CHAPTER = 1;
        int TYPE_TEACHER = 2;
        int TYPE_COMMENT = 3;
        int TYPE_GUIDANCE = 4;
        int TYPE_BUNDLE = 5;
        int TYPE_HOT = 6;
        int TYPE_WEB = 7;
        int TYPE_RECOMMEND = 8;
    }
}
