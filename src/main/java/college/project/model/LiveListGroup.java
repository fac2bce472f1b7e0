/*
 * Groups three LiveBean lists, live, replay and upcoming, in public fields; the constructor stores
 * each list by reference with no copying or null checks.
 */
package college.project.model;

import com.torlavex.module.college.core.data.entity.live.LiveBean;

import java.util.List;

public class LiveListGroup {
    public List<LiveBean> liveList,
            replayList, upcomingList;

    public LiveListGroup(List<LiveBean> liveList,
                         List<LiveBean> replayList, List<LiveBean> upcomingList) {
        this.liveList = liveList;
        this.replayList = replayList;
        this.upcomingList = upcomingList;
    }
}
