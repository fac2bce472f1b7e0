/*
 * Keeps the search history as one JSON string list in preferences and runs two kinds of search
 * through the shared repository, giving each result its own LiveData. Records are read from
 * preferences again on each load or save, so nothing is held between calls. The paged search keeps
 * title, type and the next page number between calls: a call with first true sets them, and later
 * calls with first false reuse them, so a first call must come before any next-page call.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.core.college.module.item.search.SearchRecordItem;
import app.edu.base.core.util.GsonHolder;
import common.kit.item.ItemDelegate;
import shared.modules.common.core.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the saved records (newest first, kept in preferences), the mixed result of one query and
 * the paged result of one kind (1 course, 2 teacher, 3 news).
 */
public class SearchViewModel extends CollegeViewModel {

    /**
     * Preference key that holds the whole record list as one JSON array.
     */
    private static final String KEY_RECORDS = "search_records";

    private final Gson gson = GsonHolder.getInstance().getGson();
    private MutableLiveData<List<String>> recordsLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ItemDelegate>>> contentResultLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<PageBean<ItemDelegate>>> typeResultLiveData = new MutableLiveData<>();
    private String title;
    private int type;
    /**
     * Page to request next; a first search sets it to 1 and each successful page raises it by one.
     */
    private int pageIndex;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadRecords() {
        recordsLiveData.setValue(readRecords());
    }

    public LiveData<List<String>> getRecordsLiveData() {
        return recordsLiveData;
    }

    /**
     * Puts the record first; an earlier equal record is dropped.
     */
    public void saveRecord(String record) {
        List<String> records = readRecords();
        // Removing by equality before inserting moves a repeated query to the front instead of
        // listing it twice: saving b over [a, b] gives [b, a]. Only preferences change here;
        // getRecordsLiveData shows the change after the next loadRecords.
        records.remove(record);
        records.add(0, record);
        SpUtil.getInstance().put(KEY_RECORDS, gson.toJson(records));
    }

    public void clearRecords() {
        // With null stored, readRecords finds no JSON and starts from an empty list.
        SpUtil.getInstance().put(KEY_RECORDS, null);
    }

    public List<ItemDelegate> toRecordItems(List<String> records) {
        List<ItemDelegate> items = new ArrayList<>();
        for (String record : records) {
            items.add(new SearchRecordItem(record));
        }
        return items;
    }

    public void search(String title) {
        addDisposable(repository.fetchSearchResult(title).subscribe(uiState -> contentResultLiveData.setValue(uiState)));
    }

    public LiveData<UIState<List<ItemDelegate>>> getContentResultLiveData() {
        return contentResultLiveData;
    }

    /**
     * first starts over from page 1 with title and type; otherwise the next page of the last
     * search follows and title and type are not used.
     */
    public void searchByType(final boolean first, String title, int type) {
        if (first) {
            this.title = title;
            this.type = type;
            pageIndex = 1;
        }
        addDisposable(repository.fetchSearchByType(this.title, this.type, pageIndex).subscribe(uiState -> {
            if (uiState.isLoading() && !first) {
                // A next page loads under the rows already shown.
                return;
            }
            if (uiState.isSuccess()) {
                PageBean<ItemDelegate> pageBean = uiState.getData();
                pageIndex++;
                pageBean.setFirstPage(first);
                // pageIndex already points past this page, so with totalPage 3 a success on page 3
                // makes it 4 and marks the page last.
                pageBean.setLastPage(pageIndex > pageBean.getTotalPage());
            }
            typeResultLiveData.setValue(uiState);
        }));
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getTypeResultLiveData() {
        return typeResultLiveData;
    }

    private List<String> readRecords() {
        String json = SpUtil.getInstance().getString(KEY_RECORDS);
        // A missing value gives a new empty list; otherwise Gson builds the list from the stored
        // JSON array.
        return json == null ? new ArrayList<>() : gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
