/*
 * Drives a content list screen with a type selector. loadTypeList or loadTypeListById fill types
 * and publish them, and selectDefaultType then publishes the first one as the selection.
 * loadContent fetches a page of bundles or courses for a type id and remembers that id, so
 * setSortType and loadMore can reload or extend the list for the same type. The sort labels and
 * content-kind labels are fixed lists built in the constructor.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.R;

import app.net.model.TypeGroup;
import common.kit.item.ItemDelegate;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The content list screen: the type tree and its selected type, the label sets of the selector
 * (types, sorts, content kinds) and the pages of courses or bundles of the chosen type.
 */
public class CourseBundleViewModel extends CollegeViewModel {

    /** 0 courses, 1 bundles, 2 exams. */
    private int contentType;
    /**
     * Empty until loadContent runs, so a setSortType or loadMore before that asks with an empty
     * type id.
     */
    private String typeId = "";
    private int sortType;
    /**
     * Next page to fetch; loadContent resets it to 1 on a first load, and it advances only on
     * success.
     */
    private int pageIndex;
    /**
     * Replaced on each successful load by either loader; selectDefaultType reads its first entry.
     */
    private List<TypeBean> types = new ArrayList<>();
    private List<TypeBean> childTypes = new ArrayList<>();
    private final List<TypeBean> sortTypes = new ArrayList<>();
    private final List<TypeBean> contentTypes = new ArrayList<>();
    private final MutableLiveData<UIState<List<TypeBean>>> parentTypes = new MutableLiveData<>();
    private final MutableLiveData<UIState<TypeGroup>> typeGroup = new MutableLiveData<>();
    private final MutableLiveData<SelectedType> selectedType = new MutableLiveData<>();
    private final MutableLiveData<UIState<PageBean<ItemDelegate>>> contentPage = new MutableLiveData<>();

    public CourseBundleViewModel(@NonNull Application application) {
        super(application);
        // The ids "0" to "2" line up with the sort values listed at setSortType.
        sortTypes.add(new TypeBean("0", "综合排序", null, null));
        sortTypes.add(new TypeBean("1", "销量最高", null, null));
        sortTypes.add(new TypeBean("2", "价格最低", null, null));
        // Labels come from string resources, and their ids follow the contentType values.
        contentTypes.add(new TypeBean("0", application.getString(R.string.college_text_course), null, null));
        contentTypes.add(new TypeBean("1", application.getString(R.string.college_text_bundle), null, null));
        contentTypes.add(new TypeBean("2", application.getString(R.string.college_text_exam), null, null));
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setSelectedTitle(String selectedTitle) {
    }

    public LiveData<UIState<List<TypeBean>>> getParentTypes() {
        return parentTypes;
    }

    public LiveData<UIState<TypeGroup>> getTypeGroup() {
        return typeGroup;
    }

    public LiveData<SelectedType> getSelectedType() {
        return selectedType;
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getContentPage() {
        return contentPage;
    }

    public void loadTypeList() {
        addDisposable(repository.fetchTypeList().subscribe(new Consumer<UIState<List<TypeBean>>>() {
            @Override
            public void accept(UIState<List<TypeBean>> state) {
                if (state.isSuccess()) {
                    types = state.getData();
                }
                // postValue lets the state arrive from any thread. Observers get the state even on
                // failure, and types then keeps its previous list.
                parentTypes.postValue(state);
            }
        }));
    }

    public void loadTypeListById(String typeId) {
        addDisposable(repository.fetchTypeGroup(typeId).subscribe(new Consumer<UIState<TypeGroup>>() {
            @Override
            public void accept(UIState<TypeGroup> state) {
                if (state.isSuccess()) {
                    // Only the group's types are kept here; the whole group goes out through
                    // typeGroup.
                    types = state.getData().types;
                }
                typeGroup.postValue(state);
            }
        }));
    }

    /**
     * Selects the first type ("全部"); the exam page has opened with its default type already.
     */
    public void selectDefaultType() {
        // Needs a loaded, non-empty types list, since get(0) throws on an empty one; the selection
        // is reported at position 0.
        if (contentType != 2) {
            selectedType.setValue(new SelectedType(types.get(0), 0));
        }
    }

    public List<TypeBean> getChildTypes() {
        return childTypes;
    }

    public void setChildTypes(List<TypeBean> childTypes) {
        this.childTypes = childTypes;
    }

    public List<TypeBean> getSortTypes() {
        return sortTypes;
    }

    public List<TypeBean> getContentTypes() {
        return contentTypes;
    }

    /** Reloads the current type's courses in the sort (0 default, 1 best selling, 2 lowest price). */
    public void setSortType(int sortType) {
        // Starts again from page 1 with the type id that loadContent last used.
        this.sortType = sortType;
        loadContent(true, typeId);
    }

    /**
     * Passing true restarts from page 1; otherwise the next page is used. Bundles for content
     * type 1, else courses.
     */
    public void loadContent(final boolean first, String typeId) {
        if (first) {
            pageIndex = 1;
        }
        this.typeId = typeId;
        // Content type 1 fetches bundles without a sort; 0 and 2 both use the course request with
        // sortType.
        Observable<UIState<PageBean<ItemDelegate>>> page = contentType == 1
                ? repository.fetchBundlePage(typeId, pageIndex)
                : repository.fetchCoursePage(typeId, sortType, pageIndex);
        addDisposable(page.subscribe(new Consumer<UIState<PageBean<ItemDelegate>>>() {
            @Override
            public void accept(UIState<PageBean<ItemDelegate>> state) {
                if (state.isSuccess()) {
                    PageBean<ItemDelegate> pageBean = state.getData();
                    pageIndex++;
                    pageBean.setFirstPage(first);
                    // The page is marked last once the advanced index passes the total: with
                    // totalPage 2, page 2 leaves pageIndex at 3, and 3 > 2. A failure leaves
                    // pageIndex unchanged, so the next call asks for the same page.
                    pageBean.setLastPage(pageIndex > pageBean.getTotalPage());
                }
                // postValue here too, while selectDefaultType uses setValue and so has to run on
                // the main thread.
                contentPage.postValue(state);
            }
        }));
    }

    public void loadMore() {
        // Continues the type of the last loadContent call from the current pageIndex.
        loadContent(false, typeId);
    }

    /** A type picked in the type column, with its position there. */
    public static class SelectedType {
        /**
         * The position is the type's index in the type column, and selectDefaultType always passes
         * 0.
         */
        private final TypeBean type;
        private final int position;

        public SelectedType(TypeBean type, int position) {
            this.type = type;
            this.position = position;
        }

        public TypeBean getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }
    }
}
