/*
 * Serves the function entry grid and its two cached tab rows. loadEntries turns fetched tabs into
 * item delegates for entriesState. loadFirstTabs, loadSecondTabs and cacheTabs read or write the
 * local TabCache on TaskExecutor and post results. Both cached rows go through removeTargetType5
 * before they are published.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.FuncTabBean;

import college.adapter.items.FuncTabItem;
import common.kit.item.ItemDelegate;
import app.kit.common.base.data.config.ConfigManager;
import shared.modules.common.sdk.executor.TaskExecutor;
import app.kit.storage.db.DataManager;
import app.kit.storage.db.dao.TabCache;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FuncEntryViewModel extends CollegeViewModel {

    /**
     * Supplies the TabCache for the three executor-based methods; it is created once from the
     * Application in the constructor.
     */
    private DataManager dataManager;

    private MutableLiveData<List<FuncTabBean>> secondTabList;
    /**
     * Fed only by loadFirstTabs (cache slot 0); secondTabList is fed the same way from slot 1.
     */
    private MutableLiveData<List<FuncTabBean>> firstTabList;
    private MutableLiveData<UIState<List<ItemDelegate>>> entriesState;

    public FuncEntryViewModel(@NonNull Application application) {
        super(application);
        dataManager = DataManager.getInstance(application);
        secondTabList = new MutableLiveData<>();
        firstTabList = new MutableLiveData<>();
        entriesState = new MutableLiveData<>();
    }

    // Drops the first tab with target type 5 when the config asks for it
    private List<FuncTabBean> removeTargetType5(List<FuncTabBean> tabList){
        // The list is changed in place and the same instance is returned, and only the first match
        // goes. For example, target types [1, 5, 3, 5] become [1, 3, 5].
        if (ConfigManager.getInstance().isRestricted()) {
            int removePos = -1;
            for (int i = 0; i < tabList.size(); i++) {
                FuncTabBean bean = tabList.get(i);
                if (bean.getTargetType() == 5) {
                    removePos = i;
                    break;
                }
            }
            if (removePos != -1) {
                tabList.remove(removePos);
            }
        }
        return tabList;
    }

    /**
     * Appends to the caller's list rather than a copy: tabs first, then the project home bean when
     * the cached tenant config has system_type_status 1, then the "more" bean last. For example, 3
     * tabs with status 1 give 5 delegates. A null list gives an empty result with no extra beans.
     */
    public List<ItemDelegate> buildEntries(List<FuncTabBean> tabList) {
        List<ItemDelegate> delegateList = new ArrayList<>();
        if (tabList != null) {
            TenantConfigBean bean = TenantConfigBean.getCacheData();
            if (null != bean && bean.getSystem_type_status() == 1) {
                tabList.add(FuncTabBean.getProjectHome());
            }
            tabList.add(FuncTabBean.getMoreBean());
            for (FuncTabBean tab : tabList) {
                // This FuncTabItem is the fully qualified app.college.adapter class, not the
                // imported one used for placeholders.
                delegateList.add(new app.college.adapter.FuncTabItem(tab));
            }
        }
        return delegateList;
    }

    public void loadEntries() {
        // uiState.clone is passed the built delegates, so observers get the fetch state paired
        // with delegates instead of raw beans. setValue needs this callback to run on the main
        // thread.
        addDisposable(repository.fetchFuncTabs().subscribe(new Consumer<UIState<List<FuncTabBean>>>() {
            @Override
            public void accept(UIState<List<FuncTabBean>> uiState) {
                FuncEntryViewModel.this.entriesState.setValue(uiState.clone(FuncEntryViewModel.this.buildEntries(uiState.getData())));
            }
        }));
    }

    public LiveData<List<FuncTabBean>> getSecondTabList() {
        return this.secondTabList;
    }

    public LiveData<List<FuncTabBean>> getFirstTabList() {
        return this.firstTabList;
    }

    public void loadFirstTabs() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If the cache is null, nothing is posted and observers keep their last value.
                TabCache tabCache = dataManager.getTabCache();
                if (tabCache != null) {
                    // Uses postValue because the Runnable runs through TaskExecutor and not in a
                    // LiveData-bound thread.
                    FuncEntryViewModel.this.firstTabList.postValue(removeTargetType5(tabCache.getTabs(0)));
                }
            }
        });
    }

    public void loadSecondTabs() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TabCache tabCache = dataManager.getTabCache();
                if (tabCache != null) {
                    FuncEntryViewModel.this.secondTabList.postValue(removeTargetType5(tabCache.getTabs(1)));
                }
            }
        });
    }

    /**
     * This is a fire-and-forget write with no result or callback. tabs is final because the
     * anonymous Runnable captures it.
     */
    public void cacheTabs(final List<FuncTabBean> tabs) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TabCache tabCache = dataManager.getTabCache();
                if (tabCache != null) {
                    tabCache.saveTabs(tabs);
                }
            }
        });
    }

    /**
     * Returns ten empty FuncTabItem instances built with the no-arg constructor.
     */
    public List<ItemDelegate> createPlaceholderItems() {
        List<ItemDelegate> placeItems = new ArrayList<>();
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        placeItems.add(new FuncTabItem());
        return placeItems;
    }

    public LiveData<UIState<List<ItemDelegate>>> getEntriesState() {
        return entriesState;
    }
}
