/*
 * Binds banner images and sends a tap to a screen chosen from the banner's target type and target
 * position. bindView tags each image with its position, and handleClick reads the tag back to find
 * the tapped item. Types 1, 6 and 7 use position 0 for a full list, 1 for a sub-category list
 * filtered by positionId and titled with the banner title, and 2 for a detail page. Types 7 and 8
 * run only after the login check, and combinations not matched here do nothing.
 */
package com.torlavex.module.college.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.kit.banner.LovePagerAdapter;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.LiveListActivity;
import com.torlavex.module.college.activity.TeacherListActivity;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;

import app.shared.common.kit.account.login.LoginChecker;
import app.core.common.service.ServiceManager;
import timber.log.Timber;

public class BannerPagerAdapter extends LovePagerAdapter<BannerBean> {
    @Override
    public void bindView(View view, final int position, BannerBean item) {
        HttpImageView imageView = (HttpImageView) view;
        final Context context = imageView.getContext();

        // Storing the position as a tag lets the click handler look up the current item at tap
        // time rather than capturing it in the listener.
        imageView.setTag(position);
        imageView.setOnClickListener(v -> handleClick(context, v));
        imageView.loadImage(item.getImgUrl());
    }

    // -------------------- 点击处理 --------------------

    private void handleClick(Context context, View v) {
        // The tag was set as an int in bindView, so this unboxing cast matches it; getItem then
        // resolves the banner at that position.
        int position = (int) v.getTag();
        BannerBean bean = getItem(position);
        Timber.d("banner点击了：%s   title:%s", position, bean.getTitle());
        if (bean.getTargetType() == 1) { // 课程
            if (bean.getTargetPosition() == 0) { // 课程全部
                ContentListActivity.startCourseList(context, "", "");
            } else if (bean.getTargetPosition() == 1) { // 课程二级分类列表
                ContentListActivity.startCourseList(context, bean.getPositionId(), bean.getTitle());
            } else if (bean.getTargetPosition() == 2) { // 课程详情
                CoursePackageActivity.start(context, bean.getPositionId(), false);
            }
        } else if (bean.getTargetType() == 2) { // 老师列表
            context.startActivity(new Intent(context, TeacherListActivity.class));
        } else if (bean.getTargetType() == 3) {
            // Types 3 and 4 go through the trade service and ignore targetPosition.
            ServiceManager.getInstance().getTradeService().openTradeList(context);
        } else if (bean.getTargetType() == 4) {
            ServiceManager.getInstance().getTradeService().openTradeCenter(context);
        } else if (bean.getTargetType() == 5) { // 直播列表
            LiveListActivity.start(context);
        } else if (bean.getTargetType() == 6) {
            if (bean.getTargetPosition() == 0) { // 课程包
                ContentListActivity.startBundleList(context, "", "");
            } else if (bean.getTargetPosition() == 1) { // 课程包二级分类列表
                ContentListActivity.startBundleList(context, bean.getPositionId(), bean.getTitle());
            } else if (bean.getTargetPosition() == 2) { // 课程包详情
                BundlePackageActivity.start(context, bean.getPositionId(), false);
            }
        } else if (bean.getTargetType() == 7) {
            // The navigation runs inside the callback, so nothing opens unless checkThenRun
            // invokes it.
            LoginChecker.getInstance().checkThenRun(context, () -> {
                if (bean.getTargetPosition() == 0) { // 题目
                    ContentListActivity.startExamList(context, "", "");
                } else if (bean.getTargetPosition() == 1) { // 题目二级分类列表
                    ContentListActivity.startExamList(context, bean.getPositionId(), bean.getTitle());
                } else if (bean.getTargetPosition() == 2) { // 题目详情
                    ExaminationActivity.start(context, bean.getPositionId());
                }
            });
        } else if (bean.getTargetType() == 8) {
            LoginChecker.getInstance().checkThenRun(context, () -> {
                // Position 0 opens home tab 2, and position 2 opens invited-user details keyed by
                // the banner's own id rather than positionId; any other position does nothing.
                if (bean.getTargetPosition() == 0) {
                    ServiceManager.getInstance().getHomeService().openTab(context, 2);
                } else if (bean.getTargetPosition() == 2) {
                    ServiceManager.getInstance().getCouponService().openInvitedUserDetails(context, bean.getId(), "");
                }
            });
        }
    }
}
