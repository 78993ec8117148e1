package com.umeng.analytics.advert.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseDialog;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.manager.CmdObserver;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.bean.TaskData;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class RewardTaskDialog extends BaseDialog implements View.OnClickListener, Observer {
    private Handler mHandler;
    private String mType = "1";

    public RewardTaskDialog(Context context) {
        super(context);
    }

    @Override
    public int inLayoutId() {
        return R.layout.dialog_reward_task;
    }

    @Override
    public void onCreated() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMarginLayout(Gravity.CENTER, ScreenUtils.dip2px(60));
        findViewById(R.id.btn_deLocker1).setOnClickListener(this);
        findViewById(R.id.btn_deLocker2).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.dg_root).setOutlineProvider(new LayoutProvider(ScreenUtils.dip2px(6)));
        AppManager.getInstance().addObserver(this);
    }

    public void show(String type) {
        super.show();
        UserData.reportTaskUV("7", null);
        this.mType = type;
        findViewById(R.id.dg_step1).setVisibility("1".equals(mType) ? View.GONE : View.VISIBLE);
    }

    private void deBlock(final String title) {
        if ("1".equals(mType)) {
            TaskData data = RewardTask.getInstance().getTaskData();
            if (data == null) {
                ToastUtils.showToast("遇到错误，请重启APP");
                dismiss();
                return;
            }
            Intent intent = new Intent(getContext(), DownloadTaskActivity.class);
            intent.putExtra("url", data.getDown_path());
            intent.putExtra("pkg", data.getPackage_name());
            intent.putExtra("title", title);
            getContext().startActivity(intent);
        } else {
            AdSdk.showVideo(getContext(), false, new com.umeng.analytics.advert.listener.OnShowListener() {
                @Override
                public void onShow(final ATAdInfo atAdInfo, Activity activity) {
                    ToastUtils.showVideoToast(activity, AppManager.getInstance().getTips(1));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardTask.getInstance().setNetworkFirmType(atAdInfo.getNetworkFirmId());
                        }
                    }, 1000);
                }

                @Override
                public void onCLick() {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardTask.getInstance().setPlayerH5Ad(true);
                        }
                    }, 15 * 1000);
                }

                @Override
                public void onClosure(Result result) {
                    if (result.isValid()) {
                        Intent intent = new Intent(getContext(), RewardTaskActivity.class);
                        intent.putExtra("title", title);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private Handler getHandler() {
        if (mHandler == null) mHandler = new Handler(Looper.myLooper());
        return mHandler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_deLocker1:
                deBlock("纯净有码删减模式");
                break;
            case R.id.btn_deLocker2:
                deBlock("无码无删减模式");
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }


    @Override
    public void dismiss() {
        AppManager.getInstance().removeObserver(this);
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
        RewardTask.getInstance().reset();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof CmdObserver && arg != null && arg instanceof String && Constance.OBS_TASK_FINISHED.equals(arg)) {
            if (isShowing()) dismiss();
        }


    }
}
