/*
 * Loads bundle details through BundleRepository and reshapes them into a CourseDetail for the
 * screen, holding the bundle header info, the tabs, the statistics texts and a ProgressInfo for
 * the footer. The mapped UIState is published with postValue, so it can be produced off the main
 * thread. The raw details are kept for getBundleDetails. packageId is stored only on not-bought
 * loads, and reload repeats that load. isBuy from setBuy is read while the response is being
 * mapped, so it should be set before loadBundle.
 */
package com.torlavex.module.college.contentpack.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;

import app.course.model.BundleInfo;
import app.course.model.CourseDetail;
import app.course.model.ProgressInfo;
import app.course.model.TabItem;
import app.course.model.TextInfo;
import app.live.repository.BundleRepository;
import app.repository.TryCourseRepository;
import shared.common.sdk.kit.util.TextStyles;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BundlePackageViewModel extends BaseViewModel {

    private final BundleRepository packageRepository;
    private final TryCourseRepository courseRepository;

    /**
     * Set only by not-bought loads, so reload stays null until one has run.
     */
    private String packageId;

    private MutableLiveData<UIState<CourseDetail>> uiStateLiveData;

    /**
     * Overwritten on each successful load and null until the first one arrives.
     */
    private BundleDetailsBean bundleDetails;

    /**
     * Copied into BundleInfo.visible; PackageSummaryView sets the title only when this is false.
     */
    private boolean isBuy = false;

    public BundlePackageViewModel(@NonNull Application application) {
        super(application);

        packageRepository = new BundleRepository();
        courseRepository = new TryCourseRepository();
        uiStateLiveData = new MutableLiveData<>();
    }

    public void loadBundle(String packageId, boolean bought) {
        if (!bought) {
            this.packageId = packageId;
        }
        addDisposable(packageRepository.loadBundleDetails(packageId,bought)
                .map(new Function<UIState<BundleDetailsBean>, UIState<CourseDetail>>() {
                    @Override
                    public UIState<CourseDetail> apply(UIState<BundleDetailsBean> uiState) throws Exception {
                        CourseDetail courseDetail = new CourseDetail();
                        // A state that is not a success skips the build, and clone receives an
                        // empty CourseDetail, so failures still reach the LiveData.
                        if (uiState.isSuccess()) {
                            TenantConfigBean cacheData = TenantConfigBean.getCacheData();
                            // 套餐详情
                            bundleDetails = uiState.getData();

                            // 套餐信息
                            BundleInfo bundleInfo = new BundleInfo();
                            bundleInfo.visible = isBuy;
                            // Joins the second type name and the title with two tab characters.
                            bundleInfo.name = String.format("%s\t\t%s", bundleDetails.getTypeNameSecond(), bundleDetails.getTitle());
                            bundleInfo.subtitle = bundleDetails.getSummary();
                            bundleInfo.count = com.torlavex.module.college.R.drawable.college_ic_bundle_package_summary_bg;
                            // A null spec list becomes an empty list so PackageSummaryView's
                            // isEmpty check never meets null.
                            bundleInfo.items = bundleDetails.getSpecsInfoList() == null ? new ArrayList<>() : bundleDetails.getSpecsInfoList();

                            List<TabItem> tabItems = new ArrayList<>();
                            // Integer division, and the value is divided by 60 again below when it
                            // exceeds 100. For example, 9000 gives 150 here, then 150 / 60 = 2 and
                            // the text "2时"; 3600 gives 60 and the text "60分".
                            int duration = bundleDetails.getMediaDuration() / 60;

                            // 统计信息
                            String contentAmount,durationStr, studentCount;
                            // Bought loads show "--\t" for all three statistics, but the duration
                            // unit is still chosen from duration, giving either "--\t时" or
                            // "--\t分".
                            if (bought) {
                                contentAmount = "--\t";
                                durationStr = "--\t";
                                studentCount = "--\t";
                            } else {
                                contentAmount = String.valueOf(bundleDetails.getAmountContent());
                                if(  duration > 100 ){
                                    durationStr = String.valueOf(duration / 60);
                                }else {
                                    durationStr = String.valueOf(duration);
                                }
                                studentCount = String.valueOf(bundleDetails.getAmountSale());
                            }


                            // Tabs are added in display order. The trailing argument is each tab's
                            // type code. The guidance tab appears only when try-course guidance
                            // exists, and the evaluation tab only when the tenant's comment switch
                            // is 1.
                            tabItems.add(new TabItem("套餐介绍", bundleDetails.getId(), bundleDetails.getIsBuy() == 1, "", bundleDetails.getDesc(), TabItem.TabType.TYPE_WEB));
                            // The guidance tab depends on a local lookup in TryCourseRepository,
                            // not on the bundle response.
                            if (!courseRepository.getTryCourseGuidance(bundleDetails.getId()).isEmpty()) {
                                tabItems.add(new TabItem("备考导学", bundleDetails.getId(), bundleDetails.getIsBuy() == 1, "", "", TabItem.TabType.TYPE_GUIDANCE));
                            }

                            tabItems.add(new TabItem("课程内容", bundleDetails.getId(), bundleDetails.getIsBuy() == 1, "", "", TabItem.TabType.TYPE_BUNDLE));
                            if(cacheData.getSystem_content_comment() == 1){
                                tabItems.add(new TabItem("学习评价", bundleDetails.getId(), bundleDetails.getIsBuy() == 1, "", "", TabItem.TabType.TYPE_COMMENT));
                            }
                            tabItems.add(new TabItem("相关推荐", bundleDetails.getId(), bundleDetails.getIsBuy() == 1, "", "", TabItem.TabType.TYPE_HOT));

                            // The fourth argument is fixed at 0, the fifth is true only for a
                            // not-bought load, and the sixth follows the server's isBuy flag.
                            ProgressInfo progressInfo = new ProgressInfo(bundleDetails.getPrice(), bundleDetails.getOldPrice(), bundleDetails.getId(), 0, !bought, bundleDetails.getIsBuy() == 1);

                            TextInfo textInfo = new TextInfo();
                            String contentAmountStr = String.format("%s个", contentAmount);
                            String durationText;
                            if(  duration > 100 ){
                                durationText = String.format("%s时", durationStr);
                            }else {
                                durationText = String.format("%s分", durationStr);
                            }
                            String studentCountStr = String.format("%s人", studentCount);
                            // Each unit character's index marks where the number ends. For
                            // example, "12个" gives 2, so characters 0 to 2 are passed to
                            // TextStyles.relativeSize with factor 1.6.
                            int amountUnitIndex = contentAmountStr.indexOf("个");
                            // This uses the same duration > 100 test that chose the unit, so
                            // indexOf always finds the unit that was appended.
                            int unitIndex = durationText.indexOf(duration > 100 ? "时":"分");
                            int studentIndex = studentCountStr.indexOf("人");
                            textInfo.title = TextStyles.relativeSize(contentAmountStr, 1.6f, 0, amountUnitIndex);
                            textInfo.subtitle = TextStyles.relativeSize(durationText, 1.6f, 0, unitIndex);
                            textInfo.summary = TextStyles.relativeSize(studentCountStr, 1.6f, 0, studentIndex);

                            // The expanded flag copies bought, so a bought load marks the detail
                            // as expanded.
                            courseDetail.expanded = bought;
                            courseDetail.specs = tabItems;
                            courseDetail.bundle = bundleInfo;
                            courseDetail.texts = textInfo;
                            courseDetail.progress = progressInfo;

                        }
                        return uiState.clone(courseDetail);
                    }
                })
                .subscribe(new Consumer<UIState<CourseDetail>>() {
                    @Override
                    public void accept(UIState<CourseDetail> uiState) throws Exception {
                        // postValue lets the result be delivered from a background thread; if
                        // values are posted again before the main thread handles them, only the
                        // latest is delivered.
                        uiStateLiveData.postValue(uiState);
                    }
                }));
    }

    public BundleDetailsBean getBundleDetails() {
        return bundleDetails;
    }

    /**
     * Repeats the last not-bought load with bought set to false.
     */
    public void reload() {
        loadBundle(packageId, false);
    }

    public LiveData<UIState<CourseDetail>> getUiState() {
        return uiStateLiveData;
    }

    /**
     * Affects only loads that are mapped after this call.
     */
    public void setBuy(boolean buy) {
        isBuy = buy;
    }
}
