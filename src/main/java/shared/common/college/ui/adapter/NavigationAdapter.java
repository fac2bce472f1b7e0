/*
 * Wraps a list of tab items and reads the count and items straight from it, so later changes to
 * the caller's list show up here.
 */
package shared.common.college.ui.adapter;

import com.torlavex.common.mySdk.kit.tab.HLCommonNavigation;

import java.util.List;

/**
 * The tabs an HLCommonNavigation shows.
 */
public class NavigationAdapter {

    private final List<HLCommonNavigation.TabItem> items;

    public NavigationAdapter(List<HLCommonNavigation.TabItem> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public HLCommonNavigation.TabItem getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to count minus one.
        return items.get(position);
    }
}
