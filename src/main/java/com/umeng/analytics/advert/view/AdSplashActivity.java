/*
 * Hosts a full-screen splash ad. onCreate sets the layout, then onCreated finds the SplashView and
 * starts it with a listener that forwards show and click events to AdHelp. On closure, the
 * listener finishes the activity and then passes the closure Result to AdHelp.
 */
package com.umeng.analytics.advert.view;

import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.help.AdHelp;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseActivity;

/**
 * @Description 开屏广告页面,一直显示直到广告关闭
 */
public class AdSplashActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class creates the
        // activity.
        setForbidShowVip(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        SplashView splashView = findViewById(R.id.splash_view);
        splashView.showSplash(new OnShowListener() {
            @Override
            public void onShow(ATAdInfo info) {
                AdHelp.getInstance().adShow(info);
            }

            @Override
            public void onCLick() {
                AdHelp.getInstance().adClick();
            }

            @Override
            public void onClosure(Result result) {
                // SplashView clears its listener before calling onClosure, so this runs once per
                // showSplash and finish is not repeated.
                finish();
                AdHelp.getInstance().onClose(result);
            }
        });
    }

    // 屏蔽返回键,广告关闭前不能退出
    @Override
    public void onBackPressed() {

    }

}
