/*
 * Tests persistence and config queries. restart clears the platform's shared-preferences cache,
 * the MMKV handle in CacheUtils and the AppManager and UserManager singletons through reflection,
 * so the next reads come from the files as in a new process. The first test compares the config,
 * the profile and the VIP page counters before and after a restart. The second times the delayed
 * VIP prompt, and the last checks AppManager's answers against the test config and an edited copy.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.manager.VipTaskHandler;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.bean.AppConfig;
import com.umeng.analytics.user.ui.SuperUserContainer;
import com.umeng.analytics.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The local cache across a restart, and AppManager's config queries. */
@RunWith(RobolectricTestRunner.class)
public class CacheConfigTest {

    @Test
    public void cacheReadBackAfterRestart() throws Exception {
        // Restarting first drops singletons and caches left by earlier tests in the same JVM.
        restart();
        Host.start();
        assertTrue(Host.until(() -> UserManager.getInstance().isInitData()));
        RequestsTest.Answer<AppConfig> fetched = new RequestsTest.Answer<>();
        AppData.appConfig(fetched);
        assertTrue(Host.until(() -> fetched.done));
        // Serialized to JSON so it can be compared as text with the config read back after the
        // restart.
        String config = new Gson().toJson(fetched.data);
        UserManager user = UserManager.getInstance();
        String[] profile = {user.getUserid(), user.getNickname(), user.getAvatar()};
        ActivityController<SuperUserContainer> vip = Robolectric.buildActivity(SuperUserContainer.class).setup();
        String first = counters(vip.get());
        // The counters change after the page's first tick; those changed values are what the page
        // must show after the restart.
        assertTrue(Host.until(() -> !counters(vip.get()).equals(first)));
        String counted = counters(vip.get());
        vip.pause().stop().destroy();

        restart();
        // AppManager is rebuilt after the restart, so this equality shows the config was read back
        // from the cache.
        assertEquals(config, new Gson().toJson(AppManager.getInstance().getAppConfig()));
        user = UserManager.getInstance();
        assertEquals(profile[0] + profile[1] + profile[2], user.getUserid() + user.getNickname() + user.getAvatar());
        // the profile read back is the server's user: the VIP page opens for it with the saved counters
        UserData.userInfo(null);
        assertTrue(Host.until(() -> UserManager.getInstance().isInitData()));
        // before its first tick, the new page starts from the saved counters
        ActivityController<SuperUserContainer> again = Robolectric.buildActivity(SuperUserContainer.class).create().start();
        String shown = counters(again.get());
        again.stop().destroy();
        assertEquals(counted, shown);
    }

    @Test
    public void vipPromptWaitsStopNumSeconds() {
        MainActivity main = Host.start();
        // a VIP page left open by an earlier test in this JVM would hold the prompt back
        VipTaskHandler.getInstance().setIsShowVip(false);
        // as the home screen asks on resume and once the user is loaded; the later call counts
        VipTaskHandler.getInstance().delayShowVip(main);
        // The time from this call until the VIP page opens must lie between 5000 and 5999 ms, and
        // the assert message prints it.
        long start = SystemClock.uptimeMillis();
        Host.follow(SuperUserContainer.class).finish();
        long waited = SystemClock.uptimeMillis() - start;
        assertTrue(String.valueOf(waited), waited >= 5000 && waited < 6000);
    }

    @Test
    public void configQueriesFollowConfig() {
        Host.start();
        AppManager app = AppManager.getInstance();
        // getTips for types 0 to 4; in the test config type 4 has no tip.
        assertEquals("[看完视频即可累计VIP进度, 看完视频完成任务, 看完视频解锁本章, 看完视频累计解锁进度, null]", tips(app));
        assertFalse(app.isMaJiaChannel());
        assertEquals(app.getAppConfig().getGame_url(), app.getGamePath());
        assertFalse(app.installBlackPkg());
        PackageInfo blocked = new PackageInfo();
        // Installing a package with this name turns installBlackPkg true, so the test config's
        // list contains it.
        blocked.packageName = "com.example.blocked";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blocked);
        assertTrue(app.installBlackPkg());

        JsonObject config = new Gson().toJsonTree(app.getAppConfig()).getAsJsonObject();
        // With offon_window "0" every tip becomes null, with is_majia "1" isMaJiaChannel turns
        // true, without game_url getGamePath returns another path, and without vip_num_config
        // vipDialogDelayed is 0.
        config.getAsJsonObject("video_ad_popup").addProperty("offon_window", "0");
        config.addProperty("is_majia", "1");
        config.remove("game_url");
        config.remove("vip_num_config");
        app.setAppConfig(new Gson().fromJson(config, AppConfig.class));
        assertEquals("[null, null, null, null, null]", tips(app));
        assertTrue(app.isMaJiaChannel());
        assertEquals("http://game.example/travel", app.getGamePath());
        assertEquals(0, app.vipDialogDelayed());
    }

    /** A new process over the same files: a new store under CacheUtils and new app singletons. */
    private static void restart() throws Exception {
        // Clears the platform's static shared-preferences cache so later reads go back to the
        // files.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        ReflectionHelpers.setField(CacheUtils.getInstance(), "mMMKV", null);
        // With the singleton fields set to null, the next getInstance call builds new managers
        // from the cache.
        ReflectionHelpers.setStaticField(AppManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(UserManager.class, "mInstance", null);
    }

    private static String tips(AppManager app) {
        List<String> tips = new ArrayList<>();
        // Types 0 to 4 inclusive give five entries.
        for (int type = 0; type <= 4; type++) {
            tips.add(app.getTips(type));
        }
        return tips.toString();
    }

    /**
     * Joins the three counter texts, each followed by a bar, e.g. "1|2|3|".
     */
    private static String counters(Activity vip) {
        String shown = "";
        for (int id : new int[]{R.id.super_num1, R.id.super_num2, R.id.super_num3}) {
            shown += ((TextView) vip.findViewById(id)).getText() + "|";
        }
        return shown;
    }
}
