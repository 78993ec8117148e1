/*
 * Handles a broadcast carrying a package in its data: it records the package name on RewardTask,
 * notifies observers of OBS_TASK_INSTALL, and reports a task UV of "16" when RewardTask counts the
 * package as a CPA task, or "11" otherwise.
 */
package com.umeng.analytics.advert.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.UserData;

/**
 * 应用安装广播，通知任务页面
 */
public class RewardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        RewardTask.getInstance().setLastPackageName(pkg);
        AppManager.getInstance().notifyObserver(Constance.OBS_TASK_INSTALL);
        UserData.reportTaskUV(RewardTask.getInstance().isCpaTask(pkg) ? "16" : "11", null);
    }
}
