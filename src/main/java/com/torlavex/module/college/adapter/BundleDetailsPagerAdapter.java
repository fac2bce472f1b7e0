/*
 * Builds a two-page pager from a single bundle details object. Page 0 shows the bundle's
 * description and page 1 shows its content, looked up by the bundle's id.
 */
package com.torlavex.module.college.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.fragment.BundleContentFragment;
import com.torlavex.module.college.fragment.WebIntroduceFragment;

public class BundleDetailsPagerAdapter extends FragmentPagerAdapter {

    /**
     * This is read on every getItem call, so it must be non-null before the pager asks for a page.
     */
    private BundleDetailsBean bundleDetails;

    public BundleDetailsPagerAdapter(@NonNull FragmentManager fm, BundleDetailsBean bundleDetails) {
        super(fm);
        this.bundleDetails = bundleDetails;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return WebIntroduceFragment.newInstance(bundleDetails.getDesc());
        }else if (position == 1){
            return BundleContentFragment.newInstance(bundleDetails.getId());
        }else
            return null;
    }

    /**
     * The count is fixed at 2, which limits requested positions to 0 and 1, the two cases getItem
     * builds.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
