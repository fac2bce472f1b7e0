/*
 * Loads try-course data for a package through the TRY_COURSE_BY_PACKAGE endpoint in two ways.
 * observeTryCoursesByPackage is an Rx stream that flattens the reply into header and section rows,
 * prepends a loading state, converts failures into an error state and delivers on the Android main
 * thread. getTryCourseGuidance instead makes a blocking Retrofit call on the caller's thread and
 * reads the same endpoint's data as GuidanceBean cards. Both use the ApiService and Gson fetched
 * once in the constructor.
 */
package app.repository;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.core.data.entity.GuidanceBean;
import com.torlavex.module.college.core.data.entity.project.TryCourseBean;

import common.kit.item.ItemDelegate;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.util.GsonHolder;
import app.live.repository.ApiPaths;
import college.project.adapter.TrySectionChildItem;
import college.project.adapter.TrySectionParentItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TryCourseRepository {

    /**
     * Shared by both methods; the reactive one uses request and the blocking one requestCall.
     */
    private ApiService httpClient;
    private Gson gson;

    public TryCourseRepository() {
        this.httpClient = ApiClient.getService();
        this.gson = GsonHolder.getInstance().getGson();
    }

    /**
     * 获取TryCourse列表
     *
     * @param packageId 套餐id
     * @return UI状态
     */
    public Observable<UIState<List<ItemDelegate>>> observeTryCoursesByPackage(String packageId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("package_id", packageId);
        return httpClient.request(ApiPaths.TRY_COURSE_BY_PACKAGE, map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TryCourseBean>>() {
                }))
                .map(new Function<UIState<List<TryCourseBean>>, UIState<List<ItemDelegate>>>() {

                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<TryCourseBean>> listUIState)
                            throws Exception {
                        // Same flattening as CatalogRepository.observeTryCourses: a
                        // TrySectionParentItem for each course title followed by a
                        // TrySectionChildItem per section, keeping reply order.
                        List<TryCourseBean> tryCourseBeanList = listUIState.getData();
                        List<ItemDelegate> itemList = new ArrayList<>();
                        for (TryCourseBean courseBean : tryCourseBeanList) {
                            itemList.add(new TrySectionParentItem(courseBean.getTitle()));
                            for (ChapterBean.SectionBean sectionBean : courseBean.getList()) {
                                itemList.add(new TrySectionChildItem(sectionBean));
                            }
                        }
                        return listUIState.clone(itemList);
                    }
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<ItemDelegate>>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 试听导学卡片
     *
     * @param packageId 套餐id
     * @return
     */
    public List<GuidanceBean> getTryCourseGuidance(String packageId) {
        // Returns an empty list when the response fails, the body is null, the body is not a
        // success, its data is null, or an IOException occurs.
        List<GuidanceBean> guidanceBeanList = new ArrayList<>();
        try {
            Map<String, Object> map = new ArrayMap<>(1);
            map.put("package_id", packageId);
            // The Retrofit Call does nothing until execute() below, which blocks the current
            // thread until the reply arrives, so this method belongs on a background thread.
            Call<HttpBean<Object>> call = httpClient.requestCall(ApiPaths.TRY_COURSE_BY_PACKAGE,
                    map);
            Response<HttpBean<Object>> response = call.execute();
            // isSuccessful covers the HTTP status only; the body's own isSuccess flag is checked
            // separately below.
            if (response.isSuccessful()) {
                HttpBean<Object> httpBean = response.body();
                if (null != httpBean && httpBean.isSuccess()) {
                    // getData is typed Object, so its contents are serialised back to JSON and
                    // parsed again with a List<GuidanceBean> TypeToken to obtain typed beans.
                    String result = gson.toJson(httpBean.getData());
                    List<GuidanceBean> cardBeanList = gson.fromJson(result,
                            new TypeToken<List<GuidanceBean>>() {
                            }.getType());
                    if (cardBeanList != null) {
                        guidanceBeanList.addAll(cardBeanList);
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return guidanceBeanList;
    }
}
