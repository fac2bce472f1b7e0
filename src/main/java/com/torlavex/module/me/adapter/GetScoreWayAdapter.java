/*
 * Shows four fixed ways to earn points, built in the constructor. For each row, convert sets a
 * button label and a description whose point amount comes from the tenant config. The entrance id
 * selects both of these through the switch. The number inside the description is colored with the
 * primary color.
 */
package com.torlavex.module.me.adapter;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.entity.EntranceBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.me.R;

import shared.common.sdk.kit.util.TextStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分获取途径适配器
 */
public class GetScoreWayAdapter extends HLQuickAdapter<EntranceBean> {

    /**
     * Read once when the adapter is created, so every later bind uses this same config object.
     */
    private TenantConfigBean tenantConfig = TenantConfigBean.getCacheData();

    public GetScoreWayAdapter() {
        super();
        // Ids 1 to 4 must match the cases in convert's switch, which pick the label and the reward
        // field.
        List<EntranceBean> entranceList = new ArrayList<>();
        entranceList.add(new EntranceBean(1, "每日签到", R.drawable.me_ic_get_score_by_sign_in));
        entranceList.add(new EntranceBean(2, "分享课程链接", R.drawable.me_ic_get_score_by_share));
        entranceList.add(new EntranceBean(3, "学习课程", R.drawable.me_ic_get_score_by_learn_course));
        entranceList.add(new EntranceBean(4, "邀请新人注册", R.drawable.me_ic_get_score_by_invite_user));
        setNewData(entranceList);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.me_item_get_score_way;
    }

    @Override
    public void convert(HLViewHolder holder, EntranceBean item, int position) {
        holder.setImageResource(R.id.item_img_icon, item.getImgRes())
                .setText(R.id.item_tv_title, item.getTitle());

        // An id outside 1 to 4 leaves the description empty and does not set the button label.
        String desc = "";
        switch (item.getId()) {
            case 1:
                holder.setText(R.id.item_tv_function, "去签到");
                desc = String.format("立即签到可获得%s积分", tenantConfig.getReward_score_daily_sign());
                break;
            case 2:
                holder.setText(R.id.item_tv_function, "去分享");
                desc = String.format("分享课程链接可获得%s积分", tenantConfig.getReward_score_share_course());
                break;
            case 3:
                holder.setText(R.id.item_tv_function, "去学习");
                desc = String.format("每日学习课程可获得%s积分", tenantConfig.getReward_score_course_study_complete());
                break;
            case 4:
                holder.setText(R.id.item_tv_function, "去邀请");
                desc = String.format("邀请新人注册学习可获得%s积分", tenantConfig.getReward_score_invitation_reward());
                break;
        }

        // highlight the score number between "得" and "积"
        int start = desc.indexOf("得") + 1;
        // For "立即签到可获得5积分", "得" is at index 6, so start is 7. "积" is at index 8, so the
        // highlighted span is exactly "5". Each template contains "得" and "积" only once, right
        // around the number.
        int endIndex = desc.indexOf("积");
        holder.setText(R.id.item_tv_desc, TextStyles.highlight(desc, ContextCompat.getColor(holder.getContext(), R.color.colorPrimary), start, endIndex));
    }
}
