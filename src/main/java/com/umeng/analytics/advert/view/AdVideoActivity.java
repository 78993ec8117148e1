/*
 * Loads and shows a rewarded video. onCreated reads the ad code and intercept flag from the
 * intent, registers for activity lifecycle callbacks so the ad network's activity can be captured,
 * and asks VideoHelp for the video. VideoHelp's onSuccess shows it through ATRewardVideoAutoAd
 * with mEventListener, whose callbacks record click, reward, eCPM and network firm ID and may
 * report task status. The close button and the ad's close event both end in finish, which packs
 * these fields into a Result for AdHelp.onClose.
 */
package com.umeng.analytics.advert.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.umeng.analytics.App;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.AdHelp;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.help.VideoHelp;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.bean.TaskData;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.widget.LoadingView;

/**
 * @Description 激励视频页面,先加载视频,加载成功后展示
 */
public class AdVideoActivity extends BaseActivity implements View.OnClickListener,
        VideoHelp.OnVideoListener, Application.ActivityLifecycleCallbacks {

    /**
     * Set only by onReward, but finish reports a reward anyway in develop mode.
     */
    private boolean isReward = false;
    private boolean isClick;
    private double mPrice;
    /**
     * Last load or play failure message; it goes into the Result and is cleared in finish.
     */
    private String mError;
    private int mNetworkFirmId;
    private boolean isShowIng;
    /**
     * Ad SDK activity captured by onActivityCreated and passed to the second adShow overload;
     * stays null if no matching activity was created.
     */
    private Activity mAdActivity;
    private LoadingView mLoadingView;
    private String mAdCode;
    private boolean mInterceptTask;                 //是否拦截任务处理

    /**
     * Guards reportTaskNum against duplicate sends; it becomes true as soon as a request starts.
     */
    private boolean isReportTask;

    /**
     * Both play start and reward call reportTaskNum, so the isReportTask guard is what keeps a
     * second trigger from sending again.
     */
    private ATRewardVideoAutoEventListener mEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            AdHelp.getInstance().logger(AdSdk.AD_TYPE_VIDEO, "3");
            AdHelp.getInstance().adShow(atAdInfo);
            AdHelp.getInstance().adShow(atAdInfo, mAdActivity);
            reportTaskNum();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            AdHelp.getInstance().logger(AdSdk.AD_TYPE_VIDEO, "4", AdSdk.errorCode(adError), adError.getFullErrorInfo());
            // The message stays on the loading view; the activity is not finished here, so the
            // user leaves through the close button.
            error(adError.getFullErrorInfo());      //展示失败
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // Closing the ad ends the activity, and the overridden finish builds and delivers the
            // Result.
            finish();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            isClick = true;
            AdHelp.getInstance().adClick();
            // With interception on, the click UV report is skipped; task status is sent from
            // reportTaskNum instead.
            if (!mInterceptTask) {
                UserData.reportTaskUV("9", null);
            }
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            isReward = true;
            // Captured here so finish can report network and price, e.g. an eCPM of 1.5 becomes
            // the Result price 1.5.
            mNetworkFirmId = atAdInfo.getNetworkFirmId();
            mPrice = atAdInfo.getEcpm();
            reportTaskNum();
        }
    };


    /**
     * Stores the message for finish and shows it on the loading view.
     */
    private void error(String error) {
        mError = error;
        mLoadingView.showErrorStatus(error);
    }

    /**
     * Sends the task status only for an intercepted task not yet reported. The flag is set while
     * the request runs and cleared on failure, so a failed request is sent again on the next
     * trigger (play start or reward).
     */
    private void reportTaskNum() {
        if (!isReportTask && mInterceptTask) {      //只在拦截任务时上报一次
            UserData.reportTaskStatus("1", new OnHttpCallback<TaskData>() {
                @Override
                public void onRequest() {
                    isReportTask = true;
                }

                @Override
                public void onSuccess(TaskData taskData) {
                    isReportTask = true;
                }

                @Override
                public void onError(int code, String error) {
                    isReportTask = false;
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Values are copied to locals and the fields reset, so a second finish call after onReward
        // with eCPM 1.5 reports price 0 and no reward (outside develop mode) instead of repeating
        // Result(1.5, true).
        double price = mPrice;
        // Develop mode always counts as rewarded, which covers the develop path in onCreated where
        // no ad is shown.
        boolean isReward = App.getInstance().isDevelop() || this.isReward;
        boolean isClick = this.isClick;
        String err = mError;
        int networkFirmId = mNetworkFirmId;
        mPrice = 0;
        this.isReward = false;
        mError = null;
        mNetworkFirmId = 0;
        Result result = new Result(price, isReward);
        result.setAdnPlatform(networkFirmId);
        result.setClick(isClick);
        result.setError(err);
        AdHelp.getInstance().onClose(result);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only activities of these two ad SDK base types are recorded; the last one created
        // replaces any earlier one.
        if (activity instanceof BaseProxyActivity) {
            mAdActivity = activity;
            return;
        }
        if (activity instanceof ADActivity) {
            mAdActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during creation.
        setForbidShowVip(true);
        super.onCreate(savedInstanceState);
        useFullScreenStatusBar();
        setContentView(R.layout.activity_video);
        ScreenUtils.useTransparent(this, true);
    }

    @Override
    public void onCreated() {
        mLoadingView = findViewById(R.id.loading_view);
        mLoadingView.showLoadingStatus();
        findViewById(R.id.bt_close).setOnClickListener(this);
        // May be null; it is passed as-is to VideoHelp and to show.
        mAdCode = getIntent().getStringExtra("id");
        // Defaults to true when the extra is absent.
        mInterceptTask = getIntent().getBooleanExtra("intercept", true);
        if (App.getInstance().isDevelop() && mInterceptTask) {              //调试模式下拦截任务的视频不展示广告
            // The error is stored so finish reports it, and task status is still sent because no
            // ad play will trigger it.
            error("develop model");
            reportTaskNum();
            return;
        }
        getApplication().registerActivityLifecycleCallbacks(this);          //记录广告页面,展示时需要
        // Lifecycle callbacks are registered before loading so the ad activity launched by show is
        // captured.
        VideoHelp.getInstance().getVideo(this, mAdCode, this);
    }


    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onError(int errorCode, String error) {
        error(error);
    }

    @Override
    public void onSuccess() {
        // A repeated success callback does not show the ad twice; if the activity is already
        // finishing, the flag is still set and nothing is shown.
        if (isShowIng) {
            return;
        }
        isShowIng = true;
        if (!isFinishing()) {
            ATRewardVideoAutoAd.show(this, mAdCode, mEventListener);
            return;
        }
    }
}
