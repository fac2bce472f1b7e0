package app.live.repository;

import com.google.gson.Gson;

import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.util.GsonHolder;
import android.util.ArrayMap;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.net.model.TypeGroup;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;
import common.kit.item.ItemDelegate;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The college module's data. Every call returns a stream that first emits a loading state, then
 * one result state; work runs on the io scheduler, results arrive on the main thread, and failures
 * arrive as an error state.
 */
public class CollegeRepository {

    private ApiService api = ApiClient.getService();
    private Gson gson = GsonHolder.getInstance().getGson();

    /**
     * 获取分类列表: a "全部" type for all content comes first, and every type's child labels start
     * with a "全部" label for the whole type.
     */
    public Observable<UIState<List<TypeBean>>> fetchTypeList() {
        return api.get(ApiPaths.TYPE_LIST_HOME)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TypeBean>>() {
                }))
                .map(new Function<UIState<List<TypeBean>>, UIState<List<TypeBean>>>() {
                    @Override
                    public UIState<List<TypeBean>> apply(UIState<List<TypeBean>> state) {
                        return state.clone(withAllTypes(state.getData()));
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取分类所在的分类列表 (as fetchTypeList), with the index of the type that is typeId or holds
     * it as a child; -1 when there is none.
     */
    public Observable<UIState<TypeGroup>> fetchTypeGroup(String typeId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("type_id", typeId);
        return api.request(ApiPaths.TYPE_LIST_CHILDREN, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TypeBean>>() {
                }))
                .map(new Function<UIState<List<TypeBean>>, UIState<TypeGroup>>() {
                    @Override
                    public UIState<TypeGroup> apply(UIState<List<TypeBean>> state) {
                        TypeGroup group = new TypeGroup();
                        group.types = withAllTypes(state.getData());
                        group.index = -1;
                        for (int i = 0; i < group.types.size() && group.index == -1; i++) {
                            for (TypeBean child : group.types.get(i).getChildren()) {
                                if (child.getId().equals(typeId)) {
                                    group.index = i;
                                }
                            }
                        }
                        return state.clone(group);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<TypeBean> withAllTypes(List<TypeBean> types) {
        List<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("", "全部", null, new ArrayList<>()));
        for (TypeBean type : types) {
            type.getChildren().add(0, new TypeBean(type.getId(), "全部", type.getTitle(), new ArrayList<>()));
            list.add(type);
        }
        return list;
    }

    /**
     * 分类下的课程分页 (typeId "" for all types); sort 0 default, 1 best selling, 2 lowest price.
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchCoursePage(String typeId, int sort, int current) {
        Map<String, Object> params = new ArrayMap<>(4);
        params.put("type_id", typeId);
        params.put("sort", sort);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.COURSE_PAGER_BY_TYPE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CourseBean>>() {
                }))
                .map(new Function<UIState<PageBean<CourseBean>>, UIState<PageBean<ItemDelegate>>>() {
                    @Override
                    public UIState<PageBean<ItemDelegate>> apply(UIState<PageBean<CourseBean>> state) {
                        List<ItemDelegate> rows = new ArrayList<>();
                        for (CourseBean bean : state.getData().getRows()) {
                            rows.add(new CourseTemplate2Item(bean));
                        }
                        return state.clone(toItemPage(state.getData(), rows));
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 分类下的内训包分页 (typeId "" for all types).
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchBundlePage(String typeId, int current) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("type_id", typeId);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.PACKAGE_PAGER_BY_TYPE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<BundleBean>>() {
                }))
                .map(new Function<UIState<PageBean<BundleBean>>, UIState<PageBean<ItemDelegate>>>() {
                    @Override
                    public UIState<PageBean<ItemDelegate>> apply(UIState<PageBean<BundleBean>> state) {
                        List<ItemDelegate> rows = new ArrayList<>();
                        for (BundleBean bean : state.getData().getRows()) {
                            rows.add(new BundleTemplate2Item(bean));
                        }
                        return state.clone(toItemPage(state.getData(), rows));
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The same page with its rows replaced by the list rows made of them. */
    @SuppressWarnings("unchecked")
    private static PageBean<ItemDelegate> toItemPage(PageBean<?> page, List<ItemDelegate> rows) {
        PageBean<ItemDelegate> itemPage = (PageBean<ItemDelegate>) page;
        itemPage.setRows(rows);
        return itemPage;
    }
}
