package app.live.repository;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.core.data.entity.CommentBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.HomeModuleBean;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;

import app.college.adapter.TeacherItem;
import app.edu.base.core.http.ApiClient;
import app.edu.base.core.http.ApiService;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.http.function.ResponseStateFunction;
import app.edu.base.core.util.GsonHolder;
import app.kit.storage.db.DataManager;
import app.net.model.TypeGroup;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;
import college.list.item.TradeInfoItem;
import common.kit.item.ItemDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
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
     * 获取首页功能入口：全部入口按组存入本地缓存，发出第 0 组（首页显示的入口）
     */
    public Observable<UIState<List<FuncTabBean>>> fetchFuncTabs() {
        // Order matters in every stream here. startWith comes after the parsing steps, so the
        // loading state goes out first. onErrorReturn follows any map, so an exception thrown
        // while building the result also ends the stream as an error state. observeOn comes last,
        // so the loading state and the result both reach the main thread. unsubscribeOn keeps
        // disposal of the request off the main thread.
        return api.get(ApiPaths.MENU_GRID_LIST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<FuncTabBean>>() {
                }))
                .map(state -> {
                    // Every tab in every group is saved before filtering, and this runs on the io
                    // scheduler because it comes before observeOn. With a null list, this line or
                    // the loop below throws, and the stream ends with an error state.
                    DataManager.getInstance(BaseApp.getInstance()).getTabCache().saveTabs(state.getData());
                    List<FuncTabBean> tabs = new ArrayList<>();
                    for (FuncTabBean tab : state.getData()) {
                        // Only group 0 tabs are emitted. The other groups exist in this stream
                        // only through the cache saved above.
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

    /**
     * One search over courses, teachers and news, as one list in that order.
     */
    public Observable<UIState<List<ItemDelegate>>> fetchSearchResult(String keyword) {
        // The keyword is sent as given, with no trimming and no check for empty.
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        return api.request(ApiPaths.SEARCH_BATCH, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<Map<String, List<JsonObject>>>() {
                }))
                .map(state -> {
                    List<ItemDelegate> list = new ArrayList<>();
                    // A kind's position in this array gives the type number passed to
                    // toSearchItem: course_list is 1, teacher_list 2 and news_list 3. Reordering
                    // the array changes how rows are built, not just their order.
                    String[] kinds = {"course_list", "teacher_list", "news_list"};
                    for (int i = 0; i < kinds.length; i++) {
                        // A key missing from the response gives null here. The loop then throws,
                        // and the whole search ends as an error state instead of skipping that
                        // kind.
                        for (JsonObject row : state.getData().get(kinds[i])) {
                            list.add(toSearchItem(row, i + 1));
                        }
                    }
                    return state.clone(list);
                })
                .startWith(UIState.<List<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A page of search hits of one kind: 1 course, 2 teacher, 3 news.
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchSearchByType(String keyword, int type, int current) {
        // Pages are 10 rows, and current is passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("current", current);
        params.put("size", 10);
        // type goes both to the server and to toSearchItem, so each row is built as the kind that
        // was asked for.
        return api.request(ApiPaths.FULL_SEARCH_TYPE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<JsonObject>>() {
                }))
                .map(pageRows((JsonObject row) -> toSearchItem(row, type)))
                .startWith(UIState.<PageBean<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The teacher types, "全部" (all) first.
     */
    public Observable<UIState<List<TypeBean>>> fetchTeacherTypes() {
        return api.get(ApiPaths.TEACHER_TYPE_LIST_CHILDREN)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<TypeBean>>() {
                }))
                .startWith(UIState.<List<TypeBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A page of teachers of a type (all for null) in a sort order.
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchTeacherPage(String typeId, int sort, int current) {
        Map<String, Object> params = new HashMap<>();
        // With no type, the key is left out entirely instead of being sent as null.
        if (typeId != null) {
            params.put("type_id", typeId);
        }
        params.put("sort", sort);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.TEACHER_PAGER, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<TeacherBean>>() {
                }))
                .map(pageRows(TeacherItem::new))
                .startWith(UIState.<PageBean<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A teacher's details, with whether the signed-in user follows them.
     */
    public Observable<UIState<TeacherBean>> fetchTeacherDetail(String teacherId) {
        Map<String, Object> params = new HashMap<>();
        params.put("teacher_id", teacherId);
        return api.request(ApiPaths.TEACHER_DETAIL, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<TeacherBean>() {
                }))
                .startWith(UIState.<TeacherBean>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows or unfollows a teacher; the result tells whether they are followed now.
     */
    public Observable<UIState<Boolean>> fetchFollowTeacher(String teacherId, boolean follow) {
        Map<String, Object> params = new HashMap<>();
        params.put("teacher_id", teacherId);
        // The emitted value is the follow argument itself, not anything read from the response
        // body.
        return api.request(follow ? ApiPaths.TEACHER_FOLLOW : ApiPaths.TEACHER_UNFOLLOW, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .map(state -> state.clone(follow))
                .startWith(UIState.<Boolean>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A page of the bundles holding the teacher's courses.
     */
    public Observable<UIState<PageBean<ItemDelegate>>> fetchTeacherBundles(String teacherId, int current) {
        Map<String, Object> params = new HashMap<>();
        params.put("teacher_id", teacherId);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.PACKAGE_PAGER_BY_TEACHER, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<BundleBean>>() {
                }))
                .map(pageRows(BundleTemplate2Item::new))
                .startWith(UIState.<PageBean<ItemDelegate>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A search hit of kind type (1 course, 2 teacher, 3 news) as a list row. */
    private ItemDelegate toSearchItem(JsonObject row, int type) {
        // Any type other than 1 or 2 gives a news row, not only 3.
        if (type == 1) {
            return new CourseTemplate2Item(gson.fromJson(row, CourseBean.class));
        } else if (type == 2) {
            return new TeacherItem(gson.fromJson(row, TeacherBean.class));
        }
        return new TradeInfoItem(gson.fromJson(row, TradeInfoBean.class));
    }

    /** Makes each row of a page a list row; the page keeps its paging numbers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Function<UIState<PageBean<T>>, UIState<PageBean<ItemDelegate>>> pageRows(Function<T, ItemDelegate> item) {
        // Reuses the parsed page object and replaces its rows in place, so the paging numbers stay
        // as the server sent them.
        return state -> {
            List<ItemDelegate> rows = new ArrayList<>();
            // A page whose rows are null throws here, and the stream ends as an error state.
            for (T bean : state.getData().getRows()) {
                rows.add(item.apply(bean));
            }
            // The raw type is needed because PageBean<T> cannot be cast straight to
            // PageBean<ItemDelegate>. The cast holds at run time because generic types are erased.
            PageBean page = state.getData();
            page.setRows(rows);
            return state.clone((PageBean<ItemDelegate>) page);
        };
    }

    /** Makes each item of a list a list row. */
    private static <T> Function<UIState<List<T>>, UIState<List<ItemDelegate>>> listRows(Function<T, ItemDelegate> item) {
        return state -> {
            List<ItemDelegate> rows = new ArrayList<>();
            // A null list throws here, and the stream ends as an error state.
            for (T bean : state.getData()) {
                rows.add(item.apply(bean));
            }
            return state.clone(rows);
        };
    }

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
                        // withAllTypes changes the parsed beans in place before they are wrapped.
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
                        // Index 0 of the list is now the leading 全部 entry, so server types start
                        // at index 1.
                        group.types = withAllTypes(state.getData());
                        group.index = -1;
                        // The loop stops at the first type holding a match. Only children are
                        // compared, yet a typeId that names a type itself still matches, through
                        // the 全部 child that withAllTypes gives that type's id. The leading 全部
                        // entry has no children, so index 0 is never returned. Example: with
                        // server types A{a1} and B{b1}, a typeId of b1 or B gives 2, and any other
                        // id gives -1.
                        for (int i = 0; i < group.types.size() && group.index == -1; i++) {
                            for (TypeBean child : group.types.get(i).getChildren()) {
                                // A null typeId never equals a child's id, so it gives -1.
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

    /**
     * Puts a 全部 entry with id "" before the types; "" is the value fetchCoursePage and
     * fetchBundlePage take as all types. It also puts a 全部 child, carrying the parent's id and
     * title, at the head of each type's children. The children lists are changed in place, so they
     * must be non-null and modifiable. Running this twice over the same beans adds a second 全部
     * child. Example: [A{a1, a2}] becomes [全部, A{全部 with A's id, a1, a2}].
     */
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
        // Unlike fetchTeacherPage, type_id is always put, even when typeId is null.
        params.put("type_id", typeId);
        params.put("sort", sort);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.COURSE_PAGER_BY_TYPE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CourseBean>>() {
                }))
                .map(pageRows(CourseTemplate2Item::new))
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
                .map(pageRows(BundleTemplate2Item::new))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论分页，新的在前；sectionId 为空时是整个课程的评论
     */
    public Observable<UIState<PageBean<CommentBean>>> fetchComments(String courseId, String sectionId, int current) {
        Map<String, Object> params = new ArrayMap<>(4);
        params.put("course_id", courseId);
        // section_id is always put, even when it is empty or null, instead of being left out.
        params.put("section_id", sectionId);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.COMMENT_PAGER_BY_COURSE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CommentBean>>() {
                }))
                .startWith(UIState.<PageBean<CommentBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论的回复分页，新的在前
     */
    public Observable<UIState<PageBean<CommentBean.ReplyBean>>> fetchReplies(String commentId, int current) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("comment_id", commentId);
        params.put("current", current);
        params.put("size", 10);
        return api.request(ApiPaths.REPLY_PAGER_BY_COMMENT, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<CommentBean.ReplyBean>>() {
                }))
                .startWith(UIState.<PageBean<CommentBean.ReplyBean>>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞评论，或 cancel 为 true 时取消点赞
     */
    public Observable<UIState<Object>> likeComment(String commentId, boolean cancel) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("comment_id", commentId);
        return commentAction(cancel ? ApiPaths.COMMENT_LIKE_CANCEL : ApiPaths.COMMENT_LIKE, params);
    }

    /**
     * 回复评论
     */
    public Observable<UIState<Object>> publishReply(String commentId, String content) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("comment_id", commentId);
        params.put("content", content);
        return commentAction(ApiPaths.COMMENT_REPLY_PUBLISH, params);
    }

    /**
     * 发布课程（或章节）评论
     */
    public Observable<UIState<Object>> publishComment(String courseId, String sectionId, String content) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        params.put("content", content);
        return commentAction(ApiPaths.COMMENT_PUBLISH_FOR_COURSE, params);
    }

    /**
     * Shared stream for the comment actions, which parse no body. Its loading state carries
     * Boolean.FALSE where the other streams here carry null.
     */
    private Observable<UIState<Object>> commentAction(String path, Map<String, Object> params) {
        return api.request(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .startWith(UIState.loading(Boolean.FALSE))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A section's details from path, the detail endpoint of its type.
     */
    public Observable<UIState<ChapterDetailsBean>> fetchSectionDetail(String path, String courseId, String sectionId) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        // path is used exactly as given, so the caller decides which endpoint answers.
        return api.request(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<ChapterDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Marks the study of a section as begun.
     */
    public Observable<UIState<Object>> beginStudy(String courseId, String sectionId) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("course_id", courseId);
        params.put("section_id", sectionId);
        return api.request(ApiPaths.USER_STUDY_BEGIN, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseStateFunction())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播无权限时推荐的课程卡片
     */
    public Observable<UIState<List<ItemDelegate>>> fetchNoPermissionCards(String teaserId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("teaser_id", teaserId);
        return api.request(ApiPaths.COURSE_LIST_BY_TEASER, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<CourseBean>>() {
                }))
                .map(listRows(CourseTemplate2Item::new))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One page (10 rows) of the signed-in user's notices.
     */
    public Observable<UIState<PageBean<MessageNoticeBean>>> fetchNoticePage(int page) {
        Map<String, Object> params = new ArrayMap<>(2);
        // The page argument is sent under the key current.
        params.put("current", page);
        params.put("size", 10);
        return api.request(ApiPaths.MSG_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<PageBean<MessageNoticeBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One notice; the server marks it read.
     */
    public Observable<UIState<MessageNoticeBean>> fetchNoticeDetail(String id) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("id", id);
        return api.request(ApiPaths.MSG_INFO, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<MessageNoticeBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The chapters of a course with their sections.
     */
    public Observable<UIState<List<ChapterBean>>> fetchChapters(String courseId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        return api.request(ApiPaths.COURSE_CHAPTER_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<ChapterBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The chapters of a course for downloading. Only the parsed result on the io scheduler: the
     * caller maps it, then adds the loading state, the error state and the main thread itself.
     */
    public Observable<UIState<List<ChapterBean>>> fetchDownloadChapters(String courseId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        // A failure here reaches the subscriber's onError as an exception, because nothing turns
        // it into a state.
        return api.request(ApiPaths.COURSE_CACHE_CHAPTER_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<ChapterBean>>() {
                }));
    }

    /**
     * Courses related to a course, as course rows.
     */
    public Observable<UIState<List<ItemDelegate>>> fetchRecommendAlt(String courseId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("course_id", courseId);
        return api.request(ApiPaths.COURSE_RELATED_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<CourseBean>>() {
                }))
                .map(listRows(CourseTemplate2Item::new))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A package's details; bought asks for the details with the specification list.
     */
    public Observable<UIState<BundleDetailsBean>> fetchBundleDetails(String packageId, boolean bought) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        // Both endpoints take the same single package_id parameter and parse into the same bean.
        return api.request(bought ? ApiPaths.PACKAGE_DETAIL_FULL : ApiPaths.PACKAGE_DETAIL_BASE, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<BundleDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The courses and question banks a package holds.
     */
    public Observable<UIState<List<BundleContentBean>>> fetchBundleContents(String packageId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        return api.request(ApiPaths.PACKAGE_ITEM_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<BundleContentBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Packages related to a package, as package rows.
     */
    public Observable<UIState<List<ItemDelegate>>> fetchRecommendList(String packageId) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("package_id", packageId);
        return api.request(ApiPaths.PACKAGE_RELATED_LIST, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(gson, new TypeToken<List<BundleBean>>() {
                }))
                .map(listRows(BundleTemplate2Item::new))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
