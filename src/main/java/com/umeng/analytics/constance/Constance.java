/*
 * Shared string constants: preference file names, task event keys, scene codes sent as the type
 * field of task requests, and item category codes that tell feed items apart.
 */
package com.umeng.analytics.constance;

public interface Constance {

    String KEY_UM = "YOUR_UMENG_APP_KEY";

    String SP_CONFIG = "sp_config";
    String SP_NUMBER = "sp_number";

    String OBS_TASK_INSTALL = "task_install";
    //视频观看完成
    String OBS_TASK_FINISHED = "task_finished";

    /**
     * 积分墙任务来源:缓存
     */
    String SCENE_CACHE = "0";

    /**
     * 积分墙任务来源:VIP
     */
    String SCENE_VIP = "1";

    /**
     * 积分墙任务来源:章节
     */
    String SCENE_CHAPTER = "2";

    /**
     * 积分墙任务来源：更多
     */
    String SCENE_MORE = "3";

    /**
     * 积分墙任务来源：任务
     */
    String SCENE_TASK = "4";

    /**
     * CARTOONITEM
     */
    String DATA_ITEM_HOR_2 = "1";
    String DATA_ITEM_VER_3_C = "2";
    String DATA_ITEM_VER_3 = "3";
    /**
     * BANNER and BIXUE mark the header items that CartoonData.changedData prepends to the index
     * list.
     */
    String DATA_ITEM_BANNER = "4";
    String DATA_ITEM_BIXUE = "5";
    String DATA_ITEM_AD = "6";
}
