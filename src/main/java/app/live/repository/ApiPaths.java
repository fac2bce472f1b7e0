/*
 * Holds endpoint path strings as constants of an interface, so they are implicitly public static
 * final and repositories refer to them by name when calling ApiService. The paths fall into
 * families by prefix: the saas-user, saas-system, saas-general, saas-exam and saas-live endpoint
 * groups, and the shorter public/api, user/api, payment/api, live/api and course/api groups. In
 * the repositories shown, the paths they use go to request or requestCall with a parameter map,
 * except TYPE_LIST_HOME, which goes to get with no parameters.
 */
package app.live.repository;

public interface ApiPaths {
    String USER_GIVE_SHARE = "saas-user/endpoint/user-give/share";
    //关注取关老师
    String TEACHER_FOLLOW = "public/api/teacher/follow";
    String TEACHER_UNFOLLOW = "public/api/teacher/unFollow";
    String USER_PERSONAL_INFO = "saas-user/endpoint/user-info/personal-info";
    String USER_ATTENTION_SUBSCRIBE = "saas-user/endpoint/user-attention/subscribe";
    String USER_ATTENTION_UNSUBSCRIBE = "saas-user/endpoint/user-attention/unsubscribe";
    /**
     * CatalogRepository.observeSubjectsByType posts type_id here and parses the reply as a list of
     * QuestionBankBean.
     */
    String EXAM_SUBJECT_BY_TYPE = "saas-exam/endpoint/exam-subject-info/type-subject";
    String TEACHER_TYPE_LIST_CHILDREN = "saas-user/endpoint/teacher-type/list-children";
    String TEACHER_PAGER = "saas-user/endpoint/teacher-info/pager";
    //老师详情
    String TEACHER_DETAIL = "saas-user/endpoint/teacher-info/detail";
    String COURSE_LIST_BY_TEASER = "saas-system/endpoint/course-info/list-by-teaser";
    String PACKAGE_PAGER_BY_TEACHER = "saas-system/endpoint/package-info/package-info-pager-by-teacher-id";
    String PACKAGE_RELATED_LIST = "saas-system/endpoint/package-info/related-list";

    /**
     * Used by both TryCourseRepository methods with a package_id parameter; one parses the reply
     * data as a TryCourseBean list, the other as a GuidanceBean list.
     */
    String TRY_COURSE_BY_PACKAGE = "saas-general/endpoint/type-info/try-course-by-package";
    /**
     * Fetched through get with no parameters by CatalogRepository.observeTypeList, which reads the
     * reply as a two-level TypeBean tree.
     */
    String TYPE_LIST_HOME = "saas-general/endpoint/type-info/list-home";
    /**
     * observeTypeDetail sends type_id and reads a ProjectHomeBean whose calendar list drives the
     * exam countdown text.
     */
    String TYPE_DETAIL = "saas-general/endpoint/type-info/type-detail";
    String BANNER_LIST = "saas-general/endpoint/banner-info/list";
    String MENU_GRID_LIST = "saas-general/endpoint/menu-grid/list";
    /**
     * Requested with current, a fixed size of 10 and type_id.
     */
    String NEWS_PAGER = "saas-general/endpoint/news-info/pager";
    /**
     * This path and PACKAGE_BY_TYPE are both keyed by type_id, and each returned bean becomes one
     * list row.
     */
    String COURSE_BY_TYPE = "saas-system/endpoint/course-info/course-by-type";
    String PACKAGE_BY_TYPE = "saas-system/endpoint/package-info/type-package";
    String USER_WALLET = "user/api/user/wallet";
    //支付
    String COURSE_PREPAY_ORDER= "payment/api/order/course/prepay";
    String PACKAGE_PREPAY_ORDER= "payment/api/order/package/prepay";
    String GROUP_PREPAY_ORDER= "payment/api/order/group/prepay";
    String COURSE_ORDER_CREATE = "payment/api/order/course/create";
    String GROUP_ORDER_CREATE = "payment/api/group/order/create";
    String PACKAGE_ORDER_CREATE = "payment/api/package/order/create";

    String LIVE_BANNER = "live/api/live/liveBanner";

