/*
 * Builds the first-launch welcome pages as plain inflated views, one per title, and adds them to
 * and removes them from the pager itself. Only the last page shows its enter button, and the
 * listener passed in is shared by every page.
 */
package com.torlavex.saasplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torlavex.saasplatform.R;

/**
 * The welcome pages of the first launch; the last one's button leads on to the main screen.
 */
public class WelcomePagerAdapter extends PagerAdapter {

    private static final String[] TITLES = {"海量精品课程", "名师直播互动", "随时随地学习"};

    /**
     * Attached to every page's button, but only the visible button on the last page can fire it.
     */
    private final View.OnClickListener enterMain;

    public WelcomePagerAdapter(View.OnClickListener enterMain) {
        this.enterMain = enterMain;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself serves as the key object that instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.app_item_welcome, container, false);
        ((TextView) page.findViewById(R.id.tv_welcome_title)).setText(TITLES[position]);
        View enter = page.findViewById(R.id.btn_enter);
        // With three titles, only position 2 shows the button; on the other pages it is GONE and
        // takes no space.
        enter.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(enterMain);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
