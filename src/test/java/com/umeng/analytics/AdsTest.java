/*
 * Robolectric tests that drive each ad format through the app. Each test starts the app with Host,
 * shows an ad through AdSdk with a Seen listener, follows the pages the ad opens and polls with
 * Host.until until a Result arrives. show turns each Result into one string that is compared with
 * the expected text. logged and assertLogged check the ad log entries posted to the test server's
 * pmuplogs.json. The splash test also rewrites the app config through a Gson JSON tree to drop a
 * placement.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.anythink.core.api.ATAdInfo;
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
import com.umeng.analytics.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Splash, interstitial, rewarded video and native ads, their closure Results and their events. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records what an ad reports to its listener. */
    static class Seen extends OnShowListener {
        /**
         * Counts onShow calls; the tests expect 1 for a shown ad and 0 for one closed before it
         * showed.
         */
        int shows;
        Result result;
        /**
         * An optional action run inside each onShow, so a test can act while the ad is on screen.
         */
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
            // Fails the test as soon as an ad reports a second closure.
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
        // The string is isValid, price, platform and error joined by spaces, as built by show.
        assertEquals("true 1.0 0 null", show(seen.result));
        assertLogged("6", "1", "3");

        // a splash page that opens while the cached ad still loads shows it once it has loaded
        while (Host.nextIntent() != null) {
        }
        // With the intents from the first splash drained above, cacheSplash starts loading first,
        // and the launch below takes the next intent, which is the new splash page.
        AdSdk.cacheSplash();
        Seen cached = new Seen();
        AdSdk.showSplash(cached);
        Host.launch(Host.nextIntent());
        assertTrue(Host.until(() -> cached.result != null));
        assertEquals("true 1.0 0 null", show(cached.result));

        // a config without a splash placement closes the page at once with an error Result
        JsonObject config = new Gson().toJsonTree(AppManager.getInstance().getAppConfig()).getAsJsonObject();
        // The config goes through a Gson JSON tree so one field can be removed before it is parsed
        // back and set on AppManager.
        config.getAsJsonObject("ad_code_config").remove("ad_splash");
        AppManager.getInstance().setAppConfig(new Gson().fromJson(config, AppConfig.class));
        Seen failed = new Seen();
        AdSdk.showSplash(failed);
        splash = Host.follow(AdSplashActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("false 0.0 0 ID无效", show(failed.result));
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
        // The tab change inside onShow did not cause a second show.
        assertEquals(1, seen.shows);
        assertEquals("true 1.0 15 null", show(seen.result));
        assertLogged("2", "1", "3");
        // the SDK's reload after the close shows nothing by itself
        Host.idle(300);
        // Counts the logged shows once the close has settled, then checks that one more idle
        // second adds none.
        long shows = logged("2", "3");
        Host.idle(1000);
        assertEquals(shows, logged("2", "3"));
    }

    @Test
    public void rewardedVideoResultFollowsReward() throws ReflectiveOperationException {
        MainActivity main = Host.start();
        Seen seen = new Seen();
        AdSdk.showVideo(main, false, seen);
        AdVideoActivity page = Host.follow(AdVideoActivity.class);
        // The video page hands over to the SDK's ADActivity, which must also be followed before a
        // Result comes.
        Host.follow(ADActivity.class);
        assertTrue(Host.until(() -> seen.result != null));
        assertTrue(page.isFinishing());
        assertEquals("true 1.0 15 null", show(seen.result));
        assertLogged("4", "1", "3");
        // once destroyed, the page no longer hears of other pages
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        // callbacks reads the Application's registered list, so this checks that the page
        // unregistered itself on destroy.
        assertFalse(callbacks().contains(page));

        // closed on its loading page, before any reward
        Seen closed = new Seen();
        AdSdk.showVideo(main, false, closed);
        page = Host.follow(AdVideoActivity.class);
        page.findViewById(R.id.bt_close).performClick();
        assertTrue(page.isFinishing());
        // Closing before any reward gives an invalid Result with no price, and onShow was never
        // called.
        assertEquals("false 0.0 0 null", show(closed.result));
        assertEquals(0, closed.shows);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void nativeAdFillsExpressViewAndCloses() {
        MainActivity main = Host.start();
        // the home feed's ad row (type 5) holds a native ad until its close
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // Polls until the row at adapter position 4 has been bound, since the feed fills only
        // after its request.
        assertTrue(Host.until(() -> feed.findViewHolderForAdapterPosition(4) != null));
        ExpressView row = (ExpressView) feed.findViewHolderForAdapterPosition(4).itemView;
        assertTrue(Host.until(() -> text(row, "广告").size() == 1));
        text(row, "关闭").get(0).performClick();
        assertEquals(0, text(row, "广告").size());

        BottomNavigationView tabs = main.findViewById(R.id.tab_navigation);
        tabs.setSelectedItemId(R.id.navigation_mine);
        ExpressView express = main.findViewById(R.id.express_view);
        // The mine tab holds its own ExpressView, found by its id once the tab is selected.
        assertTrue(Host.until(() -> text(express, "广告").size() == 1));

        // a reload replaces the ad; its close button empties the view and reports a closure
        Seen seen = new Seen();
        express.showExpress(seen);
        assertTrue(Host.until(() -> seen.shows == 1));
        assertEquals(1, text(express, "广告").size());
        text(express, "关闭").get(0).performClick();
        // A closure from the close button is valid but carries no price.
        assertEquals("true 0.0 0 null", show(seen.result));
        assertEquals(0, text(express, "广告").size());
    }

    /** The tip shown over a video page leaves after a while, so the next one can show. */
    @Test
    public void videoToastLeaves() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        ToastUtils.showVideoToast(page, "提示");
        assertNotNull(decor.findViewById(R.id.toast));
        // After the main looper has idled 4 seconds, the tip view has been removed from the decor
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(decor.findViewById(R.id.toast));
    }

    /**
     * Flattens a Result into one string for equality asserts, e.g. "true 1.0 15 null".
     */
    private static String show(Result r) {
        return r.isValid() + " " + r.getPrice() + " " + r.getAdnPlatform() + " " + r.getError();
    }

    /** The application's activity lifecycle callbacks. */
    private static List<?> callbacks() throws ReflectiveOperationException {
        // Reflection reads Application's private field that holds the registered lifecycle
        // callbacks.
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        return (List<?>) field.get(RuntimeEnvironment.getApplication());
    }

    private static long logged(String type, String status) {
        // Counts entries whose JSON text holds both the ad_type and the ad_status values, matched
        // as substrings.
        return Host.server().log("pmuplogs.json").stream()
                .filter(e -> e.contains("\"ad_type\":\"" + type + "\"") && e.contains("\"ad_status\":\"" + status + "\"")).count();
    }

    private static void assertLogged(String type, String... statuses) {
        for (String status : statuses) {
            // Each status gets its own wait, so entries may arrive in any order; a failure message
            // names both values, e.g. "6/3".
            assertTrue(type + "/" + status, Host.until(() -> logged(type, status) > 0));
        }
    }

    /** The text views under root that show text. */
    private static List<View> text(View root, String text) {
        // Walks the tree depth first and collects each TextView whose text equals the given text
        // exactly.
        List<View> out = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(text(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return out;
    }
}
