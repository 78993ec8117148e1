package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qq.e.ads.ADActivity;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.advert.view.AdSplashActivity;
import com.umeng.analytics.advert.view.AdVideoActivity;
import com.umeng.analytics.advert.view.ExpressView;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.bean.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J13: splash, interstitial, rewarded video and native ads, their closure Results and their events. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records what an ad reports to its listener. */
    static class Seen extends OnShowListener {
        int shows;
        Result result;
        Runnable onShow;

        @Override
        public void onShow(ATAdInfo adInfo) {
            shows++;
            if (onShow != null) {
                onShow.run();
            }
        }

        @Override
        public void onClosure(Result result) {
            assertNull("one closure only", this.result);
            this.result = result;
        }
    }

    @Test
    public void splashClosesWithResult() {
        Host.start();
        Seen seen = new Seen();
        AdSdk.showSplash(seen);
        Activity splash = Host.follow(AdSplashActivity.class);
        assertTrue(Host.until(() -> seen.result != null));
        assertTrue(splash.isFinishing());
        assertTrue(seen.result.isValid());
        assertEquals(1.0, seen.result.getPrice(), 0);
        assertNull(seen.result.getError());
        assertLogged("6", "1");
        assertLogged("6", "3");

        // a config without a splash placement closes the page at once with an error Result
        JsonObject config = new Gson().toJsonTree(AppManager.getInstance().getAppConfig()).getAsJsonObject();
        config.getAsJsonObject("ad_code_config").remove("ad_splash");
        AppManager.getInstance().setAppConfig(new Gson().fromJson(config, AppConfig.class));
        Seen failed = new Seen();
        AdSdk.showSplash(failed);
        splash = Host.follow(AdSplashActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(failed.result.isValid());
        assertEquals("ID无效", failed.result.getError());
    }

    @Test
    public void interstitialDoesNotOverlapTabChange() {
        MainActivity main = Host.start();
        BottomNavigationView tabs = main.findViewById(R.id.tab_navigation);
        Seen seen = new Seen();
        // a tab change while the interstitial is on screen must not show another one
        seen.onShow = () -> tabs.setSelectedItemId(R.id.navigation_book);
        AdSdk.showInsert(main, seen);
        assertTrue(Host.until(() -> seen.result != null));
        assertEquals(1, seen.shows);
        assertTrue(seen.result.isValid());
        assertEquals(1.0, seen.result.getPrice(), 0);
        assertEquals(15, seen.result.getAdnPlatform());
        assertLogged("2", "1");
        assertLogged("2", "3");
    }

    @Test
    public void rewardedVideoResultFollowsReward() {
        MainActivity main = Host.start();
        Seen seen = new Seen();
        AdSdk.showVideo(main, false, seen);
        AdVideoActivity page = Host.follow(AdVideoActivity.class);
        Host.follow(ADActivity.class);
        assertTrue(Host.until(() -> seen.result != null));
        assertTrue(page.isFinishing());
        assertTrue(seen.result.isValid());
        assertEquals(1.0, seen.result.getPrice(), 0);
        assertEquals(15, seen.result.getAdnPlatform());
        assertLogged("4", "1");
        assertLogged("4", "3");

        // closed on its loading page, before any reward
        Seen closed = new Seen();
        AdSdk.showVideo(main, false, closed);
        page = Host.follow(AdVideoActivity.class);
        page.findViewById(R.id.bt_close).performClick();
        assertTrue(page.isFinishing());
        assertFalse(closed.result.isValid());
        assertEquals(0, closed.result.getPrice(), 0);
        assertEquals(0, closed.shows);
    }

    @Test
    public void nativeAdFillsExpressViewAndCloses() {
        MainActivity main = Host.start();
        BottomNavigationView tabs = main.findViewById(R.id.tab_navigation);
        tabs.setSelectedItemId(R.id.navigation_mine);
        ExpressView express = main.findViewById(R.id.express_view);
        assertTrue(Host.until(() -> adViews(express).size() == 1));
        assertTrue(texts(express).contains("广告"));

        // a reload replaces the ad; its close button empties the view and reports a closure
        Seen seen = new Seen();
        express.showExpress(seen);
        assertTrue(Host.until(() -> seen.shows == 1));
        assertEquals(1, adViews(express).size());
        find(express, "关闭").performClick();
        assertTrue(seen.result.isValid());
        assertEquals(0, adViews(express).size());
    }

    private static void assertLogged(String type, String status) {
        assertTrue(type + "/" + status, Host.until(() -> Host.server().log("pmuplogs.json").stream()
                .anyMatch(e -> e.contains("\"ad_type\":\"" + type + "\"") && e.contains("\"ad_status\":\"" + status + "\""))));
    }

    private static List<View> adViews(View view) {
        List<View> out = new ArrayList<>();
        if (view instanceof ATNativeAdView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(adViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
