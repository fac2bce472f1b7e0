/*
 * Horizontal pagination control: previous and next buttons around a horizontal RecyclerView of
 * page labels. Every change of page goes through setCurrentPage. It records the previous page,
 * rebuilds the label list in updatePageItems, which the adapter renders with the current page
 * selected, and tells the listener. The adapter and buttons are only created in onFinishInflate,
 * so setPageCount and setCurrentPage must not run before inflation. Defaults are page 1 of 10 with
 * three numbers in the middle window.
 */
package com.torlavex.module.college.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public class PaginationLayout extends LinearLayoutCompat implements View.OnClickListener {

    public static class PaginationAdapter extends HLQuickAdapter<String> {
        /**
         * Compared by string equality with each label, so the selected page must be given in the
         * same decimal form the labels use.
         */
        private String selectedPage = "";

        @Override
        public int onLoadLayout() {
            return R.layout.college_item_pagination;
        }

        @Override
        public void convert(HLViewHolder holder, String item, int position) {
            // Each cell shows its label, and the title view is put in the selected state only when
            // the label matches selectedPage. Ellipsis cells therefore never appear selected.
            holder
                    .setText(R.id.item_tv_title, item)
                    .setSelected(R.id.item_tv_title, item.equals(selectedPage));
        }

        public void setPageItems(List<String> items, String selectedPage) {
            // Set before the new data goes in, so the rebind that setNewData triggers already sees
            // the new selection.
            this.selectedPage = selectedPage;
            super.setNewData(items);
        }
    }

    public interface OnPageNumberChangedListener {
        /**
         * Both arguments are zero-based, one less than the page numbers shown.
         */
        void onPageNumberChanged(int position, int previousPosition);
    }

    /**
     * Placeholder label for skipped page ranges. Item clicks compare against it to ignore taps on
     * it.
     */
    private final String ellipsis = "···";

    private RecyclerView recyclerView;
    private PaginationAdapter adapter;

    private TextView previousButton;
    private TextView nextButton;

    /**
     * 当前页码
     */
    private int currentPage;
    private int previousPage;

    /**
     * 页码总数
     */
    private int pageCount;

    /**
     * 中间显示的页数
     */
    private int middlePageNumCount;

    private int maxVisibleCount;
    /**
     * Scratch list that updatePageItems fills and then empties on each call, so it must start
     * empty every time.
     */
    private List<String> pageItems = new ArrayList<>();

    private OnPageNumberChangedListener pageNumberListener;

    public PaginationLayout(@NonNull Context context) {
        this(context, null);
    }

    public PaginationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaginationLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void addPageItem(int itemValue) {
        // Only pages strictly between 1 and pageCount are added, because the first and last page
        // are always added separately and would otherwise appear twice.
        if (itemValue > 1 && itemValue < pageCount) {
            pageItems.add(String.valueOf(itemValue));
        }
    }

    /**
     * 根据调用的情况分为以下几种情况：
     * 1、index = 1
     * 2、index = pageCount
     * 3、其他页码
     *
     * @param index 当前页码
     */
    private void updatePageItems(int index) {
        // Pages shown on each side of the index. With middlePageNumCount 3 this is 1, and with 5
        // it is 2.
        int countLeft = (middlePageNumCount - 1) / 2;
        pageItems.add("1");
        // A leading ellipsis appears only when the window starts after page 2. With countLeft 1,
        // index 3 gives 2, so there is no ellipsis and page 2 shows; index 5 gives 4, so there is
        // an ellipsis.
        if ((index - countLeft) > 2) {
            pageItems.add(ellipsis);
        }

        int left;
        int right;
        // At the edges the window is anchored to the first or last page so it still holds
        // middlePageNumCount pages. At index 1 with 3 pages, 1..3 yields labels 2 and 3 because 1
        // is filtered out.
        if (index == 1) {
            left = index;
            right = left + middlePageNumCount - 1;
        } else if (index == pageCount) {
            left = pageCount - middlePageNumCount + 1;
            right = pageCount;
        } else {
            left = index - countLeft;
            right = index + countLeft;
        }

        for (; left <= (right); left += 1)
            addPageItem(left);

        // Trace with 10 pages, 3 in the middle: index 5 gives [1, ···, 4, 5, 6, ···, 10], index 1
        // gives [1, 2, 3, ···, 10], and index 10 gives [1, ···, 8, 9, 10].
        if ((index + countLeft) < (pageCount - 1)) {
            pageItems.add(ellipsis);
        }
        pageItems.add(String.valueOf(pageCount));

        Timber.d("index:%s   value:%s", index, pageItems.toString());
        adapter.setPageItems(pageItems, String.valueOf(index));
        pageItems.clear();
    }

    private void initDefaults() {
        // Page numbers here are one-based. previousPage starts at -1 until the first change.
        currentPage = 1;
        pageCount = 10;
        previousPage = -1;
        middlePageNumCount = 3;
        maxVisibleCount = middlePageNumCount + 2;

        setGravity(Gravity.CENTER);
    }


    public void setCurrentPage(int pageNumber) {
        // Re-selecting the current page does nothing, so the listener fires only on real changes.
        // Values above pageCount or below zero are dropped silently.
        if (pageNumber == currentPage)
            return;
        if (pageNumber > pageCount)
            return;
        if (pageNumber < 0)
            return;

        previousPage = currentPage;
        currentPage = pageNumber;
        updatePageItems(pageNumber);

        if (pageNumberListener != null) {
            // Sent only after the list has been rebuilt, converting both pages to zero-based
            // positions. Leaving page 1 for page 3 reports (2, 0).
            pageNumberListener.onPageNumberChanged(currentPage - 1, previousPage - 1);
        }
    }

    public void nextPage() {
        // The bounds check stops at the last page, so the next button does nothing there.
        // previousPage stops at page 1 the same way.
        if (currentPage < pageCount) {
            setCurrentPage(currentPage + 1);
        }
    }

    public void previousPage() {
        if (currentPage > 1) {
            setCurrentPage(currentPage - 1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            nextPage();
        } else if (view == previousButton) {
            previousPage();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the child layout into this view. The findViewById calls below depend on it.
        LayoutInflater.from(getContext()).inflate(R.layout.college_view_pagination_layout, this);

        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        recyclerView = findViewById(R.id.rv_content);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are turned off so the rebinds on each page change do not cross-fade
        // the labels.
        itemAnimator.setSupportsChangeAnimations(false);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new PaginationAdapter());

        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter fastAdapter, View view, int position) {
                String pageNumber = adapter.getItem(position);
                // Ellipsis cells are not page numbers. Every other label is a decimal page number
                // that parses back to an int.
                if (pageNumber.equals(ellipsis)) {
                    return;
                }
                setCurrentPage(Integer.parseInt(pageNumber));
            }
        });
    }

    public void setMiddlePageNumCount(int middlePageNumCount) {
        this.middlePageNumCount = middlePageNumCount;
        // Affects only future rebuilds; the current list stays until the next page or count
        // change.
        this.maxVisibleCount = middlePageNumCount + 2;
    }

    public void setOnPageNumberChangedListener(OnPageNumberChangedListener listener) {
        this.pageNumberListener = listener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Rebuilds at once for the current page. currentPage is not clamped to the new count.
        updatePageItems(currentPage);
    }
}
