/*
 * Routes other modules' community requests to this module's activities and to a watch point list
 * fragment.
 */
package com.torlavex.module.community.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torlavex.module.community.activity.InterlocutorListActivity;
import com.torlavex.module.community.activity.NewsDetailsActivity;
import com.torlavex.module.community.activity.NewsListActivity;
import com.torlavex.module.community.fragment.ContentListFragment;
import com.torlavex.module.community.viewmodel.ContentListViewModel;

import common.provider.api.FragmentProvider;
import common.provider.api.TradeProvider;

/**
 * The community's pages for other modules: the news list, the question list ("trade center"), a
 * news item, and a teacher's watch points.
 */
public class CommunityNavigator implements TradeProvider, FragmentProvider {

    @Override
    public void openTradeList(Context context) {
        context.startActivity(new Intent(context, NewsListActivity.class));
    }

    @Override
    public void openTradeCenter(Context context) {
        context.startActivity(new Intent(context, InterlocutorListActivity.class));
    }

    @Override
    public void openTradeDetail(Context context, String id) {
        // Hands the id straight to NewsDetailsActivity.start, the same entry that a tapped news
        // row in the community lists uses.
        NewsDetailsActivity.start(context, id);
    }

    @Override
    public Fragment getTeacherFragment(String teacherId) {
        // Fixes the list to watch points. teacherId goes through the fragment arguments to the
        // view model, which passes it to fetchWatchPointPage.
        return ContentListFragment.newInstance(ContentListViewModel.WATCH_POINT, teacherId);
    }
}
