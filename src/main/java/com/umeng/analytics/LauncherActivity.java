/*
 * Runs the startup steps one after another, each starting only inside the previous one's callback:
 * the oaid lookup, the host check, the app config request, the auto login and then the splash ad.
 * When the splash ad closes, the activity opens MainActivity and finishes itself. Next calls the
 * following step on success and on error alike, so a failed request never stops startup.
 */
package com.umeng.analytics;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.net.request.HostChecked;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.OaidHelp;

/**
 * 启动页：oaid、域名检测、配置、游客登录、开屏广告，然后进入首页
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The oaid value is not used here; the lookup only has to finish before the host check
        // starts.
        new OaidHelp().getOaid(this, oaid -> new HostChecked().start(() ->
                AppData.appConfig(new Next<>(() ->
                        AppData.autoLogin(new Next<>(this::showSplash))))));
    }

    private void showSplash() {
        AdSdk.showSplash(new OnShowListener() {
            @Override
            public void onClosure(Result result) {
                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * 成功或失败都进入下一步
     */
    private static class Next<T> implements OnHttpCallback<T> {

        private final Runnable mNext;

        Next(Runnable next) {
            mNext = next;
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onSuccess(T t) {
            mNext.run();
        }

        @Override
        public void onError(int code, String msg) {
            mNext.run();
        }
    }
}
