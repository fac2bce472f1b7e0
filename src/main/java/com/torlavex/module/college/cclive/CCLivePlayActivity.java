/*
 * Sets up the live play screen. It reads the teaser id from the intent and asks the details view
 * model for the room info. On success it joins the room view with the room id, user id and role,
 * then points the chat room view model at that room and requests its members. Member results are
 * shown as an online count followed by the names, joined with "、". Both observers are registered
 * before loadLiveInfo starts the chain.
 */
package com.torlavex.module.college.cclive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.cclive.base.BaseActivity;
import com.torlavex.module.college.core.data.entity.ChatRoomMemberBean;
import com.torlavex.module.college.core.data.entity.live.CCLiveInfoBean;
import com.torlavex.module.college.viewmodel.ChatRoomViewModel;
import com.torlavex.module.college.viewmodel.LiveDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

import cclive.CcLiveRoomView;

/**
 * CC 直播播放页：取得直播间和观看者角色后进入直播间，并每 10 秒刷新一次在线成员。
 */
public class CCLivePlayActivity extends BaseActivity {

    private CcLiveRoomView liveRoomView;
    private TextView membersText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_activity_cc_live_play);
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("直播");
        header.setOnBackClickListener(v -> finish());
        liveRoomView = findViewById(R.id.view_live_room);
        membersText = findViewById(R.id.tv_members);

        // Both view models come from the same provider bound to this activity.
        ViewModelProvider provider = new BaseViewModelProvider(this);
        LiveDetailsViewModel detailsViewModel = provider.get(LiveDetailsViewModel.class);
        ChatRoomViewModel chatRoomViewModel = provider.get(ChatRoomViewModel.class);
        detailsViewModel.getCcLiveInfoState().observe(this, new SimpleObserver<CCLiveInfoBean>(this) {
            @Override
            public void onSuccess(CCLiveInfoBean info) {
                // The room is joined first. The chat room id is set next, and the member request
                // is sent only after that id is in place.
                liveRoomView.joinRoom(info.getRoomId(), info.getUserId(), info.getUserRote());
                chatRoomViewModel.setRoomId(info.getRoomId());
                chatRoomViewModel.refreshMembers();
            }
        });
        chatRoomViewModel.getMembersLiveData().observe(this, new SimpleObserver<List<ChatRoomMemberBean>>() {
            @Override
            public void onSuccess(List<ChatRoomMemberBean> members) {
                List<String> names = new ArrayList<>();
                for (ChatRoomMemberBean member : members) {
                    names.add(member.getName());
                }
                // Members A, B and C give "在线 3 人：A、B、C"; an empty list gives a count of 0 with
                // nothing after the colon.
                membersText.setText(String.format("在线 %s 人：%s", members.size(), TextUtils.join("、", names)));
            }
        });
        detailsViewModel.loadLiveInfo(getIntent().getStringExtra("id"));
    }

    /**
     * Only the teaser id goes into the intent, under the "id" key that onCreate reads.
     */
    public static void start(Activity activity, String teaserId, String sectionId) {
        Intent intent = new Intent(activity, CCLivePlayActivity.class);
        intent.putExtra("id", teaserId);
        activity.startActivity(intent);
    }
}
