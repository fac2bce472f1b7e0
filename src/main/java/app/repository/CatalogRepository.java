/*
 * Builds Rx streams of data scoped by a type id: each public method puts its arguments into a
 * parameter map, sends it to one ApiPaths endpoint through the shared ApiService, and lets
 * ResponseParseFunction turn the reply into a UIState using the shared Gson and a TypeToken for
 * the expected shape. Several methods then map the parsed beans into ItemDelegate rows for a list
 * adapter. Every stream first emits a loading state, and onErrorReturn replaces any failure,
 * including an exception thrown while mapping, with a state from ErrorStateFunction instead of
 * ending in an error. Work is subscribed on the io scheduler and no observeOn is applied, so
 * callers pick the thread that receives states.
 */
package app.repository;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.QuestionBankBean;
import com.torlavex.module.college.core.data.entity.project.ProjectHomeBean;
import com.torlavex.module.college.core.data.entity.project.TryCourseBean;

import common.kit.item.ItemDelegate;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.lib.core.common.util.DateUtils;
import app.edu.base.core.util.GsonHolder;
import app.live.repository.ApiPaths;
import college.project.adapter.ProjectChildTypeItem;
import college.project.adapter.ProjectParentTypeItem;
import college.project.adapter.TrySectionChildItem;
import college.project.adapter.TrySectionParentItem;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录
 */
public class CatalogRepository {

    /**
     * Obtained once from ApiClient.getService in the constructor and shared by every method.
     */
    private ApiService httpClient;
    /**
     * Shared instance from GsonHolder, handed to each ResponseParseFunction to decode reply data.
     */
    private Gson gson;

    public CatalogRepository() {
        this.httpClient = ApiClient.getService();
        this.gson = GsonHolder.getInstance().getGson();
    }

