/*
 * Vertical view pairing a tab indicator with a pager whose pages are fragments built from tab
 * items. setData must be called with the item list before the view is usable. Tab titles, their
 * click handling and the indicator reach the list, pager and listener through the static accessors
 * here. Selecting a playable tab, by swipe or by tap, reports one of two actions to the listener,
 * depending on whether it is a comment tab.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.course.model.TabItem;

import com.torlavex.common.mySdk.widget.ViewPagerNotSlide;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.adapter.PackageContentPagerAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import timber.log.Timber;

public class PackageContentView extends LinearLayout {

    private MagicIndicator magicIndicator;
    private ViewPagerNotSlide viewPager;
    private List<TabItem> items;
    private boolean course;
    private FragmentContainerHelper indicatorHelper;
    private OnTabSelectListener listener;


    public PackageContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * These static accessors let TabNavigatorAdapter and TabClickListener read this view's private
     * state.
     */
    public static List<TabItem> getItems(PackageContentView view) {
        return view.items;
    }

    public static OnTabSelectListener getListener(PackageContentView view) {
        return view.listener;
    }

    public static ViewPagerNotSlide getViewPager(PackageContentView view) {
        return view.viewPager;
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.college_view_package_content, this);
        bindViews();

    }

    /**
     * Reads items and indicatorHelper, so setData must assign both first.
     */
    private void setupNavigator(boolean requireSelectSpec) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Two or three tabs, and an empty list, spread across the full width in adjust mode; a
        // single tab is excluded and handled below.
        if (items.size() <= 3 && items.size() != 1) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new TabNavigatorAdapter(this, requireSelectSpec));
        magicIndicator.setNavigator(commonNavigator);
        indicatorHelper.attachMagicIndicator(magicIndicator);

        //当出现item大于三个的时候,改为滑动显示样式
        if (items.size() > 3) {
            // More than three tabs each get the screen width divided by 3.5, so about three and a
            // half show at once and the rest scroll; a 1080-pixel screen gives 308 pixels each.
            int width = (int) (getResources().getDisplayMetrics().widthPixels / 3.5);
            for (int i = 0; i < commonNavigator.getTitleContainer().getChildCount(); i++) {
                View view = commonNavigator.getTitleContainer().getChildAt(i);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
            }
        } else if (items.size() == 1) {
            // A single tab shrinks the indicator to its content and centers it.
            LayoutParams layoutParams = (LayoutParams) magicIndicator.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }


    private void bindViews() {
        setOrientation(VERTICAL);
        magicIndicator = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_content);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);

        //--指示器对ViewPager做轻量级的依附--//
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TabItem item = items.get(position);
                // TabClickListener repeats this same mapping for taps.
                if (listener != null && item.isPlayable()) {
                    if (item.getType() == TabItem.TabType.TYPE_COMMENT) {
                        listener.onTabSelected(OnTabSelectListener.ACTION_FIRST);
                    } else {
                        listener.onTabSelected(OnTabSelectListener.ACTION_SECOND);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Removes every fragment the host activity's support manager holds, not only this pager's
     * pages, and commitNow finishes that before the new adapter goes in. When the context is not a
     * FragmentActivity only the helper is replaced.
     */
    private void resetFragments() {
        this.indicatorHelper = new FragmentContainerHelper();
        if (getContext() instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) getContext())
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment : fragmentList) {
                Timber.d(fragment.getClass().getSimpleName());
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
    }

    /**
     * Order matters: items first, then resetFragments creates the helper that setupNavigator
     * attaches, and the adapter goes in last after the old fragments are gone.
     */
    public void setData(List<TabItem> items, boolean requireSelectSpec, FragmentManager fragmentManager) {
        this.items = items;
        resetFragments();
        setupNavigator(requireSelectSpec);
        // While a specification must be chosen, swiping is turned off and TabClickListener refuses
        // taps on any tab past the first.
        viewPager.setAbleSlide(!requireSelectSpec);
        viewPager.setAdapter(new PackageContentPagerAdapter(fragmentManager, items));
    }

    public void setCourse(boolean course) {
        this.course = course;
    }

    public void setOnEventListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The action is ACTION_FIRST for a comment tab and ACTION_SECOND for any other playable tab.
     */
    public interface OnTabSelectListener {
        int ACTION_FIRST = 0;
        int ACTION_SECOND = 1;

        void onTabSelected(int action);
    }
}
