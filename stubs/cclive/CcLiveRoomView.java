/*
 * Stand-in for the CC live SDK's player view (the live host is not rebuilt here): it plays no
 * stream but keeps and shows the room it was asked to join, with the viewer's CC user id and role.
 */
package cclive;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CcLiveRoomView extends FrameLayout {

    private final TextView roomView;
    private String roomId;
    private String userId;
    private int role = -1;

    public CcLiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        roomView = new TextView(context);
        roomView.setTextColor(Color.WHITE);
        roomView.setGravity(Gravity.CENTER);
        addView(roomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void joinRoom(String roomId, String userId, int role) {
        this.roomId = roomId;
        this.userId = userId;
        this.role = role;
        roomView.setText(String.format("直播间 %s\n用户 %s · 角色 %s", roomId, userId, role));
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    /** The role handed over on joining; -1 before. */
    public int getRole() {
        return role;
    }
}
