/*
 * Wraps the live-streaming endpoints as RxJava streams of UIState for screens to subscribe to.
 * Each method calls the shared ApiService on the io scheduler, with a parameter map where the
 * endpoint takes one, turns the response into a UIState (parsed with the shared Gson where a type
 * is given), sometimes reshapes the data, and delivers results on the Android main thread. Every
 * stream first emits a loading state, and any error, including one thrown while reshaping, is
 * replaced by the item ErrorStateFunction returns, so subscribers see an item and completion
 * instead of onError. The list methods turn several bean types into LiveBean copies or list items
 * under section titles.
 */
package app.live.repository;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.ChatRoomMemberBean;
import com.torlavex.module.college.core.data.entity.TitleBean;
import com.torlavex.module.college.core.data.entity.live.CCLiveInfoBean;
import com.torlavex.module.college.core.data.entity.live.LiveAdvanceBean;
import com.torlavex.module.college.core.data.entity.live.LiveBannerInfoBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LiveListInDayBean;
import com.torlavex.module.college.core.data.entity.live.LivePreviewBean;
import com.torlavex.module.college.core.data.entity.live.LiveRecordBean;
import com.torlavex.module.college.core.data.entity.live.LiveRecordDetailsBean;
import com.torlavex.module.college.core.data.entity.live.LiveShareBean;
import com.torlavex.module.college.core.data.entity.live.LiveTimeInMonthBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.core.data.entity.live.LivingDetailsBean;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.http.function.ResponseStateFunction;
import common.kit.item.ItemDelegate;
import app.edu.base.core.util.GsonHolder;
import app.college.adapter.LiveInfoItem;
import college.list.item.LivingItem;
import college.list.item.ModuleTitleItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRepository {

    /**
     * Both are taken once when the repository is created and shared by every request and parse
     * step below.
     */
    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 获取轮询数据
     */
    public Observable<UIState<Object>> fetchRoundRobin(String teaserId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("teaser_id", teaserId);
        // The operator order carries the contract repeated in every method: startWith sits after
        // the parse so the loading item comes first without passing through it, onErrorReturn
        // follows startWith so a failure in the request, parse or any later map becomes a final
        // item, and observeOn is last so the loading item, result and error item all reach the
        // subscriber on the main thread. This one uses ResponseStateFunction with no Gson type, so
        // the result is typed as Object, and its loading item holds Boolean.FALSE rather than
        // null.
        return api.request(ApiPaths.LIVE_ROUND_ROBIN, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .startWith(UIState.loading(Boolean.FALSE))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播间成员信息
     */
    public Observable<UIState<List<ChatRoomMemberBean>>> fetchChatMembers(String roomId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("room_id", roomId);
        // The anonymous TypeToken subclass keeps the generic List of members type that a plain
        // class literal would lose, so Gson can build the right element type.
        return api.request(ApiPaths.LIVE_USER_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<ChatRoomMemberBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据章节获取直播预告详情
     */
    public Observable<UIState<LivePreviewBean>> fetchPreview(String sectionId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("section_id", sectionId);
        // Keyed by section id alone, unlike the teaser-keyed methods; the result is parsed as
        // LivePreviewBean without reshaping.
        return api.request(ApiPaths.LIVE_TEASER_DETAIL_BY_SECTION, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LivePreviewBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取回放详情
     */
    public Observable<UIState<LiveRecordDetailsBean>> fetchRecordDetails(String recordId) {
        // This endpoint goes through api.query with a camelCase recordId key, where most methods
        // here use api.request with snake_case keys.
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);

        return api.query(ApiPaths.LIVE_RECORD, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LiveRecordDetailsBean>() {
                }))
                .map(new Function<UIState<LiveRecordDetailsBean>, UIState<LiveRecordDetailsBean>>() {
                    @Override
                    public UIState<LiveRecordDetailsBean> apply(UIState<LiveRecordDetailsBean> state) throws Exception {
                        // Only a successful state is reshaped; any other passes through unchanged.
                        // The record beans are copied into LiveBeans with LiveBean.clone and
                        // handed to setLiveBeans on the same data object, so the state returned is
                        // the very one received, not a new one.
                        if (state.isSuccess()) {
                            LiveRecordDetailsBean data = state.getData();
                            List<LiveBean> list = new ArrayList<>();
                            for (LiveRecordBean bean : data.getLiveRecordBeans()) {
                                list.add(LiveBean.clone(bean));
                            }
                            data.setLiveBeans(list);
                        }
                        return state;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播分享信息
     */
    public Observable<UIState<LiveShareBean>> fetchShareInfo(String teaserId, String sectionId) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("teaser_id", teaserId);
        params.put("section_id", sectionId);

        return api.request(ApiPaths.LIVE_SHARE_INFO, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LiveShareBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播状态
     */
    public Observable<UIState<Integer>> fetchLiveStatus(String teaserId, String sectionId) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("teaser_id", teaserId);
        params.put("section_id", sectionId);

        // The status arrives as a bare Integer; its values are not interpreted here, so callers
        // must know the endpoint's codes.
        return api.request(ApiPaths.LIVE_STATUS, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<Integer>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取CC直播信息
     */
    public Observable<UIState<CCLiveInfoBean>> fetchStreamAddress(String teaserId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("teaser_id", teaserId);

        // Parsed into CCLiveInfoBean and passed on unchanged.
        return api.request(ApiPaths.PULL_STREAM_ADDRESS, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<CCLiveInfoBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播间信息
     */
    public Observable<UIState<LivingDetailsBean>> fetchLivingDetails(String teaserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("teaser_id", teaserId);

        return api.request(ApiPaths.LIVE_TEASER_INFO, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LivingDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播回放的视频地址
     */
    public Observable<UIState<List<String>>> fetchRecordUrls(String teaserId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("teaser_id", teaserId);

        return api.request(ApiPaths.LIVE_RECORD_INFO, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<String>>() {
                }))
                .map(new Function<UIState<List<String>>, UIState<List<String>>>() {
                    @Override
                    public UIState<List<String>> apply(@NonNull UIState<List<String>> state) throws Exception {
                        // Each returned path gets the fixed media base prefixed, so a path like
                        // x.m3u8 becomes that base followed by x.m3u8, and the prefixed list is
                        // passed to state.clone, whose result is emitted. This map does not check
                        // isSuccess; any exception thrown here is turned into the final item by
                        // the onErrorReturn that follows.
                        List<String> list = new ArrayList<>();
                        for (String path : state.getData()) {
                            list.add("https://media.example/" + path);
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取是否正在直播中
     */
    public Observable<UIState<Boolean>> fetchIsLive(String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);

        return api.query(ApiPaths.LIVE_IS_LIVE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<Map<String, String>>() {
                }))
                .map(new Function<UIState<Map<String, String>>, UIState<Boolean>>() {
                    @Override
                    public UIState<Boolean> apply(UIState<Map<String, String>> state) throws Exception {
                        // The result is true only when the value under the state key equals
                        // living; any other value gives false. A response without that key makes
                        // get return null and equals throw a NullPointerException, which
                        // onErrorReturn turns into the final item. The loading item holds
                        // Boolean.FALSE.
                        return state.clone(state.getData().get("state").equals("living"));
                    }
                })
                .startWith(UIState.loading(Boolean.FALSE))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播列表
     */
    public Observable<UIState<List<LiveBean>>> fetchLiveList() {
        // This endpoint takes no parameter map and is also the public endpoint fetchLiveListInDay
        // uses.
        return api.get(ApiPaths.LIVE_LIST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LiveBannerInfoBean>() {
                }))
                .map(new Function<UIState<LiveBannerInfoBean>, UIState<List<LiveBean>>>() {
                    @Override
                    public UIState<List<LiveBean>> apply(UIState<LiveBannerInfoBean> state) throws Exception {
                        // The banner response is reduced to its live list, each LivingBean copied
                        // into a LiveBean; other parts of LiveBannerInfoBean are not carried into
                        // the result.
                        LiveBannerInfoBean data = state.getData();
                        List<LiveBean> list = new ArrayList<>();
                        for (LivingBean bean : data.getLiveList()) {
                            list.add(LiveBean.clone(bean));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播列表，按直播中、直播预告、直播回放分组
     */
    public Observable<UIState<List<ItemDelegate>>> fetchLiveListInDay(boolean isToken) {
        // isToken picks the per-user endpoint over the public one and also decides below whether
        // the living group is shown at all.
        final String url = isToken ? ApiPaths.LIVE_LIST_BY_USER : ApiPaths.LIVE_LIST;
        return api.get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LiveListInDayBean>() {
                }))
                .map(new Function<UIState<LiveListInDayBean>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<LiveListInDayBean> state) throws Exception {
                        List<ItemDelegate> list = new ArrayList<>();

                        LiveListInDayBean data = state.getData();

                        // The living group appears only with isToken true and a non-null,
                        // non-empty list; its rows are LivingItem wrapping the bean itself, not a
                        // LiveBean copy.
                        if (isToken) {
                            List<LivingBean> livingBeans = data.getLiveList();
                            if (livingBeans != null && !livingBeans.isEmpty()) {
                                TitleBean title = new TitleBean("", "直播中", "");
                                title.setShowMore(false);
                                list.add(new ModuleTitleItem(title));
                                for (LivingBean bean : livingBeans) {
                                    list.add(new LivingItem(bean));
                                }
                            }
                        }

                        // Each later group has the same shape: a title item with its more link
                        // hidden, then one LiveInfoItem per bean copied into a LiveBean, groups
                        // kept in the order living, preview, replay. Example: with isToken false,
                        // two teasers and one record, the list is title, two items, title, one
                        // item, five entries in all.
                        if (!data.getTeaserList().isEmpty()) {
                            TitleBean title = new TitleBean("", "直播预告", "");
                            title.setShowMore(false);
                            list.add(new ModuleTitleItem(title));
                            for (LiveAdvanceBean bean : data.getTeaserList()) {
                                list.add(new LiveInfoItem(LiveBean.clone(bean)));
                            }
                        }

                        if (!data.getRecordList().isEmpty()) {
                            TitleBean title = new TitleBean("", "直播回放", "");
                            title.setShowMore(false);
                            list.add(new ModuleTitleItem(title));
                            for (LiveRecordBean bean : data.getRecordList()) {
                                list.add(new LiveInfoItem(LiveBean.clone(bean)));
                            }
                        }

                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据教师获取直播
     */
    public Observable<UIState<List<ItemDelegate>>> fetchTeacherLives(String teacherId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("teacher_id", teacherId);

        return api.request(ApiPaths.LIVE_LIST_BY_TEACHER, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<LiveListInDayBean>(gson, new TypeToken<LiveListInDayBean>() {
                }))
                .map(new Function<UIState<LiveListInDayBean>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<LiveListInDayBean> state) throws Exception {
                        List<ItemDelegate> list = new ArrayList<>();
                        LiveListInDayBean data = state.getData();
                        // Builds the same three groups as fetchLiveListInDay, but the living group
                        // is not gated by a flag, its rows are LiveInfoItem copies rather than
                        // LivingItem, and its title text differs.
                        if (!data.getLiveList().isEmpty()) {
                            TitleBean title = new TitleBean("", "正在直播", "");
                            title.setShowMore(false);
                            list.add(new ModuleTitleItem(title));
                            for (LivingBean bean : data.getLiveList()) {
                                list.add(new LiveInfoItem(LiveBean.clone(bean)));
                            }
                        }
                        if (!data.getTeaserList().isEmpty()) {
                            TitleBean title = new TitleBean("", "直播预告", "");
                            title.setShowMore(false);
                            list.add(new ModuleTitleItem(title));
                            for (LiveAdvanceBean bean : data.getTeaserList()) {
                                list.add(new LiveInfoItem(LiveBean.clone(bean)));
                            }
                        }
                        if (!data.getRecordList().isEmpty()) {
                            TitleBean title = new TitleBean("", "直播回放", "");
                            title.setShowMore(false);
                            list.add(new ModuleTitleItem(title));
                            for (LiveRecordBean bean : data.getRecordList()) {
                                list.add(new LiveInfoItem(LiveBean.clone(bean)));
                            }
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某天的直播
     */
    public Observable<UIState<List<ItemDelegate>>> fetchDayLives(String date, boolean isToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);

        // isToken picks the per-user day endpoint; the date is sent unchanged.
        final String url = isToken ? ApiPaths.LIVE_DAY_BY_USER : ApiPaths.LIVE_DAY;

        return api.request(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<LiveListInDayBean>() {
                }))
                .map(new Function<UIState<LiveListInDayBean>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<LiveListInDayBean> state) throws Exception {
                        List<ItemDelegate> list = new ArrayList<>();
                        LiveListInDayBean data = state.getData();

                        // No section titles and no living entries: teasers come first, then
                        // records, in one flat list of LiveInfoItem copies. Example: one teaser
                        // and two records give three items.
                        for (LiveAdvanceBean bean : data.getTeaserList()) {
                            list.add(new LiveInfoItem(LiveBean.clone(bean)));
                        }
                        for (LiveRecordBean bean : data.getRecordList()) {
                            list.add(new LiveInfoItem(LiveBean.clone(bean)));
                        }

                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取月历上每个特定的天数
     */
    public Observable<UIState<List<LiveTimeInMonthBean>>> fetchLiveTimes(String date, boolean isToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);

        // isToken picks the per-user calendar endpoint; the date is sent unchanged.
        final String url = isToken ? ApiPaths.LIVE_TIME_BY_USER : ApiPaths.LIVE_TIME;

        return api.request(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<String>>() {
                }))
                .map(new Function<UIState<List<String>>, UIState<List<LiveTimeInMonthBean>>>() {
                    @Override
                    public UIState<List<LiveTimeInMonthBean>> apply(UIState<List<String>> state) throws Exception {
                        List<String> data = state.getData();
                        List<LiveTimeInMonthBean> list = new ArrayList<>();
                        // Each string is split on hyphens and its first three parts parsed as
                        // integers and passed in order, with the whole string kept beside them. A
                        // string with fewer than three parts throws ArrayIndexOutOfBoundsException
                        // and a non-numeric part throws NumberFormatException; either way the
                        // stream ends in the item from onErrorReturn.
                        for (String date : data) {
                            String[] dates = date.split("-");
                            list.add(new LiveTimeInMonthBean(date, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2])));
                        }
                        return state.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
