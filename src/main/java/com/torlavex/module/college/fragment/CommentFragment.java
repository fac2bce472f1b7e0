/*
 * Shows a paged list of comments for a course or section, with like and unlike, replies and a box
 * for writing a comment. initViewModel observes the fragment-scoped CommentViewModel's page, like,
 * unlike, reply and publish results and patches adapter rows in place by position. It also
 * observes a ShareCommentViewModel, requested with the activity as owner, whose emissions open the
 * write box. initView binds views and the adapter and starts the keyboard listener. initData reads
 * the arguments, initializes the view model and triggers the first load, and refresh and load-more
 * call back into loadComments.
 */
package com.torlavex.module.college.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.CommentListActivity;
import com.torlavex.module.college.adapter.CommentAdapter;
import com.torlavex.module.college.contentpack.vm.ShareCommentViewModel;
import com.torlavex.module.college.core.data.entity.CommentBean;
import com.torlavex.module.college.dialog.CommentListDialog;
import com.torlavex.module.college.viewmodel.CommentViewModel;

import com.billy.android.loading.Gloading;
import shared.common.sdk.kit.util.ToastUtil;
import app.course.count.CountProvider;

import java.util.List;
import java.util.Objects;

public class CommentFragment extends BaseFragment implements MyRefreshLayout.OnMyRefreshListener, MyRefreshLayout.OnMyLoadMoreListener {

    /**
     * Argument keys written by the two factory methods and read back in initView and initData.
     */
    private static final String EXTRA_COURSE_ID_KEY = "extra_course_id";

    private static final String EXTRA_SECTION_ID_KEY = "extra_section_id";

    private static final String EXTRA_ABLE_LOAD_MORE_KEY = "extra_able_load_more";

    private static final String EXTRA_BUY_KEY = "extra_buy";


    private MyRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Loader over the list container; the loading, empty, error and content states are switched
     * through its showLoading, showEmpty, showLoadFailed and showLoadSuccess methods.
     */
    private Gloading.Holder loader;

    private FrameLayout listContainer;

    private CommentViewModel viewModel;

    /**
     * Set in onAttach only when the context implements CountProvider; when null, initView skips
     * the extra bottom margin and the list resizing.
     */
    private CountProvider host;

    private EditText replyEditText;

    private FrameLayout replyContainer;

    private CommentAdapter adapter;

    /**
     * Visible frame height captured on the first layout pass and used as the keyboard-closed
     * baseline; 0 means it has not been captured yet.
     */
    private int initialFrameHeight;

