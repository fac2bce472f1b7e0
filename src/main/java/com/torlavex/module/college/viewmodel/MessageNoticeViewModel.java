/*
 * Loads message notices in pages and loads single notice details. loadNotices keeps a page cursor
 * across calls and marks each page first or last. buildItems wraps notice beans into list item
 * delegates.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;

import common.kit.item.ItemDelegate;
import app.college.adapter.MessageNoticeItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeViewModel extends CollegeViewModel {

    /**
     * Next page to request. An int field starts at 0, so a first call with firstPage false
     * requests index 0.
     */
    private int pageIndex;
    private MutableLiveData<UIState<PageBean<MessageNoticeBean>>> pageState;
    private MutableLiveData<UIState<MessageNoticeBean>> noticeState;

    public MessageNoticeViewModel(@NonNull Application application) {
        super(application);
        pageState = new MutableLiveData<>();
        noticeState = new MutableLiveData<>();
    }

    /**
     * Expects a non-null list and wraps the notices in the same order.
     */
    public List<ItemDelegate> buildItems(List<MessageNoticeBean> items) {
        List<ItemDelegate> itemDelegates = new ArrayList<>();
        for (MessageNoticeBean item : items) {
            itemDelegates.add(new MessageNoticeItem(item));
        }
        return itemDelegates;
    }

    public void loadNotice(String id) {
        addDisposable(repository.fetchNoticeDetail(id).subscribe(new Consumer<UIState<MessageNoticeBean>>() {
            @Override
            public void accept(UIState<MessageNoticeBean> uiState) {
                noticeState.postValue(uiState);
            }
        }));
    }

    public LiveData<UIState<MessageNoticeBean>> getNoticeState() {
        return this.noticeState;
    }

    public LiveData<UIState<PageBean<MessageNoticeBean>>> getPageState() {
        return pageState;
    }

    public void loadNotices(final boolean firstPage) {
        if (firstPage) {
            pageIndex = 1;
        }
        addDisposable(repository.fetchNoticePage(pageIndex).subscribe(new Consumer<UIState<PageBean<MessageNoticeBean>>>() {
            @Override
            public void accept(UIState<PageBean<MessageNoticeBean>> uiState) {
                // The cursor only advances on success, so a failed page is requested again on the
                // next call.
                if (uiState.isSuccess()) {
                    PageBean<MessageNoticeBean> pageBean = uiState.getData();
                    pageIndex++;
                    pageBean.setFirstPage(firstPage);
                    // This is checked after the increment. With totalPage 3, loading page 3 makes
                    // pageIndex 4, and 4 > 3 marks it last; page 2 gives 3, which is not last.
                    pageBean.setLastPage(pageIndex > pageBean.getTotalPage());
                }
                // Failed states are posted too, with no page flags set.
                pageState.postValue(uiState);
            }
        }));

    }
}
