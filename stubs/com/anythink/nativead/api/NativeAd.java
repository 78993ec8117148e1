// Stand-in for the ad SDK's native ad (the real SDK is not served); renders a plain "广告" block with a
// "关闭" button, reports impression on prepare, click on tap and the close button to the dislike listener.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {

    private final ATAdInfo info = new ATAdInfo();
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    // Impression is reported by prepare.
    public void manualImpressionTrack() {
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * This is always true here, while the real ad reports whether it is an express ad.
     */
    public boolean isNativeExpress() {
        return true;
    }

    /**
     * The selfRenderView is ignored, and this method builds its own two blocks.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        float density = view.getResources().getDisplayMetrics().density;
        TextView ad = new TextView(view.getContext());
        ad.setText("广告");
        ad.setTextColor(Color.parseColor("#212121"));
        ad.setBackgroundColor(Color.parseColor("#FFE0B2"));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onAdClicked(view, info);
            }
        });
        view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (80 * density)));
        TextView close = new TextView(view.getContext());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.parseColor("#757575"));
        close.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo info) {
        if (eventListener != null) {
            eventListener.onAdImpressed(view, this.info);
        }
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
