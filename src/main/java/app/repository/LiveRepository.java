/*
 * Builds Rx streams for live-class data scoped by a type id: the overview list, one day's schedule
 * and a month's list of live times. Each method sends type_id, plus date where needed, to an
 * ApiPaths endpoint, parses the reply with ResponseParseFunction and the shared Gson, and reshapes
 * the beans in a map step. A loading state is prepended and errors become an error state, and
 * these streams also switch to the Android main thread with observeOn as the last step, so every
 * emission, including loading and error states, reaches subscribers there.
 */
package app.repository;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LiveAdvanceBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LiveListInDayBean;
import com.torlavex.module.college.core.data.entity.live.LiveRecordBean;
import com.torlavex.module.college.core.data.entity.live.LiveTimeInMonthBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.core.data.entity.project.ProjectLiveListBean;

import common.kit.item.ItemDelegate;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.util.GsonHolder;
import app.live.repository.ApiPaths;
import app.college.adapter.LiveInfoItem;
import college.project.model.LiveListGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveRepository {

    /**
     * Fetched once in the constructor and shared by all three methods, as is gson below.
     */
    private ApiService httpClient;
    private Gson gson;
    public LiveRepository() {
        this.httpClient = ApiClient.getService();
        this.gson = GsonHolder.getInstance().getGson();
    }

    /**
     * 观察直播列表
     *
     * @param typeId 分类id
     * @return UI状态
     */
    public Observable<UIState<LiveListGroup>> observeLiveList(String typeId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("type_id", typeId);
        return httpClient.request(ApiPaths.LIVE_LIST_BY_TYPE_ID, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<ProjectLiveListBean>() {
                }))
                .map(new Function<UIState<ProjectLiveListBean>, UIState<LiveListGroup>>() {

                    @Override
                    public UIState<LiveListGroup> apply(UIState<ProjectLiveListBean> listUIState) throws Exception {
                        // Three output lists: every current live item is copied without date
                        // labels or a cap, while teasers and records each get date labels and are
                        // capped at five entries however long the reply lists are.
                        List<LiveBean> homeLiveBeanList = new ArrayList<>();
                        List<LiveBean> homeRecordBeanList = new ArrayList<>();
                        List<LiveBean> homePreviewBeanList = new ArrayList<>();

                        ProjectLiveListBean listBean = listUIState.getData();

                        if (!listBean.getLiveList().isEmpty()) {
                            for (LivingBean liveBean : listBean.getLiveList()) {
                                homeLiveBeanList.add(LiveBean.clone(liveBean));
                            }
                        }

                        // Begin times are parsed with the yyyy-MM-dd HH:mm:ss pattern and
                        // re-rendered as an MM-dd day label and an HH:mm hour label; the
                        // formatters are created inside apply, so no SimpleDateFormat instance is
                        // shared between emissions.
                        SimpleDateFormat liveSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat daySdf = new SimpleDateFormat("MM-dd");
                        SimpleDateFormat hourSdf = new SimpleDateFormat("HH:mm");

                        if (!listBean.getTeaserList().isEmpty()) {
                            for (LiveAdvanceBean teaserBean : listBean.getTeaserList()) {
                                LiveBean homePreviewBean = LiveBean.clone(teaserBean);
                                // A ParseException here, or in the record loop, fails the whole
                                // map step, and onErrorReturn replaces the result with an error
                                // state instead of skipping the entry.
                                Date beginDate = liveSdf.parse(homePreviewBean.getBeginTime());
                                LiveBean.HomeLiveDate liveDate = new LiveBean.HomeLiveDate();
                                liveDate.setYearDate(daySdf.format(beginDate));
                                liveDate.setHourDate(hourSdf.format(beginDate));
                                homePreviewBean.setLiveDate(liveDate);
                                // The size check comes after conversion: with seven teasers, items
                                // 1 to 5 are added, item 6 is parsed and converted and then
                                // triggers the break, and item 7 is never read.
                                if (homePreviewBeanList.size() < 5) {
                                    homePreviewBeanList.add(homePreviewBean);
                                } else {
                                    break;
                                }
                            }
                        }

                        if (!listBean.getRecordList().isEmpty()) {
                            for (LiveRecordBean recordBean : listBean.getRecordList()) {
                                LiveBean homeRecordBean = LiveBean.clone(recordBean);
                                Date beginDate = liveSdf.parse(homeRecordBean.getBeginTime());
                                LiveBean.HomeLiveDate liveDate = new LiveBean.HomeLiveDate();
                                liveDate.setYearDate(daySdf.format(beginDate));
                                liveDate.setHourDate(hourSdf.format(beginDate));
                                homeRecordBean.setLiveDate(liveDate);
                                // Same five-entry cap and break as the teaser loop.
                                if (homeRecordBeanList.size() < 5) {
                                    homeRecordBeanList.add(homeRecordBean);
                                } else {
                                    break;
                                }
                            }
                        }

                       // Argument order is live, record, preview, which differs from the order the
                       // lists were filled in above.
                       LiveListGroup liveListGroup = new LiveListGroup(homeLiveBeanList, homeRecordBeanList, homePreviewBeanList);


                        return listUIState.clone(liveListGroup);
                    }
                })
                .startWith(UIState.<LiveListGroup>loading(null))
                .onErrorReturn(new ErrorStateFunction<LiveListGroup>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 观察某天的直播列表
     *
     * @param typeId 分类id
     * @param date   日期
     * @return
     */
    public Observable<UIState<List<ItemDelegate>>> observeLiveListInDay(String typeId, String date) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("type_id", typeId);
        map.put("date", date);
        return httpClient.request(ApiPaths.LIVE_DAY_BY_TYPE_ID, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LiveListInDayBean>() {
                }))
                .map(new Function<UIState<LiveListInDayBean>, UIState<List<ItemDelegate>>>() {

                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<LiveListInDayBean> state) throws Exception {
                        // All teasers come first, then all records, each wrapped as a
                        // LiveInfoItem, so 2 teasers and 3 records give rows T1, T2, R1, R2, R3;
                        // unlike observeLiveList, no date labels or cap are applied.
                        List<ItemDelegate> list = new ArrayList<>();
                        LiveListInDayBean liveListInDayBean = state.getData();
                        for (LiveAdvanceBean liveAdvanceBean : liveListInDayBean.getTeaserList()) {
                            list.add(new LiveInfoItem(LiveBean.clone(liveAdvanceBean)));
                        }
                        for (LiveRecordBean liveRecordBean : liveListInDayBean.getRecordList()) {
                            list.add(new LiveInfoItem(LiveBean.clone(liveRecordBean)));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 观察某个月的直播时间
     *
     * @param typeId 分类id
     * @param date   日期
     * @return
     */
    public Observable<UIState<List<LiveTimeInMonthBean>>> observeLiveTimesInMonth(String typeId, String date) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("type_id", typeId);
        map.put("date", date);
        return httpClient.request(ApiPaths.LIVE_TIME_BY_TYPE_ID, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<String>>() {
                }))
                .map(new Function<UIState<List<String>>, UIState<List<LiveTimeInMonthBean>>>() {
                    @Override
                    public UIState<List<LiveTimeInMonthBean>> apply(UIState<List<String>> state) throws Exception {
                        // Each time string is split on '-' and its first three parts are parsed as
                        // ints, passed in that order with the original string to
                        // LiveTimeInMonthBean; extra parts are ignored, while fewer than three
                        // parts or a non-numeric part throws and turns the whole emission into an
                        // error state.
                        List<String> times = state.getData();
                        List<LiveTimeInMonthBean> list = new ArrayList<>();
                        for (String time : times) {
                            String[] tempArr = time.split("-");
                            list.add(new LiveTimeInMonthBean(time, Integer.parseInt(tempArr[0]), Integer
                                    .parseInt(tempArr[1]), Integer.parseInt(tempArr[2])));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.<List<LiveTimeInMonthBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<LiveTimeInMonthBean>>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
