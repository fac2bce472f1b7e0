/*
 * Shows one question with its answers in a single paged list, and lets the user adopt or thumb an
 * answer or go on to write a new answer. The question id arrives as an intent extra and is handed
 * to QuestionDetailViewModel. The view model's LiveData streams feed one shared HLAdapter: the
 * question item and each answer page are appended as they arrive. Adopt and thumb results come
 * back as adapter positions, and the matching row is changed in place. A pull to refresh clears
 * the adapter before loading again, so old rows are not kept next to new ones.
 */
package com.torlavex.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.entity.AnswerBean;
import com.torlavex.module.community.core.data.entity.QuestionBean;
import com.torlavex.module.community.viewmodel.QuestionDetailViewModel;

import app.main.community.ui.item.AnswerItem;
import app.main.community.ui.item.QuestionInfoItem;
import common.kit.item.ItemDelegate;
import shared.lib.app.kit.widget.dialog.LoadingDialog;

import java.util.List;
import java.util.Objects;

public class QuestionDetailActivity extends BaseActivity implements
        View.OnClickListener, MyRefreshLayout.OnMyRefreshListener, MyRefreshLayout.OnMyLoadMoreListener {
    private HeaderLayout headerLayout;
    private MyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private QuestionDetailViewModel viewModel;
    private HLAdapter adapter;

    /**
     * The id is stored under the "id" extra key, which initData reads back, so both sides must
     * keep using the same key.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_activity_question_details;
    }

    /**
     * One adapter holds both the question row and the answer rows. Clicks on parts of a row go
     * through itemClickListener, and the header's back button comes back to onClick.
     */
    @Override
    public void initView() {
        headerLayout = findViewById(R.id.container_header);
        refreshLayout = findViewById(R.id.container_refresh);
        recyclerView = findViewById(R.id.rv_content);
        headerLayout.setTitle("问答");
        headerLayout.setOnBackClickListener(this);
        adapter = new HLAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getApplicationContext()));
        ((DefaultItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
        adapter.setOnItemChildClickListener(itemClickListener);
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(QuestionDetailViewModel.class);
        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
        // Each emission appends rather than replaces, so a second copy of the question row is
        // avoided only because onRefresh empties the adapter first.
        viewModel.getQuestionInfo().observe(this, new Observer<ItemDelegate>() {
            @Override
            public void onChanged(ItemDelegate itemDelegate) {
                adapter.addItem(itemDelegate);
            }
        });
        viewModel.getAnswers().observe(this, new Observer<PageBean<ItemDelegate>>() {
            @Override
            public void onChanged(PageBean<ItemDelegate> pageBean) {
                List<ItemDelegate> rows = pageBean.getRows();
                adapter.addData(rows);
                // isLastPage is handed to finishLoad so the refresh layout can tell whether more
                // answer pages follow.
                refreshLayout.finishLoad(pageBean.isLastPage());
            }
        });
        // The result carries back the adapter position that was passed to viewModel.adopt. The row
        // at that position is cast to AnswerItem, marked as adopted and redrawn without reloading
        // the list.
        viewModel.getAdoptResult().observe(this, new SimpleObserver<Integer>() {
            @Override
            public void onSuccess(Integer position) {
                super.onSuccess(position);
                ((AnswerItem) adapter.getItem(position)).markAdopted();
                adapter.notifyItemChanged(position);
            }
        });
        // A thumb-up and a thumb-cancel success both call toggleThumb, so each success flips the
        // row's thumb state exactly once.
        viewModel.getThumbUpResult().observe(this, new SimpleObserver<Integer>() {
            @Override
            public void onSuccess(Integer position) {
                super.onSuccess(position);
                ((AnswerItem) adapter.getItem(position)).toggleThumb();
                adapter.notifyItemChanged(position);
            }
        });
        viewModel.getThumbCancelResult().observe(this, new SimpleObserver<Integer>() {
            @Override
            public void onSuccess(Integer position) {
                super.onSuccess(position);
                ((AnswerItem) adapter.getItem(position)).toggleThumb();
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * The view model must hold the question id before refresh runs, because the first load depends
     * on it.
     */
    @Override
    public void initData() {
        String id = getIntent().getStringExtra("id");
        viewModel.setQuestionId(id);
        viewModel.refresh();
    }

    @Override
    public void onLoadMore() {
        viewModel.loadMore();
    }

    /**
     * Observers only append, so without removeAll a refresh would add the question row and the
     * first answer page again after the old rows.
     */
    @Override
    public void onRefresh() {
        adapter.removeAll();
        viewModel.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * Dispatches on the row's view type, which is its layout id. On an answer row, the adopt text
     * and the thumb container are the click targets. The current thumb status is sent with the
     * answer id, position and view, and the view model reports back through either the thumb-up or
     * the thumb-cancel result. A click on the question row opens PublishAnswerActivity for that
     * question.
     */
    private HLAdapter.OnItemChildClickListener itemClickListener = new HLAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(HLAdapter adapter, View v, int position) {
            ItemDelegate delegate = adapter.getItem(position);
            if (delegate.getViewType() == R.layout.community_item_question_details_answer) {
                AnswerBean bean = ((AnswerItem) delegate).getAnswer();
                if (v.getId() == R.id.item_tv_adoption) {
                    viewModel.adopt(bean.getId(), position, v);
                } else if (v.getId() == R.id.item_container_thumb) {
                    viewModel.thumb(bean.getId(), bean.getThumbStatus(), position, v);
                }
            } else if (delegate.getViewType() == R.layout.community_item_question_detail_info) {
                QuestionBean bean = ((QuestionInfoItem) delegate).getQuestion();
                PublishAnswerActivity.start(v.getContext(), bean.getId());
            }
        }
    };

    /**
     * Created on the first showLoading and reused after that; hideLoading does nothing until then.
     */
    private LoadingDialog progressDialog;

    private void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The isShowing check stops repeated true loading states from showing the dialog a second
     * time.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
