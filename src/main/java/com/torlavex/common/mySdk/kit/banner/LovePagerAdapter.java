/*
 * Feeds a ViewPager banner with full-size HttpImageView pages, one per item, and reuses pages that
 * have left the pager. Each page is also its own key object, so isViewFromObject is an identity
 * check, and a subclass fills the page for its item in bindView.
 */
package com.torlavex.common.mySdk.kit.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torlavex.common.mySdk.widget.HttpImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A banner pager adapter whose pages are HttpImageViews, recycled as pages come and go; a subclass
 * binds each page to its item.
 */
public abstract class LovePagerAdapter<T> extends PagerAdapter {

    private final List<T> data = new ArrayList<>();
    /**
     * Pages removed by destroyItem wait here and keep their old content, so bindView must set
     * everything it shows.
     */
    private final LinkedList<View> recycledPages = new LinkedList<>();

    public abstract void bindView(View page, int position, T item);

    public void setData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // poll takes the oldest recycled page, or null when none is left, in which case a new
        // center-cropped image page is made.
        View page = recycledPages.poll();
        if (page == null) {
            HttpImageView imageView = new HttpImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page = imageView;
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindView(page, position, getItem(position));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        recycledPages.add((View) object);
    }
}
