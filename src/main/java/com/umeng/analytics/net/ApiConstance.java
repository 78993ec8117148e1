/*
 * Constants for the HTTP API: log endpoints, result codes, the fallback host names and the
 * relative paths appended to API_HOST. The two base URLs are built once, when the interface is
 * initialized, from HostManager's host at that moment. A later setHost therefore does not change
 * them.
 */
package com.umeng.analytics.net;

public interface ApiConstance {

    String LOG_UV = "uv.json";
    String LOG_AD = "pmuplogs.json";
    int RESULT_OK = 1;
    int IMAGE_BUY = 4000;
    /**
     * Computed at interface initialization, so this keeps the host that was current then.
     */
    String HOST_HTTP = "http://" + HostManager.getInstance().getHost() + "/";
    String API_HOST = "http://" + HostManager.getInstance().getHost() + "/api/";
    // hosts
    String HOST1 = "api1.example";
    String HOST2 = "api2.example";
    String HOST3 = "api3.example";
    String HOST4 = "api4.example";

    // 登录
    String API_LOGIN = "user/guest_login";
    // 获取用户信息
    String API_USER_INFO = "user/get_user_info";
    // 获取任务量
    String API_TASK = "user/check_video_num";
    // 获取首页推荐1
    String API_INDEX_1 = "user/index_cover";
    // 获取首页推荐2
    String API_INDEX_2 = "user/index_resource";
    // 获取首页推荐3
    String API_INDEX_3 = "user/new_book_list";
    // 获取首页推荐4
    String API_INDEX_4 = "user/new_index_list";
    // 获取动漫库分类
    String API_CATEGORY = "user/cartoon_cate";
    // 获取分类下动漫
    String API_CATEGORY_LIST = "user/cartoon_icon";
    // 获取用户关注列表
    String API_FOLLOW_LIST = "user/cartoon_follow_list";
    // 用户关注
    String API_FOLLOW = "user/cartoon_follow";
    // 动漫推荐页查询
    String API_RECOMMEND = "user/cartoon_like";
    // 动漫点赞
    String API_LIKE = "user/cartoon_up";
    // 获取所有动漫
    String API_LIST = "user/cartoon_list";
    // 获取配置
    String API_CONFIG = "user/get_config";
    // 查询动漫详情
    String API_CARTOON_DETAIL = "user/cartoon_detail";
    // 获取章节列表
    String API_CHAPTERS = "user/cartoon_chapter";
    // 动漫解锁
    String API_CARTOON_DEBLOCKER = "user/cartoon_adv";
    // 章节解锁
    String API_CHAPTER_DEBLOCKER = "user/chapter_adv";
    // 全部动漫章节看状态查询
    String API_ALL_CHAPTER_STATUS_QUERY = "user/chapter_more";
    // 全部动漫章节看状态上报
    String API_ALL_CHAPTER_STATUS_REPORT = "user/add_video_num";
    String API_BX_LIST = "user/cartoon_blood_list";
}
