/*
 * Wraps SmartRefreshLayout so callers use two one-method listeners and a single finishLoad call
 * that ends whichever action is running. A separate StateText instance serves as the header and
 * another as the footer. The layout passes state changes to each, and it shows the matching line.
 * The footer also keeps the no-more-data flag, so a pull-up shows the end text instead of the load
 * prompt.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.torlavex.saasplatform.R;

/**
 * Pull-to-refresh and load-more around a list, on SmartRefreshLayout, with the app's own listener
 * types. Its header and footer are one line of text that tells the state.
 */
public class MyRefreshLayout extends SmartRefreshLayout {

    public interface OnMyRefreshListener {
        void onRefresh();
    }

    public interface OnMyLoadMoreListener {
        void onLoadMore();
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two instances, since one view cannot have two parents and so cannot be both header and
        // footer.
        setRefreshHeader(new StateText(context));
        setRefreshFooter(new StateText(context));
    }

    public void setOnMyRefreshListener(OnMyRefreshListener listener) {
        // Adapts the library's listener, which receives the layout, to the app's listener without
        // arguments.
        setOnRefreshListener(layout -> listener.onRefresh());
    }

    /** Turns load-more on; its spinner ends once the listener is told, the rows follow when loaded. */
    public void setOnMyLoadMoreListener(OnMyLoadMoreListener listener) {
        setOnLoadMoreListener(layout -> {
            // Ends the load-more animation before the listener runs, so the footer does not wait
            // for the data.
            layout.finishLoadMore();
            listener.onLoadMore();
        });
    }

    /** Ends a running refresh or load-more and tells whether there is no more data to load. */
    public void finishLoad(boolean noMoreData) {
        // Checks refresh first; with a delay of 0 and success true, the third argument sets the
        // no-more-data state along with the finish.
        if (isRefreshing()) {
            finishRefresh(0, true, noMoreData);
        } else if (isLoading()) {
            finishLoadMore(0, true, noMoreData);
        } else {
            // With neither action running, it only sets the no-more-data state.
            setNoMoreData(noMoreData);
        }
    }

    /** The header and the footer: a line of text for the state. */
    private static class StateText extends SimpleComponent implements RefreshHeader, RefreshFooter {

        private final TextView textView;
        /**
         * Used only for the PullUpToLoad text; set through setNoMoreData.
         */
        private boolean noMoreData;

        StateText(Context context) {
            super(context, null, 0);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_summary));
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.dp_56)));
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState,
                                   @NonNull RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh:
                    textView.setText("下拉刷新");
                    break;
                case ReleaseToRefresh:
                    textView.setText("释放立即刷新");
                    break;
                case Refreshing:
                    textView.setText("正在刷新…");
                    break;
                case PullUpToLoad:
                    // Once there is no more data, a pull-up shows the end text rather than the
                    // load prompt.
                    textView.setText(noMoreData ? "没有更多了" : "上拉加载更多");
                    break;
                case ReleaseToLoad:
                    textView.setText("释放立即加载");
                    break;
                case Loading:
                    textView.setText("正在加载…");
                    break;
                // Other states keep whatever text was shown last.
                default:
                    break;
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            textView.setText(noMoreData ? "没有更多了" : "上拉加载更多");
            // Returns true to tell the layout that this footer shows the no-more-data state
            // itself.
            return true;
        }
    }
}