    /**
     * 观察栏目详情
     *
     * @param typeId 栏目id
     * @return UI状态
     */
    public Observable<UIState<ProjectHomeBean>> observeTypeDetail(String typeId) {
        // ArrayMap sized for the single type_id entry; the same one-key map pattern recurs in the
        // other type-scoped methods.
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        // The chain order matters: map only sees parsed replies, startWith then prepends a
        // loading(null) state that never passes through map, whose code would fail on null data,
        // and onErrorReturn sits last so both request and mapping failures become an error state.
        return httpClient.request(ApiPaths.TYPE_DETAIL, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<ProjectHomeBean>() {
                }))
                .map(new Function<UIState<ProjectHomeBean>, UIState<ProjectHomeBean>>() {

                    @Override
                    public UIState<ProjectHomeBean> apply(UIState<ProjectHomeBean> projectHomeBeanUIState)
                            throws Exception {
                        // Scans the calendar list for the earliest parseable date: mostRecent
                        // keeps the smallest timestamp seen, so it ends as the soonest entry, past
                        // dates included, and entries for which DateUtils.parseDate returns null
                        // are skipped.
                        ProjectHomeBean homeBean = projectHomeBeanUIState.getData();
                        Date mostRecent = null;
                        ProjectHomeBean.ExamCalendarInfo newCalendar = null;
                        // A null data object or calendar list makes this for-each throw, and
                        // onErrorReturn below turns that into an error state.
                        for (ProjectHomeBean.ExamCalendarInfo calendar : homeBean.getCalendarList()) {
                            Date time = DateUtils.parseDate(calendar
                                    .getTime());
                            if (time != null) {
                                // Strictly greater, so among equal timestamps the first one in the
                                // list is kept.
                                if (mostRecent == null || mostRecent.getTime() > time.getTime()) {
                                    mostRecent = time;
                                    newCalendar = calendar;
                                }
                            }
                        }
                        // 如果有很近的考试时间，则显示为倒计时
                        if (newCalendar != null && null != mostRecent) {
                            // Countdown text: a day count under 10 gets two leading zeros and
                            // under 100 one, so 7 gives 007, 42 gives 042, 150 stays 150 and 1234
                            // stays 1234; a negative count is forced to -1 and appends nothing,
                            // leaving countDay with no characters.
                            int days = DateUtils.daysBetween(new Date(), mostRecent);
                            StringBuilder countDay = new StringBuilder();
                            if (days < 0) {
                                days = -1;
                            } else if (days < 10) {
                                countDay.append("00");
                            } else if (days < 100) {
                                countDay.append("0");
                            }
                            if (days >= 0) {
                                countDay.append(days);
                            }
                            // Only assigned when a date was found; if no calendar entry parses,
                            // examCountdownTime keeps whatever value the parsed bean already had.
                            homeBean.examCountdownTime = countDay.toString();
                        }
                        // Returns the same state object with its data changed in place rather than
                        // a clone.
                        return projectHomeBeanUIState;
                    }
                })
                .startWith(UIState.<ProjectHomeBean>loading(null))
                .onErrorReturn(new ErrorStateFunction<ProjectHomeBean>())
                ;
    }

    /**
     * 观察Try课程列表
     *
     * @param typeId 栏目id
     * @return UI状态
     */
    public Observable<UIState<List<ItemDelegate>>> observeTryCourses(String typeId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        return httpClient.request(ApiPaths.TRY_COURSE, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TryCourseBean>>() {
                }))
                .map(new Function<UIState<List<TryCourseBean>>, UIState<List<ItemDelegate>>>() {

                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<TryCourseBean>> listUIState)
                            throws Exception {
                        // Flattens each TryCourseBean into a header row for its title followed by
                        // one child row per section, so two courses with 2 and 3 sections give 7
                        // rows: header, 2 sections, header, 3 sections.
                        List<TryCourseBean> tryCourseBeanList = listUIState.getData();
                        List<ItemDelegate> itemList = new ArrayList<>();
                        for (TryCourseBean courseBean : tryCourseBeanList) {
                            itemList.add(new TrySectionParentItem(courseBean.getTitle()));
                            for (ChapterBean.SectionBean sectionBean : courseBean.getList()) {
                                itemList.add(new TrySectionChildItem(sectionBean));
                            }
                        }
                        // clone(itemList) builds the outgoing state from this state and the row
                        // list.
                        return listUIState.clone(itemList);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                ;
    }

    /**
     * 观察套餐列表
     *
     * @param typeId 栏目id
     * @return UI状态
     */
    public Observable<UIState<List<ItemDelegate>>> observeBundlesByType(String typeId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        return httpClient.request(ApiPaths.PACKAGE_BY_TYPE, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<BundleBean>>() {
                }))
                .map(new Function<UIState<List<BundleBean>>, UIState<List<ItemDelegate>>>() {

                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<BundleBean>> state)
                            throws Exception {
                        // One BundleTemplate2Item per bundle, in reply order; an empty reply list
                        // yields an empty row list rather than an error.
                        List<ItemDelegate> list = new ArrayList<>();
                        List<BundleBean> beans = state.getData();
                        for (BundleBean bean : beans) {
                            list.add(new BundleTemplate2Item(bean));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                ;
    }

    /**
     * 观察课程列表
     *
     * @param typeId 栏目id
     * @return UI状态
     */
    public Observable<UIState<List<ItemDelegate>>> observeCoursesByType(String typeId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        return httpClient.request(ApiPaths.COURSE_BY_TYPE, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<CourseBean>>() {
                }))
                .map(new Function<UIState<List<CourseBean>>, UIState<List<ItemDelegate>>>() {

                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<CourseBean>> state)
                            throws Exception {
                        // Same one-row-per-bean mapping as the bundle list, using
                        // CourseTemplate2Item.
                        List<ItemDelegate> list = new ArrayList<>();
                        List<CourseBean> beans = state.getData();
                        for (CourseBean bean : beans) {
                            list.add(new CourseTemplate2Item(bean));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                ;
    }

    /**
     * 观察 资讯分页
     *
     * @param current 页码
     * @param typeId  栏目ID
     * @return UI状态
     */
    public Observable<UIState<PageBean<TradeInfoBean>>> observeNewsPager(int current, String typeId) {
        // size is fixed at 10 rows per page, so between calls for the same typeId only current
        // changes.
        Map<String, Object> newsMap = new HashMap<>(3);
        newsMap.put("current", current);
        newsMap.put("size", 10);
        newsMap.put("type_id", typeId);
        // There is no map step: the parsed PageBean is emitted as it came from
        // ResponseParseFunction.
        return httpClient.request(ApiPaths.NEWS_PAGER, newsMap)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<TradeInfoBean>>() {
                }))
                .startWith(UIState.<PageBean<TradeInfoBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<PageBean<TradeInfoBean>>())
                ;
    }

    /**
     * 获取一级分类和二级分类树形树结构
     *
     * @return UI状态
     */
    public Observable<UIState<List<ItemDelegate>>> observeTypeList() {
        // Uses get with no parameters, unlike the other methods in this class.
        return httpClient.get(ApiPaths.TYPE_LIST_HOME)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TypeBean>>() {
                }))
                .map(new Function<UIState<List<TypeBean>>, UIState<List<ItemDelegate>>>() {

                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<TypeBean>> listUIState)
                            throws Exception {
                        // Walks exactly two levels: each parent becomes a ProjectParentTypeItem
                        // followed by its direct children as ProjectChildTypeItem rows, so parent
                        // A with children a1 and a2 plus parent B with none gives A, a1, a2, B;
                        // children of children are not listed.
                        List<TypeBean> typeList = listUIState.getData();
                        List<ItemDelegate> typeGroupList = new ArrayList<>();

                        for (TypeBean parent : typeList) {
                            typeGroupList.add(new ProjectParentTypeItem(parent));
                            for (TypeBean child : parent.getChildren()) {
                                typeGroupList.add(new ProjectChildTypeItem(child));
                            }
                        }

                        return listUIState.clone(typeGroupList);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                ;
    }

    /**
     * 观察某个栏目下的学科题库列表
     *
     * @param typeId 栏目id
     * @return
     */
    public Observable<UIState<List<QuestionBankBean>>> observeSubjectsByType(String typeId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        // The parsed QuestionBankBean list passes through unchanged; only the loading and error
        // states are added around it.
        return httpClient.request(ApiPaths.EXAM_SUBJECT_BY_TYPE, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<QuestionBankBean>>() {
                }))
                .startWith(UIState.<List<QuestionBankBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<QuestionBankBean>>())
                ;
    }

    /**
     * 查询老师列表, 根据课程类型
     *
     * @param typeId 栏目id
     * @return
     */
    public Observable<UIState<List<TeacherBean>>> observeTeachersByCourseType(String typeId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        // As with the subject list, the TeacherBean list is emitted without any reshaping.
        return httpClient.request(ApiPaths.TEACHER_LIST_BY_COURSE_TYPE, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TeacherBean>>() {
                }))
                .startWith(UIState.<List<TeacherBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<TeacherBean>>())
                ;
    }

}
