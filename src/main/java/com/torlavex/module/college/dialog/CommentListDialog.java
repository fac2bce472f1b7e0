/*
 * Shows one comment's replies in a bottom sheet with load-more paging and a reply input. Two
 * CommentViewModel instances are involved. The one scoped to this dialog loads reply pages. The
 * one scoped to the parent fragment sends replies and has its reply target cleared when the dialog
 * closes. The dialog therefore has to be shown as a child of the fragment whose view model holds
 * that target, because both paths go through getParentFragment.
 */
package com.torlavex.module.college.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CommentBean;
import com.torlavex.module.college.viewmodel.CommentViewModel;

/**
 * Bottom sheet with the replies of one comment, page by page, and an input whose send replies to
 * the comment through the view model of the comment page that opened it.
 */
public class CommentListDialog extends BottomSheetDialogFragment implements MyRefreshLayout.OnMyLoadMoreListener {

    /**
     * Fixed at construction. The id drives every reply page request, and the total is used only
     * for the title.
     */
    private final String commentId;
    private final int replyTotal;

    private CommentViewModel viewModel;
    private MyRefreshLayout refreshLayout;

    /**
     * Uses the platform's two-line list item: the author name goes on the first line and the reply
     * text on the second.
     */
    private final HLQuickAdapter<CommentBean.ReplyBean> adapter = new HLQuickAdapter<CommentBean.ReplyBean>() {
        @Override
        public int onLoadLayout() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void convert(HLViewHolder holder, CommentBean.ReplyBean item, int position) {
            holder.setText(android.R.id.text1, item.getUserName())
                    .setText(android.R.id.text2, item.getContent());
        }
    };

    public CommentListDialog(String commentId, int replyTotal) {
        this.commentId = commentId;
        this.replyTotal = replyTotal;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.college_dialog_comment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView titleView = view.findViewById(R.id.tv_title);
        // A total of 5 gives the title "5条回复"; the title is not updated as more pages load.
        titleView.setText(replyTotal + "条回复");
        refreshLayout = view.findViewById(R.id.container_refresh);
        // Pull-to-refresh is turned off, so only load-more fetches further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnMyLoadMoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        EditText replyEdit = view.findViewById(R.id.et_reply_comment);
        // Only the send action submits the text and closes the sheet. Returning true consumes
        // every editor action, including ones that do nothing here.
        replyEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The page's view model still holds this comment as its reply target.
                new BaseViewModelProvider(getParentFragment()).get(CommentViewModel.class).submit(v.getText().toString());
                dismiss();
            }
            return true;
        });

        // This instance is keyed to the dialog itself, separate from the parent fragment's
        // instance used for sending and for clearing the target.
        viewModel = new BaseViewModelProvider(this).get(CommentViewModel.class);
        viewModel.getReplyPage().observe(getViewLifecycleOwner(), new SimpleObserver<PageBean<CommentBean.ReplyBean>>(getContext()) {
            @Override
            public void onSuccess(PageBean<CommentBean.ReplyBean> pageBean) {
                // isLastPage stops further load-more calls. A first page replaces the rows, so
                // reloading does not duplicate them; later pages are appended.
                refreshLayout.setNoMoreData(pageBean.isLastPage());
                if (pageBean.isFirstPage()) {
                    adapter.setNewData(pageBean.getRows());
                } else {
                    adapter.addData(pageBean.getRows());
                }
            }
        });
        // true requests the first page; onLoadMore passes false to get the next one.
        viewModel.loadReplies(commentId, true);
    }

    @Override
    public void onLoadMore() {
        viewModel.loadReplies(commentId, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Once closed, the page's input publishes comments again instead of replying.
        new BaseViewModelProvider(getParentFragment()).get(CommentViewModel.class).setReplyTarget(-1, null);
        super.onDismiss(dialog);
    }
}
