/*
 * Base for the two upsell fragments. setUserData fills the shared header from the app's
 * SuperConfig, controls the close button and ends the activity if the user is already VIP. Tapping
 * the root view plays a rewarded video. A valid result calls UserData.receiveVip with this
 * fragment as its callback, so onRequest, onSuccess and onError below receive that grant's
 * outcome. After a grant succeeds the user info is fetched again, and only then does the
 * subclass's deBlockingFinished run.
 */
package com.umeng.analytics.user.ui;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseFragment;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.bean.SuperConfig;
import com.umeng.analytics.user.bean.UserInfo;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.DeviceUtils;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.ToastUtils;
import com.umeng.analytics.utils.Utils;
import com.umeng.analytics.widget.CustomTextSpan;

import java.util.List;

public abstract class SuperBase extends BaseFragment implements View.OnClickListener, OnHttpCallback<Object> {

    /**
     * Each attribute entry is a "start,end" pair of character offsets into content, so "0,4"
     * styles the first four characters with CustomTextSpan. A malformed entry, a null list or an
     * out-of-range offset throws. The catch then stops adding spans, but finally still sets the
     * text, so any spans applied before the failure are kept.
     */
    private void setAttributeText(SuperConfig.TipsAttributeSet tipsAttributeSet) {
        if (tipsAttributeSet == null) return;
        SpannableString spannableString = new SpannableString(tipsAttributeSet.getContent());
        try {
            List<String> attribute = tipsAttributeSet.getAttribute();
            for (int i = 0; i < attribute.size(); i++) {
                String[] split = attribute.get(i).split(",");
                int start = Utils.parseInt(split[0]);
                int end = Utils.parseInt(split[1]);
                spannableString.setSpan(new CustomTextSpan(getContext(), false), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            ((TextView) findViewById(R.id.super_subtitle)).setText(spannableString);
        }
    }

    /**
     * isShowClose only matters when the config allows closing and delayCloseTime is above zero.
     * When it is false the close button stays visible from the start.
     */
    public void setUserData(boolean isShowClose) {
        SuperConfig super_config = AppManager.getInstance().getAppConfig().getSuper_config();
        // Sizes the spacer to the system status bar height so the header sits below it when the
        // activity draws full-screen.
        findViewById(R.id.super_status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        findViewById(R.id.root_view).setOnClickListener(this);
        ((TextView) findViewById(R.id.super_title)).setText(DeviceUtils.getAppName());
        final View btnClose = findViewById(R.id.super_back);
        btnClose.setOnClickListener(this);
        if (super_config != null) {
            int time = super_config.getDelayCloseTime();
            if (super_config.isShowClose()) {
                // With delayCloseTime 3, for example, the button is hidden and then shown again
                // after 3 × 1000 = 3000 ms.
                if (time > 0 && isShowClose) {
                    btnClose.setVisibility(View.GONE);
                    btnClose.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task can fire after the screen has begun closing. The
                            // isFinishing check keeps it from touching the view in that case.
                            if (btnClose != null && !isFinishing()) {
                                btnClose.setVisibility(View.VISIBLE);
                            }
                        }
                    }, time * 1000);
                }
            } else {
                // When the config disables closing, the button stays hidden. Because the container
                // swallows the back key, the page can then only end through a grant.
                btnClose.setVisibility(View.GONE);
            }
            setAttributeText(super_config.getAttributeSet());
        }
        // This runs after the views are filled, so a user who is already VIP sees the activity
        // finish instead of the offer.
        if (UserManager.getInstance().isCartoonVip()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.super_back) {
            getActivity().finish();
        } else if (id == R.id.root_view) {
            // The whole root view acts as the unlock button. Each tap requests a new video.
            AdSdk.showVideo(getContext(), new OnShowListener() {
                @Override
                public void onShow(ATAdInfo adInfo, Activity activity) {
                    ToastUtils.showVideoToast(activity, AppManager.getInstance().getTips(0));
                }

                @Override
                public void onClosure(Result result) {
                    // Only a result reporting isValid leads to receiveVip. Any other result ends
                    // without a grant or a message.
                    if (result.isValid()) {
                        UserData.receiveVip(SuperBase.this);
                    }
                }
            });
        }
    }

    public abstract void deBlockingFinished();

    @Override
    public void onRequest() {
        showLoadingDialog("解锁中,请稍等...");
    }

    @Override
    public void onSuccess(Object o) {
        // Confirms the grant by fetching the user info again, so deBlockingFinished runs only
        // after this second request succeeds. The first loading dialog is not closed here; this
        // request's onRequest shows a new message instead.
        UserData.userInfo(new OnHttpCallback<UserInfo>() {
            @Override
            public void onRequest() {
                showLoadingDialog("解锁确认中...");
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                closeLoadingDialog();
                deBlockingFinished();
            }

            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onError(int code, String msg) {
        closeLoadingDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