    /**
     * Kept in a field so onDestroyView can remove this exact instance from the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    // 监听键盘弹出和收起, 调整写评论输入框的底部边距
    private void listenKeyboardVisibility() {
        // Listener is added to the activity's decor view and removed in onDestroyView, so each
        // view of the fragment has one.
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;
                int rHeight = r.height();
                // The first callback only records the baseline and returns, so no padding is
                // applied until a later layout change.
                if(initialFrameHeight ==0){
                    initialFrameHeight = rHeight;
                    return;
                }
                // Example: a baseline of 2000 and a visible height of 1200 give a ratio of 0.6,
                // below 0.8, so the keyboard counts as open and the box gets 800 px of bottom
                // padding; a height of 1900 gives 0.95 and resets the padding to 0.
                int heightDiff = initialFrameHeight - screenHeight;
                double ratio = (double)screenHeight / initialFrameHeight;
                boolean isOpen = ratio  < 0.8;

                if (replyContainer != null) {
                    if (isOpen){
                        replyContainer.setPadding(0,0,0, heightDiff);

                    }else {
                        replyContainer.setPadding(0,0,0, 0);
                    }
                }
            }
        });
    }

    private void adjustListHeight() {
        if (getContext() == null) return;
        // host is non-null here, because this is only posted from initView when host was set in
        // onAttach.
        int screenHeight = host.count();
        ViewGroup.LayoutParams layoutParams = loader.getWrapper().getLayoutParams();
        // The wrapper's height is the host's count minus the dp_48 dimension in pixels; for
        // example, a count of 1800 and a 144 px offset give 1656.
        layoutParams.height = screenHeight - getResources().getDimensionPixelOffset(R.dimen.dp_48);
        loader.getWrapper().setLayoutParams(layoutParams);
    }


    /**
     * Stores no buy flag, so initData reads isBuy as false; isCourse is stored under the load-more
     * key.
     */
    public static Fragment newInstanceWithSection(String courseId, String sectionId, boolean isCourse) {
        Fragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSE_ID_KEY, courseId);
        bundle.putString(EXTRA_SECTION_ID_KEY, sectionId);
        bundle.putBoolean(EXTRA_ABLE_LOAD_MORE_KEY, isCourse);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores no section id, so initData falls back to an empty string for it.
     */
    public static Fragment newInstanceWithBuy(String courseId, boolean isCourse, boolean isBuy) {
        Fragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSE_ID_KEY, courseId);
        bundle.putBoolean(EXTRA_ABLE_LOAD_MORE_KEY, isCourse);
        bundle.putBoolean(EXTRA_BUY_KEY, isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the loading state, then requests a page with true, the form refresh uses; onLoadMore
     * passes false.
     */
    public void reloadComments() {
        loader.showLoading();
        viewModel.loadComments(true);
    }

    private ShareCommentViewModel shareViewModel;

    @Override
    public void onLoadMore() {
        viewModel.loadComments(false);
    }

    @Override
    public void onRefresh() {
        reloadComments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_comment;
    }

    @Override
    public void initViewModel() {
        // The comment view model belongs to this fragment, while the share view model is requested
        // with the activity as owner.
        viewModel = new BaseViewModelProvider(this).get(CommentViewModel.class);
        shareViewModel = new BaseViewModelProvider(getActivity()).get(ShareCommentViewModel.class);
        // Any emitted count opens the reply box, clears the share flag and forces the soft
        // keyboard up. replyContainer must already be bound, so initView has to run before an
        // emission arrives.
        shareViewModel.observeCommentCount().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                replyContainer.setVisibility(View.VISIBLE);
                shareViewModel.setShareFlag(false);
                replyEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) CommentFragment.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyEditText,0);
            }
        });
        viewModel.getCommentPage().observe(getViewLifecycleOwner(), new SimpleObserver<PageBean<CommentBean>>() {
            @Override
            public void onError(int code, String message) {
                // Shows the failed state and ends the refresh or load-more with false.
                loader.showLoadFailed();
                refreshLayout.finishLoad(false);
            }

            @Override
            public void onSuccess(PageBean<CommentBean> pageBean) {
                super.onSuccess(pageBean);
                // Ends a running refresh; the argument is the page's last-page flag, so load-more
                // stops on the final page and is reset to false on error.
                refreshLayout.finishLoad(pageBean.isLastPage());
                List<CommentBean> commentBeans = pageBean.getRows();
                // Only an empty first page shows the empty state; an empty later page keeps the
                // rows already loaded.
                if (commentBeans.isEmpty() && pageBean.isFirstPage()) {
                    loader.showEmpty();
                    return;
                }
                loader.showLoadSuccess();
                // The first page replaces the rows and scrolls back to the top, while later pages
                // are appended.
                if (pageBean.isFirstPage()) {
                    adapter.setNewData(commentBeans);
                    recyclerView.smoothScrollToPosition(0);
                }else {
                    adapter.addData(commentBeans);
                }
            }
        });

        viewModel.getLikeResult().observe(getViewLifecycleOwner(), new SimpleObserver<Integer>() {
            @Override
            public void onChanged(UIState<Integer> uiState) {
                // The payload is the adapter position of the liked row; an error only unlocks the
                // row, and a success also adds one to the count and marks it liked.
                final int position = uiState.getData();
                if (uiState.isError()) {
                    ToastUtil.show(uiState.getMessage());
                    CommentBean item = adapter.getItem(position);
                    item.ableClickLike = true;
                    // Passing the item as a payload rebinds just this row; change animations are
                    // off, so there is no crossfade.
                    adapter.notifyItemChanged(position, item);
                } else if (uiState.isSuccess()) {
                    CommentBean item = adapter.getItem(position);
                    item.setLikeTotal(item.getLikeTotal() + 1);
                    item.ableClickLike = true;
                    item.setIsLike(true);
                    adapter.notifyItemChanged(position, item);
                }
            }
        });
        viewModel.getUnlikeResult().observe(getViewLifecycleOwner(), new Observer<UIState<Integer>>() {
            @Override
            public void onChanged(UIState<Integer> uiState) {
                final int position = uiState.getData();
                if (uiState.isError()) {
                    ToastUtil.show(uiState.getMessage());
                    CommentBean item = adapter.getItem(position);
                    item.ableClickLike = true;
                    adapter.notifyItemChanged(position, item);
                } else if (uiState.isSuccess()) {

                    CommentBean item = adapter.getItem(position);
                    // On success the count drops by one and the row is marked not liked.
                    item.setLikeTotal(item.getLikeTotal() - 1);
                    item.ableClickLike = true;
                    item.setIsLike(false);
                    adapter.notifyItemChanged(position, item);
                }
            }
        });

        viewModel.getReplyResult().observe(getViewLifecycleOwner(), new Observer<UIState<CommentViewModel.ReplyResult>>() {
            @Override
            public void onChanged(UIState<CommentViewModel.ReplyResult> uiState) {

                if(uiState.isError()){
                    ToastUtil.show(uiState.getMessage());
                }else if(uiState.isSuccess()){
                    ToastUtil.show("评论成功");
                    CommentViewModel.ReplyResult data = uiState.getData();
                    // ReplyResult carries the row position and the sent text; the row's reply
                    // total goes up by one and a local reply is added without reloading.
                    CommentBean commentBean = adapter.getItem(data.position);
                    commentBean.setReplyTotal(commentBean.getReplyTotal() + 1);
                    List<CommentBean.ReplyBean> recentReplies = commentBean.getRecentReplies();
                    UserBean userCache = UserCache.getInstance(getContext()).getUserCache();
                    // The new reply shows the cached user's name next to the submitted content.
                    CommentBean.ReplyBean replyBean = new CommentBean.ReplyBean(userCache.getName(),data.content);
                    // Index 0 puts the newest reply first among the recent replies.
                    recentReplies.add(0,replyBean);
                    adapter.notifyItemChanged(data.position);
                }

            }
        });

        viewModel.getPublishResult().observe(getViewLifecycleOwner(), new SimpleObserver<Object>(getActivity()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Clears the input and reloads from the first page so the new comment shows up.
                replyEditText.getText().clear();
                ToastUtil.show("发布成功");
                reloadComments();
            }
        });

    }

    @Override
    public void initView(View view) {
        listContainer = view.findViewById(R.id.container_list);
        // The loader wraps listContainer, and adjustListHeight later resizes that wrapper.
        loader = Gloading.getDefault().wrap(listContainer);
        if (host != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_56);
            // Posting defers the resize until the view's message queue runs, after the current
            // setup.
            listContainer.post(() -> adjustListHeight());
        }
        recyclerView = view.findViewById(R.id.rv_content);
        refreshLayout = view.findViewById(R.id.container_refresh);
        replyEditText = view.findViewById(R.id.et_write_reply_comment);
        replyContainer = view.findViewById(R.id.container_write_reply_comment);

        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations lets notifyItemChanged update like and reply counts in
        // place.
        Objects.requireNonNull(itemAnimator).setSupportsChangeAnimations(false);

        // Read without a null check; both factory methods always set arguments.
        boolean isCourse = getArguments().getBoolean(EXTRA_ABLE_LOAD_MORE_KEY);
        adapter = new CommentAdapter(isCourse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is cast to int and used as the adapter position.
                int position = (int) v.getTag();
                CommentBean commentBean = adapter.getItem(position);
                openReply(position, commentBean);
            }
        });
        adapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                CommentBean commentBean = CommentFragment.this.adapter.getItem(position);
                // The like icon and its count both go to onLikeClick, and the reply icon and its
                // count both go to openReply; other children are ignored.
                if (view.getId() == R.id.comment_item_tv_total_like || view.getId() == R.id.comment_item_img_like) {
                    onLikeClick(position, commentBean, view);
                }else if(view.getId() == R.id.comment_item_tv_total_reply || view.getId() == R.id.comment_item_img_reply){
                    openReply(position,commentBean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        replyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action submits the text, but returning true consumes every editor
                // action.
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    String replyContent = v.getText().toString();
                    viewModel.submit(replyContent);
                }
                return true;
            }
        });
        // Registered last, after replyContainer is bound, because the listener changes its
        // padding.
        listenKeyboardVisibility();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        Bundle extras = getArguments();
        if (extras != null) {
            String courseId = extras.getString(EXTRA_COURSE_ID_KEY);
            // A missing section id becomes an empty string and a missing buy flag becomes false.
            String sectionId = extras.getString(EXTRA_SECTION_ID_KEY,"");
            boolean isCourse = extras.getBoolean(EXTRA_ABLE_LOAD_MORE_KEY);
            boolean isBuy = extras.getBoolean(EXTRA_BUY_KEY,false);
            viewModel.init(courseId, sectionId,isCourse,isBuy);

            // isCourse turns on both load-more and nested scrolling.
            refreshLayout.setEnableLoadMore(isCourse);
            recyclerView.setNestedScrollingEnabled(isCourse);
            reloadComments();

            // When the content is not bought, the shared share flag is cleared.
            if(!viewModel.isBought()){
                shareViewModel.setShareFlag(false);
            }
        }

    }

    private void onLikeClick(int position, CommentBean commentBean, View view) {
        // Locks the control until the like or unlike result resets ableClickLike. A 3010 item
        // sends no request, so its control is unlocked right after the toast.
        commentBean.ableClickLike = false;
        view.setClickable(false);
        view.setEnabled(false);

        // 1010 未点赞, 2010 已点赞, 3010 自己的评论
        if(commentBean.getIsLike() == 1010){
            viewModel.likeComment(commentBean.getId(), position);
        }else if(commentBean.getIsLike() == 2010){
            viewModel.unlikeComment(commentBean.getId(), position);
        }else if(commentBean.getIsLike() == 3010){
            ToastUtil.show("不可点赞自己");
            commentBean.ableClickLike = true;
            view.setClickable(true);
            view.setEnabled(true);
        }


    }

    private void openReply(int position, CommentBean commentBean) {
        // Replies need a purchase; otherwise only a toast is shown.
        if(viewModel.isBought()){
            if(viewModel.isDialogMode()){
                // The reply target is stored on the view model before the dialog opens, and the
                // dialog gets the comment id and its reply total.
                viewModel.setReplyTarget(position, commentBean.getId());
                new CommentListDialog(commentBean.getId(), commentBean.getReplyTotal()).show(getChildFragmentManager(),CommentListDialog.class.getSimpleName());

            }else {
                // Outside dialog mode, the full comment list opens in its own activity for this
                // course and section.
                CommentListActivity.start(getContext(),viewModel.getCourseId(), viewModel.getSectionId());
            }

        }else {
            ToastUtil.show("请先购买");
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CountProvider) {
            host = (CountProvider) context;
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed from the decor view before the view is torn down, so it stops
        // touching this fragment's views.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
