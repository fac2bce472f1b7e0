package com.torlavex.module.college.core.data.entity.live;

import com.torlavex.module.college.core.data.entity.project.ProjectLiveListBean;

/**
 * Live list read for its live-now part (live_list) by the live list banner.
 */
public class LiveBannerInfoBean extends ProjectLiveListBean {
}
