/*
 * Static entry point for the ad layer. It starts the AnyThink SDK, then sends cache and show calls
 * for interstitial, rewarded video, splash and native stream ads to the matching helper singleton,
 * fetching the placement code from AdSdkCode on each call. Video and splash are shown by launching
 * an activity after the caller's listener has been stored in AdHelp. Interstitials pass the
 * listener straight to InsertHelp. A logging listener registered here is shared by the helpers
 * through AdHelp.
 */
package com.umeng.analytics.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anythink.core.api.ATCommonConfig;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.umeng.analytics.App;
import com.umeng.analytics.advert.help.AdHelp;
import com.umeng.analytics.advert.help.AdSdkCode;
import com.umeng.analytics.advert.help.ExpressHelp;
import com.umeng.analytics.advert.help.InsertHelp;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.help.SplashHelp;
import com.umeng.analytics.advert.help.VideoHelp;
import com.umeng.analytics.advert.listener.OnLoggerListener;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.advert.task.RewardTask;
import com.umeng.analytics.advert.view.AdSplashActivity;
import com.umeng.analytics.advert.view.AdVideoActivity;
import com.umeng.analytics.utils.DeviceUtils;
import com.umeng.analytics.utils.Utils;

public class AdSdk {

    /**
     * Ad type tags passed as the first argument of AdHelp.logger, so a logging listener can tell
     * which format an event came from; the helpers shown use INSERT and SPLASH.
     */
    public static final String AD_TYPE_STREAM = "1";
    public static final String AD_TYPE_INSERT = "2";
    public static final String AD_TYPE_BANNER = "3";
    public static final String AD_TYPE_VIDEO = "4";
    public static final String AD_TYPE_FULL_VIDEO = "5";
    public static final String AD_TYPE_SPLASH = "6";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 初始化广告SDK
     *
     * @param context 上下文对象
     */
    public static void initAdSdk(Context context) {
        // Uses the site id of the device channel as the market channel name.
        initAdSdk(context, DeviceUtils.getChannel().getSite_id());
    }

    /**
     * 初始化广告SDK
     *
     * @param context 上下文对象
     * @param channel 应用市场渠道名
     */
    public static void initAdSdk(Context context, String channel) {
        // 关闭初始化错误提示
        ATCommonConfig.isShowInitErrorTips = false;
        // 开启网络请求日志，正式包时关闭
        ATSDK.setNetworkLogDebug(App.getInstance().isDevelop());
        // 是否开启Logo
        ATSDK.setAdLogoVisible(App.getInstance().isDevelop());
        // 初始化广告SDK
        ATSDK.init(context, APP_ID, APP_KEY);
        // 设置渠道名
        ATSDK.setChannel(channel);
    }

    /**
     * 缓存插屏广告
     *
     * @param activity 上下文对象
     */
    public static void cacheInsert(Activity activity) {
        // The code is empty when no ad config is loaded; InsertHelp then stops before any request
        // and reports only to a listener left pending by an earlier showInsert.
        InsertHelp.getInstance().cache(activity, AdSdkCode.getInstance().getCoddInsert());
    }

    /**
     * 显示插屏广告
     *
     * @param activity 上下文对象
     * @param listener 监听，点击、关闭、显示
     */
    public static void showInsert(Activity activity, OnShowListener listener) {
        // InsertHelp answers the listener with one onClosure, either a priced Result when the ad
        // closes or an error Result.
        InsertHelp.getInstance().showInsert(activity, AdSdkCode.getInstance().getCoddInsert(), listener);
    }

    /**
     * 缓存激励视频广告
     *
     * @param activity 上下文对象
     */
    public static void cacheVideo(Activity activity) {
        VideoHelp.getInstance().cache(activity, AdSdkCode.getInstance().getCodeVideo());
    }

    public static void showVideo(Context context, OnShowListener listener) {
        // Defaults intercept to true, so the RewardTask check runs.
        showVideo(context, true, listener);
    }

    /**
     * 显示激励视频广告
     *
     * @param context   上下文对象
     * @param intercept 当前激励广告有拦截逻辑，需要拦截此处传true，不需要拦截本条逻辑则传false
     * @param listener  监听，点击、关闭、显示
     */
    public static void showVideo(Context context, boolean intercept, OnShowListener listener) {
        // When RewardTask stops this show, the listener still gets one onClosure, an error Result
        // "task intercept", and no activity is started.
        if (intercept && RewardTask.getInstance().isInterceptTask(context)) {
            if (listener != null) {
                listener.onClosure(new Result("task intercept"));
            }
            return;
        }
        // Registered before the activity starts; it replaces any listener still pending from an
        // earlier show, which then never gets its onClosure.
        AdHelp.getInstance().registerShowListener(listener);
        Intent intent = new Intent(context, AdVideoActivity.class);
        intent.putExtra("id", AdSdkCode.getInstance().getCodeVideo());
        intent.putExtra("intercept", intercept);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 缓存开屏广告
     */
    public static void cacheSplash() {
        // Splash loads with the application context held by App, so no activity is needed here.
        SplashHelp.getInstance().cache(AdSdkCode.getInstance().getCoddSplash());
    }

    /**
     * 显示开屏广告
     *
     * @param listener 监听，点击、关闭、显示
     */
    public static void showSplash(OnShowListener listener) {
        // The application context is used here, hence NEW_TASK below.
        AdHelp.getInstance().registerShowListener(listener);
        Context context = App.getInstance().getContext();
        Intent intent = new Intent(context, AdSplashActivity.class);
        intent.putExtra("id", AdSdkCode.getInstance().getCoddSplash());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 缓存信息流广告
     *
     * @param context 上下文对象
     */
    public static void cacheStream(Context context) {
        ExpressHelp.getInstance().cache(context, AdSdkCode.getInstance().getCoddStream());
    }

    /**
     * 获取该广告对象的错误码，映射SDK原有对应的错误码
     *
     * @param error AdError ad error
     * @return 错误码
     */
    public static int errorCode(AdError error) {
        // Converts the SDK's string code with Utils.parseInt; error must not be null, since
        // getCode is called on it directly.
        return Utils.parseInt(error.getCode());
    }

    /**
     * 注册打点监听，关联全局
     *
     * @param logger 打点监听处理
     */
    public static void registerOnLoggerListener(OnLoggerListener logger) {
        // Replaces any earlier logger; every helper's logger calls go to this one.
        AdHelp.getInstance().registerOnLoggerListener(logger);
    }
}