    //直播
    String LIVE_TIME_BY_USER = "saas-live/endpoint/live/live-time-by-user";
    String LIVE_DAY_BY_USER = "saas-live/endpoint/live/day-by-user";
    String LIVE_LIST = "saas-live/endpoint/live/list";
    String LIVE_LIST_BY_USER = "saas-live/endpoint/live/list-by-user";
    String LIVE_IS_LIVE = "live/api/live/isLive";
    String LIVE_TEASER_INFO = "saas-live/endpoint/live/teaser-info";
    String LIVE_RECORD_INFO = "saas-live/endpoint/live/record-info";
    String LIVE_RECORD = "live/api/live/liveRecord";
    String LIVE_TIME = "saas-live/endpoint/live/live-time";
    /**
     * observeLiveTimesInMonth sends type_id and date here and expects a list of dash-separated
     * strings with at least three numeric parts.
     */
    String LIVE_TIME_BY_TYPE_ID = "saas-live/endpoint/live/live-time-by-type-id";
    String LIVE_DAY = "saas-live/endpoint/live/day";
    String PULL_STREAM_ADDRESS = "saas-live/endpoint/live/pull-stream-address";
    String LIVE_LIST_BY_TEACHER = "saas-live/endpoint/live/list-by-teacher";
    /**
     * Its reply holds the live, teaser and record lists that observeLiveList trims into a
     * LiveListGroup.
     */
    String LIVE_LIST_BY_TYPE_ID = "saas-live/endpoint/live/list-by-type-id";
    /**
     * Queried with type_id and date; the reply's teaser list and record list become LiveInfoItem
     * rows.
     */
    String LIVE_DAY_BY_TYPE_ID = "/saas-live/endpoint/live/day-by-type-id";
    String LIVE_SHARE_INFO = "saas-live/endpoint/live/share-info";
    /**
     * Polling endpoint by name.
     */
    String LIVE_ROUND_ROBIN = "saas-live/endpoint/live/round-robin";

    String SECTION_DETAIL_RECORD = "saas-system/endpoint/course-section/detail-record";
    String SECTION_DETAIL_LIVE = "saas-system/endpoint/course-section/detail-live";
    String USER_STUDY_BEGIN = "saas-user/endpoint/user-study/begin";
    String USER_STUDY_RECORD = "saas-user/endpoint/user-study/record";
    String LIVE_STATUS = "saas-live/endpoint/live/get-live-status";
    String LIVE_TEASER_DETAIL_BY_SECTION = "saas-live/endpoint/live/get-live-teaser-detail-by-section";


    //评论相关
    String COMMENT_PAGER_BY_COURSE = "saas-general/endpoint/comment-info/pager-by-course";
    String REPLY_PAGER_BY_COMMENT = "saas-general/endpoint/comment-reply/pager-by-comment";
    String COMMENT_REPLY_PUBLISH = "saas-general/endpoint/comment-reply/publish-reply";
    //评论点赞
    String COMMENT_LIKE = "saas-general/endpoint/comment-info/like";
    String COMMENT_LIKE_CANCEL = "saas-general/endpoint/comment-info/like-cancel";
    String COMMENT_PUBLISH_FOR_COURSE = "saas-general/endpoint/comment-info/publish-for-course";
    /**
     * Called with a type_id parameter and parsed as a list of TeacherBean.
     */
    String TEACHER_LIST_BY_COURSE_TYPE = "saas-user/endpoint/teacher-info/list-by-course-type";

    String COURSE_DETAIL_BASE = "saas-system/endpoint/course-info/detail-base";
    String COURSE_DETAIL_FULL = "saas-system/endpoint/course-info/course-detail-base";
    String COURSE_RELATED_LIST = "saas-system/endpoint/course-info/related-list";
    String COURSE_PAGER_BY_TEACHER = "saas-system/endpoint/course-info/pager-by-teacher";
    String COURSE_PAGER_BY_TYPE = "saas-system/endpoint/course-info/pager-by-type";
    String COURSE_CHAPTER_LIST = "saas-system/endpoint/course-info/chapter-list";
    String COURSE_CACHE_CHAPTER_LIST = "saas-system/endpoint/course-info/cache-chapter-list";
    String COURSE_QUERY_SECTION_INFO = "course/api/course/querySectionInfo";

    //课节
    String SECTION_DETAIL_VIDEO = "saas-system/endpoint/course-section/detail-video";
    String SECTION_DETAIL_AUDIO = "saas-system/endpoint/course-section/detail-audio";

    String LIVE_USER_LIST = "saas-live/endpoint/live/user-list";

    //搜索
    String TENANT_BLOCK_LIST ="saas-general/endpoint/block-info/tenant-block-list";
    String SEARCH_BATCH ="saas-general/endpoint/search/search-batch";
    String FULL_SEARCH_TYPE ="public/api/search/fullSearchType";
    String TYPE_LIST_CHILDREN ="saas-general/endpoint/type-info/list-children";
    String PACKAGE_PAGER_BY_TYPE ="saas-system/endpoint/package-info/pager-by-type";
    String TEACHER_LIST_BATCH ="saas-user/endpoint/teacher-info/list-batch";

    //消息列表
    String MSG_LIST ="public/api/msg/list";
    //查看详情
    String MSG_INFO ="public/api/msg/info";
    //查询未读消息条数
    String MSG_UNREAD_COUNT ="public/api/msg/unLookCount";

    //套餐详情
    String PACKAGE_DETAIL_BASE  ="saas-system/endpoint/package-info/detail-base";
    String PACKAGE_DETAIL_FULL  ="saas-system/endpoint/package-info/package-detail-base";
    /**
     * CatalogRepository.observeTryCourses sends type_id here; TRY_COURSE_BY_PACKAGE is the
     * package_id counterpart whose reply is flattened the same way.
     */
    String TRY_COURSE  ="saas-general/endpoint/type-info/try-course";
    //套餐列表内容数据
    String PACKAGE_ITEM_LIST  ="saas-system/endpoint/package-info/item-list";
}
