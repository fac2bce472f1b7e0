/*
 * Loads one course package through BundleRepository, reshapes the result into a CourseDetail
 * (bundle header, tab list, three count texts and price info) and publishes it on detailState. The
 * raw CourseDetailsBean from the latest successful response is kept in courseDetails, and
 * loadPresentInfo depends on it, so it does nothing until a load has succeeded. The purchased flag
 * is read only when a response arrives, so setPurchased affects every response handled after it.
 * reload repeats the last non-expanded load.
 */
package com.torlavex.module.college.contentpack.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseDetailsBean;

import shared.common.sdk.kit.util.TextStyles;
import app.course.model.BundleInfo;
import app.course.model.CourseDetail;
import app.course.model.ProgressInfo;
import app.course.model.TabItem;
import app.course.model.TextInfo;
import app.live.repository.BundleRepository;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageViewModel extends BaseViewModel {

    private final BundleRepository repository;
    /**
     * Replaced on each successful response, and set to null when that response carries no data;
     * read by getCourseDetails and loadPresentInfo.
     */
    private CourseDetailsBean courseDetails;
    /**
     * Key of the last non-expanded load; it stays null until loadCourse runs with expanded false,
     * and until then reload passes null to the repository.
     */
    private String courseKey;
    private MutableLiveData<UIState<CourseDetail>> detailState;
    private MutableLiveData<UIState<PresentPostInfoBean>> presentState;
    private boolean purchased;

    public CoursePackageViewModel(@NonNull Application application) {
        super(application);
        repository = new BundleRepository();
        detailState = new MutableLiveData<>();
        presentState = new MutableLiveData<>();
        purchased = false;
    }

    /**
     * Always reloads in non-expanded mode with the stored key, even if the most recent call was
     * expanded.
     */
    public void reload() {
        loadCourse(courseKey, false);
    }

    public CourseDetailsBean getCourseDetails() {
        return courseDetails;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Expanded loads do not record the key, so reload keeps targeting the base course; they also
     * leave the three count texts as placeholders.
     */
    public void loadCourse(String key, boolean expanded) {
        if (!expanded) {
            this.courseKey = key;
        }
        // The subscription is handed to addDisposable, and the callback builds the whole
        // CourseDetail before posting it once.
        addDisposable(repository.fetchCourseDetails(key, expanded)
                .subscribe(new Consumer<UIState<CourseDetailsBean>>() {
                    @Override
                    public void accept(UIState<CourseDetailsBean> state) throws Exception {
                        if (state.isSuccess()) {
                            TenantConfigBean tenantConfig = TenantConfigBean.getCacheData();
                            courseDetails = state.getData();
                            // A success with no data clears courseDetails and returns without
                            // posting, so observers keep their previous detailState value.
                            if (null == courseDetails) {
                                return;
                            }
                            BundleInfo bundleInfo = new BundleInfo();
                            bundleInfo.visible = purchased;
                            bundleInfo.name = String.format("%s\t\t%s", courseDetails.getTypeNameSecond(), courseDetails.getTitle());
                            bundleInfo.subtitle = courseDetails.getSummary();
                            bundleInfo.count = R.drawable.college_ic_course_package_summary_bg;
                            // A missing specs list becomes an empty list, so items is never null.
                            bundleInfo.items = null == courseDetails.getSpecsInfoList() ? new ArrayList<>() : courseDetails.getSpecsInfoList();

                            List<TabItem> specs = new ArrayList<>();
                            // Placeholders kept for expanded loads; the trailing tab stays in the
                            // text, so "--\t" puts the unit suffix at index 3 below.
                            String countText = "--\t";
                            String timeText = "--\t";
                            String studentCount = "--\t";
                            // Duration in minutes; above 100 minutes it is shown in hours
                            int duration = courseDetails.getMediaDuration() / 60;
                            // For example a duration of 150 minutes gives timeText "2" (integer
                            // division, so 2.5 hours becomes 2), while exactly 100 minutes stays
                            // "100".
                            if (!expanded) {
                                countText = String.valueOf(courseDetails.getSectionCount());
                                // The hour value must use the same duration > 100 test as the unit
                                // suffix below, or the number and unit disagree.
                                timeText = duration > 100 ? String.valueOf((duration / 60)) : String.valueOf(duration);
                                studentCount = String.valueOf(courseDetails.getTotalBoughtPeople());
                            }

                            // Tabs are added in display order: introduction, chapters, teachers,
                            // optional comments, recommendations.
                            specs.add(new TabItem("课程介绍",
                                    courseDetails.getId(),
                                    courseDetails.getIsBuy(),
                                    courseDetails.getTeacherIds(),
                                    courseDetails.getDesc(), TabItem.TabType.TYPE_INTRODUCE));

                            TabItem chapters = new TabItem("章节目录",
                                    courseDetails.getId(),
                                    courseDetails.getIsBuy(),
                                    courseDetails.getTeacherIds(),
                                    "", TabItem.TabType.TYPE_CHAPTER);
                            // Only the chapter tab receives the issue status.
                            chapters.setIssueStatus(courseDetails.getIssueStatus());
                            specs.add(chapters);

                            specs.add(new TabItem("老师列表",
                                    courseDetails.getId(),
                                    courseDetails.getIsBuy(),
                                    courseDetails.getTeacherIds(),
                                    "", TabItem.TabType.TYPE_TEACHER));

                            // The comment tab is added only when the cached tenant config value is
                            // exactly 1, giving four or five tabs.
                            if (tenantConfig.getSystem_content_comment().intValue() == 1) {
                                specs.add(new TabItem("学习评价",
                                        courseDetails.getId(),
                                        courseDetails.getIsBuy(),
                                        courseDetails.getTeacherIds(),
                                        "", TabItem.TabType.TYPE_COMMENT));
                            }

                            // The recommendation tab passes empty strings for both the teacher ids
                            // and the description.
                            specs.add(new TabItem("相关推荐",
                                    courseDetails.getId(),
                                    courseDetails.getIsBuy(), "", "", TabItem.TabType.TYPE_RECOMMEND));

                            ProgressInfo progressInfo = new ProgressInfo(
                                    courseDetails.getPrice(),
                                    courseDetails.getOldPrice(),
                                    courseDetails.getId(),
                                    0,
                                    !expanded,
                                    courseDetails.getIsBuy()
                            );

                            TextInfo textInfo = new TextInfo();
                            String contentAmountStr = String.format("%s个", countText);
                            // 150 minutes yields "2时" with unit index 1; 45 minutes yields "45分"
                            // with unit index 2.
                            String durationText = duration > 100 ? String.format("%s时", timeText) : String.format("%s分", timeText);
                            int unitIndex = durationText.indexOf(duration > 100 ? "时" : "分");
                            String studentCountStr = String.format("%s人", studentCount);
                            // Each relativeSize call scales the characters from 0 up to the unit
                            // suffix by 1.6, so only the number or placeholder is enlarged, e.g.
                            // "12" in "12个".
                            textInfo.title = TextStyles.relativeSize(contentAmountStr, 1.6f, 0, contentAmountStr.indexOf("个"));
                            textInfo.subtitle = TextStyles.relativeSize(durationText, 1.6f, 0, unitIndex);
                            textInfo.summary = TextStyles.relativeSize(studentCountStr, 1.6f, 0, studentCountStr.indexOf("人"));

                            CourseDetail detail = new CourseDetail();
                            detail.expanded = expanded;
                            detail.specs = specs;
                            detail.bundle = bundleInfo;
                            detail.texts = textInfo;
                            detail.progress = progressInfo;
                            // postValue lets this callback run on any thread; the value reaches
                            // observers later on the main thread.
                            detailState.postValue(state.clone(detail));
                        } else {
                            // Failures still post, with null data, so the observer can react to
                            // the error state.
                            detailState.postValue(state.clone(null));
                        }
                    }
                }));
    }


    /**
     * Needs a prior successful loadCourse; otherwise courseDetails is null and the call returns
     * without requesting anything.
     */
    public void loadPresentInfo()
    {
        if (null == courseDetails) {
            return;
        }
     addDisposable( repository.fetchPresentPostInfo(courseDetails.getId(), 1, courseDetails.getGiveId())
                .subscribe(new Consumer<UIState<PresentPostInfoBean>>() {
                    @Override
                    public void accept(UIState<PresentPostInfoBean> state) throws Exception {
                        // setValue must run on the main thread, unlike the postValue used for the
                        // details.
                        presentState.setValue(state);
                    }
                }));
    }


    public LiveData<UIState<CourseDetail>> observeDetail() {
        return detailState;
    }

    public LiveData<UIState<PresentPostInfoBean>> observePresent() {
        return presentState;
    }
}
