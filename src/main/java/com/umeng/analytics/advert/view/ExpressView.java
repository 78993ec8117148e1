/*
 * Shows a native feed ad inside a container view. showExpress overloads fill in screen width and
 * the default stream ID, then ask ExpressHelp for an ad with this view as callback. onSuccess
 * empties the container, routes impression, click and close-button events to the OnShowListener,
 * adds a fresh ATNativeAdView and prepares the ad in it. Load or setup failures only empty the
 * container, and the latest ad is destroyed when the view detaches.
 */
package com.umeng.analytics.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.help.AdSdkCode;
import com.umeng.analytics.advert.help.ExpressHelp;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.utils.ScreenUtils;

/**
 * @Description 原生信息流广告View
 */
public class ExpressView extends FrameLayout implements ExpressHelp.OnExpressListener {


    /**
     * Looked up in showExpress, so it is null until the first call; removeExpress checks for that.
     */
    private FrameLayout mContainer;
    /**
     * Latest ad from onSuccess, replaced on each success and destroyed on detach.
     */
    private NativeAd mNativeAd;
    /**
     * May be null; every event callback checks it before use.
     */
    private OnShowListener mListener;

    public ExpressView(Context context) {
        this(context, null);
    }

    public ExpressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_express_layout, this);
    }

    public void showExpress() {
        showExpress(null);
    }

    public void showExpress(OnShowListener onShowListener) {
        showExpress(ScreenUtils.getScreenWidth(), onShowListener);
    }

    public void showExpress(int width, OnShowListener onShowListener) {
        showExpress(AdSdkCode.getInstance().getCoddStream(), width, onShowListener);
    }

    public void showExpress(String id, int width, OnShowListener onShowListener) {
        mListener = onShowListener;
        // The layout inflated in the constructor supplies this container.
        mContainer = findViewById(R.id.express_container);
        ExpressHelp.getInstance().getExpress(getContext(), id, width, ExpressView.this);
    }

    private void removeExpress() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Only empties the container; the listener gets no callback on failure.
        removeExpress();
    }

    @Override
    public void onSuccess(NativeAd nativeAd) {
        removeExpress();
        mNativeAd = nativeAd;
        if (mNativeAd != null) {
            try {
                // Impression tracking is requested manually before the view is prepared.
                mNativeAd.manualImpressionTrack();
                mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                    @Override
                    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean isSuccess) {

                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {

                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {

                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {

                    }

                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                        if (mListener != null) {
                            mListener.onShow(entity);
                        }
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                        if (mListener != null) {
                            mListener.onCLick();
                        }
                    }
                });
                mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // Closing via the dislike button removes the ad view before reporting
                        // closure.
                        removeExpress();
                        if (mListener != null) {
                            // Same two-argument constructor AdVideoActivity fills with price and
                            // reward flag; here price 0 and true.
                            mListener.onClosure(new Result(0, true));
                        }
                    }
                });
                // A new ad view is created on each success, since removeExpress has already
                // emptied the container.
                ATNativeAdView atNativeAdView = new ATNativeAdView(getContext());
                //准备展示广告的信息。
                ATNativePrepareExInfo atNativePrepareExInfo = new ATNativePrepareExInfo();

                //把ATNativeAdView添加到本View中。
                mContainer.addView(atNativeAdView);

                //准备展示广告。

                if (mNativeAd.isNativeExpress()) {
                    //如果是模版广告，则调用如下接口：
                    mNativeAd.renderAdContainer(atNativeAdView, null);
                }
                // prepare runs for both template and self-rendered ads; template ads are
                // additionally rendered into the container first.
                mNativeAd.prepare(atNativeAdView, atNativePrepareExInfo);
            } catch (Throwable e) {
                // Any failure while wiring or preparing goes to onError, which empties the
                // container; the message may be null.
                e.printStackTrace();
                onError(0, e.getMessage());
            }
        } else {
            // A null ad is handled as a load error.
            onError(0, "unknown ad");
        }
    }
}
