/*
 * Binds each banner image and turns a tap into navigation chosen by the banner's target type and
 * target position. The page position is stored as the view's tag when the page is bound, and the
 * click handler reads it back to fetch the banner, so the listener does not hold the item itself.
 * The code navigates through service objects from ServiceManager, and for types 7 and 8 it acts
 * only inside a LoginChecker callback.
 */
package com.torlavex.module.community.adapter;

import android.content.Context;
import android.view.View;

import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.kit.banner.LovePagerAdapter;
import com.torlavex.common.mySdk.widget.HttpImageView;

import app.shared.common.kit.account.login.LoginChecker;
import app.core.common.service.ServiceManager;

public class BannerPagerAdapter extends LovePagerAdapter<BannerBean> {

    @Override
    public void bindView(View v, int pos, BannerBean item) {
        HttpImageView imageView = (HttpImageView) v;
        Context context = imageView.getContext();
        // The tag must be an Integer, because handleBannerClick casts it back to look up the item.
        imageView.setTag(pos);
        imageView.setOnClickListener(clicked -> handleBannerClick(context, clicked));
        imageView.loadImage(item.getImgUrl());
    }

    /**
     * Target type picks the area and target position picks the screen within it. For types 1, 6
     * and 7, position 0 opens the full list with empty filters, position 1 opens a list filtered
     * by positionId and titled with the banner title, and position 2 opens a single entry by
     * positionId. For example, type 6 with position 1 calls startBundleList with the banner's
     * positionId and title. A type or position not listed does nothing.
     */
    private void handleBannerClick(Context context, View v) {
        BannerBean bean = getItem((Integer) v.getTag());
        if (bean.getTargetType() == 1) {
            if (bean.getTargetPosition() == 0) {
                ServiceManager.getInstance().getCollegeService().startCourseList(context, "", "");
            } else if (bean.getTargetPosition() == 1) {
                ServiceManager.getInstance().getCollegeService().startCourseList(context, bean.getPositionId(), bean.getTitle());
            } else if (bean.getTargetPosition() == 2) {
                ServiceManager.getInstance().getCollegeService().operateCourseSign(context, bean.getPositionId());
            }
        } else if (bean.getTargetType() == 2) {
            ServiceManager.getInstance().getCollegeService().navigateToTeacher(context);
        } else if (bean.getTargetType() == 3) {
            ServiceManager.getInstance().getTradeService().openTradeList(context);
        } else if (bean.getTargetType() == 4) {
            ServiceManager.getInstance().getTradeService().openTradeCenter(context);
        } else if (bean.getTargetType() == 5) {
            ServiceManager.getInstance().getCollegeService().navigateToCollegeLive(context);
        } else if (bean.getTargetType() == 6) {
            if (bean.getTargetPosition() == 0) {
                ServiceManager.getInstance().getCollegeService().startBundleList(context, "", "");
            } else if (bean.getTargetPosition() == 1) {
                ServiceManager.getInstance().getCollegeService().startBundleList(context, bean.getPositionId(), bean.getTitle());
            } else if (bean.getTargetPosition() == 2) {
                ServiceManager.getInstance().getCollegeService().operateBundleSign(context, bean.getPositionId());
            }
        } else if (bean.getTargetType() == 7) {
            // The action is wrapped in checkThenRun, so the branch on target position runs only if
            // LoginChecker runs the callback.
            LoginChecker.getInstance().checkThenRun(context, () -> {
                if (bean.getTargetPosition() == 0) {
                    ServiceManager.getInstance().getCollegeService().startExamList(context, "", "");
                } else if (bean.getTargetPosition() == 1) {
                    ServiceManager.getInstance().getCollegeService().startExamList(context, bean.getPositionId(), bean.getTitle());
                } else if (bean.getTargetPosition() == 2) {
                    ServiceManager.getInstance().getCollegeService().startExamDetail(context, bean.getPositionId());
                }
            });
        } else if (bean.getTargetType() == 8) {
            LoginChecker.getInstance().checkThenRun(context, () -> {
                if (bean.getTargetPosition() == 0) {
                    // Position 0 switches the home screen to tab index 2.
                    ServiceManager.getInstance().getHomeService().openTab(context, 2);
                } else if (bean.getTargetPosition() == 2) {
                    // Position 2 here opens the invited-user details using the banner's own id, not
                    // positionId; position 1 has no action.
                    ServiceManager.getInstance().getCouponService().openInvitedUserDetails(context, bean.getId(), "");
                }
            });
        }
    }
}
