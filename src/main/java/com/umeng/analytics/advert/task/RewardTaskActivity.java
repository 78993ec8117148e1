package com.umeng.analytics.advert.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.umeng.analytics.App;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.manager.CmdObserver;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.bean.TaskData;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.ToastUtils;
import com.umeng.analytics.utils.Utils;
import com.umeng.analytics.widget.GifImageView;

import app.log.Logger;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class RewardTaskActivity extends BaseActivity implements View.OnClickListener, Observer {
    private int MAX_STEP = 3;
    public static final int TRY_APP_TIME = 15;
    private Handler mHandler;
    private boolean isPlayVideo = true;
    private boolean isReport = false;
    private boolean isFinished = false;
    private String mTitle = "无码无删减模式";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setForbidShowVip(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_reward);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        AppManager.getInstance().addObserver(this);
        RewardTask.getInstance().setTaskPackage(null);
        View navBar = findViewById(R.id.status_bar);
        navBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getApplicationContext());

        findViewById(R.id.step1).setOnClickListener(this);
        findViewById(R.id.step2).setOnClickListener(this);
        findViewById(R.id.step3).setOnClickListener(this);
        findViewById(R.id.btn_status).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        String title = getIntent().getStringExtra("title");
        mTitle = TextUtils.isEmpty(title) ? mTitle : title;
        ((TextView) findViewById(R.id.tv_title)).setText(String.format("%S浏览模式设置步骤", mTitle));
        ((TextView) findViewById(R.id.tv_step)).setText(String.format("完成以下%s步，即可完成%s设置", MAX_STEP, mTitle));
        UserData.reportTaskUV("8", null);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFinished) return;
        updateStep(-1);
    }

    private void updateStep(int step) {
        Logger.debug("updateStep-->step1:" + step);
        if (-1 == step) step = checkedStatus();
        isFinished = MAX_STEP == step;
        TextView step1View = findViewById(R.id.btn_step1);
        TextView step2View = findViewById(R.id.btn_step2);
        TextView step3View = findViewById(R.id.btn_step3);
        TextView statusView = findViewById(R.id.btn_status);
        GifImageView gifView = findViewById(R.id.git_image);

        statusView.setText(Utils.htmlText(String.format("还差<font color='#F7C64C'>%s步</font>即可令系统参数生效", MAX_STEP - step)));
        statusView.setEnabled(false);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
        int marginRight = ScreenUtils.dip2px(16);
        switch (step) {
            case 1:
                step1View.setText("已完成");
                step2View.setText("去完成");
                step3View.setText("去完成");
                step1View.setSelected(true);
                step2View.setSelected(false);
                step3View.setSelected(false);
                statusView.setSelected(false);
                statusView.setEnabled(false);
                layoutParams.setMargins(0, ScreenUtils.dip2px(152), marginRight, 0);
                break;
            case 2:
                step1View.setText("已完成");
                step2View.setText("已完成");
                step3View.setText("去完成");
                step1View.setSelected(true);
                step2View.setSelected(true);
                step3View.setSelected(false);
                statusView.setSelected(false);
                statusView.setEnabled(false);
                layoutParams.setMargins(0, ScreenUtils.dip2px(209), marginRight, 0);
                break;
            case 3:
                step1View.setText("已完成");
                step2View.setText("已完成");
                step3View.setText("已完成");
                step1View.setSelected(true);
                step2View.setSelected(true);
                step3View.setSelected(true);
                gifView.setImageResource(0);
                statusView.setSelected(true);
                statusView.setEnabled(true);
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            default:
                step1View.setText("去完成");
                step2View.setText("去完成");
                step3View.setText("去完成");
                step1View.setSelected(false);
                step2View.setSelected(false);
                step3View.setSelected(false);
                statusView.setSelected(false);
                statusView.setEnabled(false);
                layoutParams.setMargins(0, ScreenUtils.dip2px(95), marginRight, 0);
                break;
        }
        gifView.setLayoutParams(layoutParams);

        if (MAX_STEP == step) {
            isFinished = true;
            if (!isReport) reportSuccess(true);
        }
    }

    private Handler getHandler() {
        if (mHandler == null) mHandler = new Handler(Looper.myLooper());
        return mHandler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.step1:
            case R.id.step2:
            case R.id.step3:
                playerVideo();
                break;
            case R.id.btn_status:
                close();
                break;
        }
    }


    private void close() {
        if (isFinished) {
            if (isReport) {
                finish();
            } else {
                reportSuccess(true);
            }
        } else {
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (isFinished) {
            ToastUtils.showToast(String.format("%s模式设置完成,继续阅读", mTitle));
            AppManager.getInstance().notifyObserver(Constance.OBS_TASK_FINISHED);
        }
    }

    private void playerVideo() {
        int status = checkedStatus();
        updateStep(status);
        if (3 == status) {
            // updateStep has already sent the report.
            return;
        }

        if (2 == status) {
            String packName = RewardTask.getInstance().getLastPackageName();
            Utils.startApp(packName);
            UserData.reportTaskUV("12", null);
            return;
        }

        File file = RewardTask.getInstance().existDownloadApk();
        if (Utils.isValidApk(file)) {
            Utils.installApk(file);
            UserData.reportTaskUV("10", null);
            return;
        }

        AdSdk.showVideo(this, false, new OnShowListener() {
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

            }
        });
    }


    private int checkedStatus() {
        String packageName = RewardTask.getInstance().getLastPackageName();
        File file = RewardTask.getInstance().existDownloadApk();
        int time = App.getInstance().getBackRunSecond();
        boolean result = RewardTask.getInstance().isPlayerH5Ad();
        if (!TextUtils.isEmpty(packageName) && time >= TRY_APP_TIME) {
            return 3;
        } else if (!TextUtils.isEmpty(packageName)) {
            return 2;
        } else if (isPlayVideo && file == null && result) {
            return 3;
        } else {
            String apkPackage = RewardTask.getInstance().getPackageByFile(file);
            if (!TextUtils.isEmpty(apkPackage) && Utils.isInstallApk(apkPackage)) {
                RewardTask.getInstance().setLastPackageName(apkPackage);
                return 2;
            } else if (isPlayVideo) {
                return 1;
            }
        }
        return 0;
    }


    @Override
    public void onDestroy() {
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        RewardTask.getInstance().reset();
        AppManager.getInstance().removeObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof CmdObserver && arg != null && arg instanceof String && Constance.OBS_TASK_INSTALL.equals(arg)) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.removeMessages(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }


    private void reportSuccess(final boolean isFinish) {
        UserData.reportTaskUV("13", null);
        UserData.reportTaskStatus("1", new OnHttpCallback<TaskData>() {

            @Override
            public void onSuccess(TaskData data) {
                isReport = true;
                closeLoadingDialog();
                if (isFinish) finish();
            }

            @Override
            public void onRequest() {
                showLoadingDialog("任务完成中...");
            }

            @Override
            public void onError(int code, String details) {
                closeLoadingDialog();
                ToastUtils.showToast(details);
                if (isFinish) finish();
            }
        });
    }


}
