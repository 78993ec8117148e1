/*
 * Guides the user through a two-step task for the app whose package comes in the intent, then
 * reports the task as done to the server. First the app must be downloaded and installed; then
 * App's background run time must reach TRY_APP_TIME. updateStep turns checkedStatus into a step
 * count, redraws the buttons and reports success once MAX_STEP is reached. Download progress comes
 * back through the OnDownloadListener callbacks onto step 1's button. onResume checks again when
 * the user returns from the installer or the opened app. finish shows a completion toast and
 * notifies observers only when the task is finished.
 */
package com.umeng.analytics.advert.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.App;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.net.http.OnDownloadListener;
import com.umeng.analytics.net.http.download.DownloadSingle;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.bean.TaskData;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.ToastUtils;
import com.umeng.analytics.utils.Utils;
import com.umeng.analytics.widget.GifImageView;

import java.io.File;

public class DownloadTaskActivity extends BaseActivity implements View.OnClickListener, OnDownloadListener {
    /**
     * Equals the highest value checkedStatus returns; completion is status == MAX_STEP, and the
     * steps left are shown as MAX_STEP - status.
     */
    private int MAX_STEP = 2;
    /**
     * Threshold in seconds, compared with App.getBackRunSecond.
     */
    private static final int TRY_APP_TIME = 15;
    /**
     * Set by updateStep when the status reaches MAX_STEP; once true, onResume stops checking and
     * close tries to report before leaving.
     */
    private boolean isFinished = false;

    private String mPath;
    private String mPackageName;
    private String mTitle = "无码无删减模式";
    private TextView mBtnStep1;

    /**
     * True only after the server accepted the report; it prevents a second report and lets close
     * simply finish.
     */
    private boolean isReport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is set before the base class runs its creation
        // logic.
        setForbidShowVip(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_download);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();

        // The page draws under the status bar, so this placeholder view is sized to the real
        // status bar height.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getApplicationContext());

        findViewById(R.id.step1).setOnClickListener(this);
        findViewById(R.id.step2).setOnClickListener(this);

        findViewById(R.id.btn_status).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        Intent intent = getIntent();
        mPath = intent.getStringExtra("url");
        mPackageName = intent.getStringExtra("pkg");

        String title = intent.getStringExtra("title");
        // Keeps the default title when the extra is missing or empty.
        mTitle = TextUtils.isEmpty(title) ? mTitle : title;

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(String.format("%s浏览模式设置步骤", mTitle));

        TextView tvStep = (TextView) findViewById(R.id.tv_step);
        tvStep.setText(String.format("完成以下%s步，即可完成%s设置", MAX_STEP, mTitle));

        // Registers the task package with RewardTask so that isCpaTask can match it.
        RewardTask.getInstance().setTaskPackage(mPackageName);

        updateStep();

