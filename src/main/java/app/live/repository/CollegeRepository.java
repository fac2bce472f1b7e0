package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.core.data.entity.HomeModuleBean;

import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.kit.storage.db.DataManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The college module's data. Every call returns a stream that first emits a loading state, then
 * one result state; work runs on the io scheduler, results arrive on the main thread, and failures
 * arrive as an error state.
 */
public class CollegeRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 获取首页功能入口：全部入口按组存入本地缓存，发出第 0 组（首页显示的入口）
     */
    public Observable<UIState<List<FuncTabBean>>> fetchFuncTabs() {
        return api.get(ApiPaths.MENU_GRID_LIST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<FuncTabBean>>() {
                }))
                .map(state -> {
                    DataManager.getInstance(BaseApp.getInstance()).getTabCache().saveTabs(state.getData());
                    List<FuncTabBean> tabs = new ArrayList<>();
                    for (FuncTabBean tab : state.getData()) {
                        if (tab.getGroup() == 0) {
                            tabs.add(tab);
                        }
                    }
                    return state.clone(tabs);
                })
                .startWith(UIState.<List<FuncTabBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页轮播图
     */
    public Observable<UIState<List<BannerBean>>> fetchBanners() {
        return api.get(ApiPaths.BANNER_LIST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<BannerBean>>() {
                }))
                .startWith(UIState.<List<BannerBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取未读消息数
     */
    public Observable<UIState<Integer>> fetchUnreadCount() {
        return api.get(ApiPaths.MSG_UNREAD_COUNT)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<Integer>() {
                }))
                .startWith(UIState.<Integer>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页板块
     */
    public Observable<UIState<List<HomeModuleBean>>> fetchHomeTemplates() {
        return api.get(ApiPaths.TENANT_BLOCK_LIST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<HomeModuleBean>>() {
                }))
                .startWith(UIState.<List<HomeModuleBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
