/*
 * Shows a paged list of message notices with pull-to-refresh and load-more. Both gestures and the
 * first load go through loadNotices: true requests a fresh first page and false the next one. A
 * single page observer decides whether each result replaces the list, is appended to it, or shows
 * the empty view. Tapping a notice marks it read locally before opening its details.
 */
package com.torlavex.module.college.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ViewLineDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;
import com.torlavex.module.college.viewmodel.MessageNoticeViewModel;

import app.college.adapter.MessageNoticeItem;

import java.util.List;

public class MessageNoticeListActivity extends BaseActivity implements MyRefreshLayout.OnMyRefreshListener, MyRefreshLayout.OnMyLoadMoreListener {

    private MyRefreshLayout refreshLayout;
    private HLAdapter adapter;
    private MessageNoticeViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_message_notice_list;
    }

    @Override
    public void initData() {
        // The loading state shows until the first page result or an error replaces it.
        adapter.showLoading();
        viewModel.loadNotices(true);
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(MessageNoticeViewModel.class);
        viewModel.getPageState().observe(this, new SimpleObserver<PageBean<MessageNoticeBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // An error ends the refresh or load-more with false and replaces the list with the
                // error view, even when earlier pages were shown.
                refreshLayout.finishLoad(false);
                adapter.showError();
            }

            @Override
            public void onSuccess(PageBean<MessageNoticeBean> pageBean) {
                // The result's last-page flag is passed to finishLoad, whichever page this is.
                refreshLayout.finishLoad(pageBean.isLastPage());
                List<MessageNoticeBean> records = pageBean.getRows();
                // A first page replaces the list, or shows the empty view when it has no rows.
                // Later pages are appended, even when they are empty.
                if (pageBean.isFirstPage()) {
                    if (records.isEmpty()) {
                        adapter.showEmpty();
                    } else {
                        adapter.setNewData(viewModel.buildItems(records));
                    }
                } else {
                    adapter.addData(viewModel.buildItems(records));
                }
            }
        });
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        RecyclerView contentRecycler = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
        header.setTitle("消息");
        header.setOnBackClickListener(this::onBackClicked);
        adapter = new HLAdapter();
        contentRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        contentRecycler.setAdapter(adapter);
        contentRecycler.addItemDecoration(new ViewLineDecoration());
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View itemView, int position) {
                // Reads the activity's adapter rather than the listener's parameter, and assumes
                // every item is a MessageNoticeItem.
                MessageNoticeBean bean = ((MessageNoticeItem) MessageNoticeListActivity.this.adapter.getItem(position)).getMessage();
                // Only an unread notice is marked read and has its row redrawn; the details screen
                // opens in every case.
                if (!bean.getIsLook()) {
                    bean.setIsLook(1);
                    MessageNoticeListActivity.this.adapter.notifyItemChanged(position);
                }
                MessageNoticeDetailsActivity.start(itemView.getContext(), bean.getId(), bean.getTitle());
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        viewModel.loadNotices(false);
    }

    @Override
    public void onRefresh() {
        viewModel.loadNotices(true);
    }
}