        UserData.reportTaskUV("14", null);
    }

    /**
     * Example: installed with backRunTime 9 gives 1, installed with 20 gives 2, and not installed
     * gives 0 whatever the time.
     */
    private int checkedStatus() {
        boolean isInstalled = Utils.isInstallApk(mPackageName);
        int backRunTime = App.getInstance().getBackRunSecond();
        if (isInstalled) {
            if (backRunTime < TRY_APP_TIME) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Both step rows start the same download flow, and both the status button and back try to
        // close.
        switch (v.getId()) {
            case R.id.step1:
            case R.id.step2:
                download();
                break;
            case R.id.btn_status:
            case R.id.btn_back:
                close();
                break;
        }
    }

    /**
     * Taps are ignored while a download runs. If the app is already installed, it is launched
     * instead (event "17"), which is how step 2 gets done.
     */
    private void download() {
        if (DownloadSingle.getInstance().isDownload()) {
            return;
        }
        if (Utils.isInstallApk(mPackageName)) {
            Utils.startApp(mPackageName);
            UserData.reportTaskUV("17", null);
            return;
        }
        DownloadSingle.getInstance().download(mPath, this);
        UserData.reportTaskUV("15", null);
    }

    /**
     * A finished task not yet reported goes through reportSuccess(true), which finishes the
     * activity whether the report succeeds or fails; an unfinished task just leaves.
     */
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

    /**
     * finishActivity decides whether either server response closes the page; only onSuccess sets
     * isReport, so after a failure close reports again.
     */
    private void reportSuccess(boolean finishActivity) {
        UserData.reportTaskUV("18", null);
        UserData.reportTaskStatus("1", new OnHttpCallback<TaskData>() {
            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                ToastUtils.showToast(msg);
                if (finishActivity) {
                    finish();
                }
            }

            @Override
            public void onRequest() {
                showLoadingDialog("任务完成中...");
            }

            @Override
            public void onSuccess(TaskData data) {
                isReport = true;
                closeLoadingDialog();
                if (finishActivity) {
                    finish();
                }
            }
        });
    }

    /**
     * The toast and observer notice follow super.finish and happen only when isFinished, so
     * leaving an unfinished task sends neither.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFinished) {
            ToastUtils.showToast(String.format("%s模式设置完成,继续阅读", mTitle));
            AppManager.getInstance().notifyObserver(Constance.OBS_TASK_FINISHED);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isDownload = DownloadSingle.getInstance().isDownload();
        if (isFinished) {
            return;
        }
        // Skips the check while a download runs, because updateStep would overwrite the progress
        // text on the step 1 button.
        if (!isDownload) {
            updateStep();
        }
    }

    /**
     * Example: status 1 marks step 1 done and step 2 pending, and shows 2 - 1 = 1 step left.
     */
    private void updateStep() {
        int status = checkedStatus();
        isFinished = MAX_STEP == status;

        // mBtnStep1 is first assigned here; onCreated calls updateStep before any click, so the
        // download callbacks always find it set.
        mBtnStep1 = (TextView) findViewById(R.id.btn_step1);
        TextView btnStep2 = (TextView) findViewById(R.id.btn_step2);
        TextView btnStatus = (TextView) findViewById(R.id.btn_status);
        GifImageView gifImage = (GifImageView) findViewById(R.id.git_image);

        // Status 0 shows 2 steps left and status 1 shows 1; status 2 shows 0.
        btnStatus.setText(Utils.htmlText(String.format("还差<font color='#F7C64C'>%s步</font>即可令系统参数生效", MAX_STEP - status)));
        // The status button is enabled only in case 2, so it works as a close button only after
        // completion.
        btnStatus.setEnabled(false);

        int left16Px = ScreenUtils.dip2px(16);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifImage.getLayoutParams();
        // The gif's top margin follows the status: 95dp at status 0, 152dp at status 1; at status
        // 2 the image and margins are cleared.
        switch (status) {
            case 2:
                mBtnStep1.setText("已完成");
                btnStep2.setText("已完成");
                mBtnStep1.setSelected(true);
                btnStep2.setSelected(true);
                gifImage.setImageResource(0);
                btnStatus.setSelected(true);
                btnStatus.setEnabled(true);
                params.setMargins(0, 0, 0, 0);
                break;
            case 1:
                mBtnStep1.setText("已完成");
                btnStep2.setText("去完成");
                mBtnStep1.setSelected(true);
                btnStep2.setSelected(false);
                btnStatus.setSelected(false);
                btnStatus.setEnabled(false);
                params.setMargins(0, ScreenUtils.dip2px(152), left16Px, 0);
                break;
            default:
                mBtnStep1.setText("去完成");
                btnStep2.setText("去完成");
                mBtnStep1.setSelected(false);
                btnStep2.setSelected(false);
                btnStatus.setSelected(false);
                btnStatus.setEnabled(false);
                params.setMargins(0, ScreenUtils.dip2px(95), left16Px, 0);
                break;
        }
        gifImage.setLayoutParams(params);

        // Reaching the last step reports success at once, and reportSuccess(true) then closes the
        // page without a tap; isReport keeps a later check from reporting twice.
        if (MAX_STEP == status) {
            isFinished = true;
            if (!isReport) {
                reportSuccess(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the shared download when the page goes away, so callbacks no longer reach this
        // activity's views.
        DownloadSingle.getInstance().onStop();
        super.onDestroy();
    }

    @Override
    public void onProgress(int progress) {
        // Progress is shown as a percentage in place of step 1's label.
        mBtnStep1.setText(progress+"%");
    }

    @Override
    public void onSuccess(File file) {
        // Hands the file to the installer; the install is detected later by onResume through
        // updateStep.
        mBtnStep1.setText("安装");
        Utils.installApk(file);
    }

    @Override
    public void onFailed(String error) {
        // Restores step 1's pending label so the user can tap to try again.
        mBtnStep1.setText("去完成");
        ToastUtils.showToast(error);
    }
}
