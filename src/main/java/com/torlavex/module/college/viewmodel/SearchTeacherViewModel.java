package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import common.kit.item.ItemDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Teacher list: the teacher types and the pages of teachers of one type ("全部" for all) in one
 * sort order. A new type keeps the sort and a new sort keeps the type.
 */
public class SearchTeacherViewModel extends CollegeViewModel {

    private MutableLiveData<UIState<List<TypeBean>>> typeList = new MutableLiveData<>();
    private MutableLiveData<UIState<PageBean<ItemDelegate>>> teacherList = new MutableLiveData<>();
    /**
     * Each label's id is the number loadBySort expects: 0, 1 and 2, in the order shown.
     */
    private final List<TypeBean> sortLabels = Arrays.asList(
            new TypeBean("0", "综合排序", null, null), new TypeBean("1", "人气最高", null, null), new TypeBean("2", "课程最多", null, null));
    private List<TypeBean> childTypes = new ArrayList<>();
    private String typeId;
    private int sort;
    private int pageIndex;

    public SearchTeacherViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadTypes() {
        addDisposable(repository.fetchTeacherTypes().subscribe(uiState -> typeList.setValue(uiState)));
    }

    public LiveData<UIState<List<TypeBean>>> getTypeList() {
        return typeList;
    }

    /**
     * An empty typeId keeps the current type, so with first false it loads the next page.
     */
    public void loadByType(boolean first, String typeId) {
        if (!typeId.isEmpty()) {
            // A null typeId stands for all types, as "全部" does.
            this.typeId = "全部".equals(typeId) ? null : typeId;
        }
        load(first);
    }

    /**
     * sort is the id of a sort label: 0 default, 1 most followed, 2 most courses.
     */
    public void loadBySort(boolean first, int sort) {
        this.sort = sort;
        load(first);
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getTeacherList() {
        return teacherList;
    }

    /** The children of the selected parent type, offered as type labels. */
    public void setChildTypes(List<TypeBean> childTypes) {
        // The list is kept as given, not copied.
        this.childTypes = childTypes;
    }

    public List<TypeBean> getTypeLabels() {
        return childTypes;
    }

    public List<TypeBean> getSortLabels() {
        return sortLabels;
    }

    private void load(final boolean first) {
        if (first) {
            // Only a first load goes back to page 1; otherwise the page after the last loaded one
            // is asked for.
            pageIndex = 1;
        }
        addDisposable(repository.fetchTeacherPage(typeId, sort, pageIndex).subscribe(uiState -> {
            if (uiState.isSuccess()) {
                PageBean<ItemDelegate> pageBean = uiState.getData();
                // pageIndex moves on only after a success, so a failed page is asked for again on
                // the next call. With totalPage 3, loading page 3 leaves pageIndex at 4, which
                // marks the last page.
                pageIndex++;
                pageBean.setFirstPage(first);
                pageBean.setLastPage(pageIndex > pageBean.getTotalPage());
            }
            teacherList.setValue(uiState);
        }));
    }
}
