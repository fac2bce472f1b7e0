package com.torlavex.module.college.core.data.entity.live;

import com.torlavex.module.college.core.data.entity.project.ProjectLiveListBean;

/**
 * Lives grouped as live now, previews and replays; the same JSON as ProjectLiveListBean.
 */
public class LiveListInDayBean extends ProjectLiveListBean {
}
