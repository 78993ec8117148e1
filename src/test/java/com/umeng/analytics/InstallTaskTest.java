/*
 * Exercises the reward task flow. offerTask makes a new user VIP and plays two videos from the
 * bixue row until the server hands out a task, after which tapping that row opens a
 * RewardTaskDialog instead of a video. The two task tests walk the task pages, fake the install
 * and the time spent in the app through Robolectric's package manager and lifecycle calls, and
 * check the closing toast and the uv events the server logged. setUp clears static state from
 * earlier tests and records started activities so background can stop them. A third test checks
 * that a cut-off download counts as failed.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.qq.e.ads.ADActivity;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.advert.task.DownloadTaskActivity;
import com.umeng.analytics.advert.task.RewardTask;
import com.umeng.analytics.advert.task.RewardTaskActivity;
import com.umeng.analytics.advert.task.RewardTaskDialog;
import com.umeng.analytics.advert.view.AdVideoActivity;
import com.umeng.analytics.index.adapter.CartoonIndexAdapter;
import com.umeng.analytics.index.view.HotRecommendActivity;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.net.http.OnDownloadListener;
import com.umeng.analytics.net.http.download.DownloadSingle;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.ui.SuperUserContainer;
import com.umeng.analytics.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** The install tasks, offered after intercepted videos watched from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallTaskTest {

    /**
     * The package name the task's APK installs as; info, installed and the launch checks all use
     * it.
     */
    private static final String PKG = "com.example.readtask";
    /**
     * Activities between onStart and onStop, kept by the callback in setUp; background pauses and
     * stops each of them.
     */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // each test runs in new app dirs, as after a reinstall: forget the dirs that statics kept
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // RewardTask keeps a static mInstance; nulling it drops the task state an earlier test
        // left.
        Field task = RewardTask.class.getDeclaredField("mInstance");
        task.setAccessible(true);
        task.set(null, null);
        // A new callback is registered for each test, and it fills this instance's list.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    @Test
    public void downloadTaskInterceptsVideoInstallsApkAndCompletesAfter15sInApp() {
        View bixue = offerTask();
        bixue.performClick();
        // intercepted: the task dialog instead of a video
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardTaskDialog && dialog.isShowing());
        // 200 ms later no activity has been requested, so no video was started.
        Host.idle(200);
        assertNull(Host.nextIntent());
        // dg_step1 is gone for this task type; the type 2 test finds it visible.
        assertEquals(View.GONE, dialog.findViewById(R.id.dg_step1).getVisibility());
        dialog.findViewById(R.id.btn_deLocker2).performClick();

        DownloadTaskActivity page = Host.follow(DownloadTaskActivity.class);
        TextView step1 = page.findViewById(R.id.btn_step1);
        TextView step2 = page.findViewById(R.id.btn_step2);
        List<String> texts = new ArrayList<>();
        // Records each text step1 takes, to show the download ends at 100% and then shows the
        // install label.
        step1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable e) { texts.add(e.toString()); }
        });
        page.findViewById(R.id.step1).performClick();
        // nextIntent waits, up to the Host.until limit, for the installer intent.
        Intent install = nextIntent();
        assertEquals("[100%, 安装]", texts.toString());
        // The APK sits in the download dir under the name that ends the content URI.
        assertInstall(install, new File(Utils.getDownloadDir(), install.getData().getLastPathSegment()));

        installed();
        // 14 s in the installer: step 2, trying the app, is still to do
        background(page, 14);
        assertEquals("已完成 去完成", step1.getText() + " " + step2.getText());
        page.findViewById(R.id.step2).performClick();
        // Step 2 starts the installed package through the launcher activity that installed added.
        assertEquals(PKG, nextIntent().getComponent().getPackageName());
        // 15 s away is enough to count as trying the app; the page finishes and the dialog closes.
        background(page, 15);
        assertTrue(Host.until(() -> page.isFinishing() && !dialog.isShowing()));
        assertEquals("无码无删减模式模式设置完成,继续阅读", ShadowToast.getTextOfLatestToast());
        // The uv event types sent during this flow, sorted.
        assertUv("[7, 14, 15, 16, 17, 18]");
        // reported done: videos play again
        bixue.performClick();
        Host.follow(AdVideoActivity.class);
    }

    @Test
    public void otherTaskPlaysVideoThenInstallsDownloadedApkAndOpensApp() throws Exception {
        View bixue = offerTask();
        // Setting type 2 on the live task data switches to the other flow without a new server
        // reply.
        RewardTask.getInstance().getTaskData().setType("2");
        bixue.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dg_step1).getVisibility());
        // btn_deLocker1 plays the task's own video.
        dialog.findViewById(R.id.btn_deLocker1).performClick();
        // the task's own video is not intercepted
        Host.follow(AdVideoActivity.class);
        Host.follow(ADActivity.class);
        RewardTaskActivity page = Host.follow(RewardTaskActivity.class);
        TextView step1 = page.findViewById(R.id.btn_step1);
        TextView step2 = page.findViewById(R.id.btn_step2);
        assertEquals("已完成 去完成", step1.getText() + " " + step2.getText());

        // the ad network has downloaded the advertised APK into its folder
        File apk = new File(RewardTask.CSJ_DOWNFILE_PATH1, "ad.apk");
        // Two bytes do, because the package manager shadow is handed archive info for this path.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info());
        // existDownloadApk is polled until it sees the file.
        assertTrue(Host.until(() -> RewardTask.getInstance().existDownloadApk() != null));
        page.findViewById(R.id.step2).performClick();
        assertInstall(nextIntent(), apk);

        installed();
        // 2 s away marks the install step done; step 3, opening the app, is next.
        background(page, 2);
        assertEquals("已完成 去完成", step2.getText() + " " + ((TextView) page.findViewById(R.id.btn_step3)).getText());
        page.findViewById(R.id.step3).performClick();
        assertEquals(PKG, nextIntent().getComponent().getPackageName());
        background(page, 15);
        assertTrue(Host.until(() -> page.isFinishing() && !dialog.isShowing()));
        assertEquals("纯净有码删减模式模式设置完成,继续阅读", ShadowToast.getTextOfLatestToast());
        assertUv("[7, 8, 10, 11, 12, 13]");
    }

    /** A download cut off midway leaves no file that passes for the APK. */
    @Test
    public void brokenDownloadLeavesNoApk() throws Exception {
        // The bind address comes from api.bind, defaulting to loopback; port 0 takes a free port.
        String bind = System.getProperty("api.bind", "127.0.0.1");
        HttpServer server = HttpServer.create(new InetSocketAddress(bind, 0), 0);
        server.createContext("/", ex -> {
            // Declares 100000 bytes but writes 1000 and closes, so the client gets a short body.
            ex.sendResponseHeaders(200, 100000);
            ex.getResponseBody().write(new byte[1000]);
            ex.close();
        });
        server.start();
        try {
            String url = "http://" + bind + ":" + server.getAddress().getPort() + "/task.apk";
            String[] failed = new String[1];
            DownloadSingle.getInstance().download(url, new OnDownloadListener() {
                // failed[0] gets "none" on success or the failure text, and stays null until a
                // callback runs.
                public void onSuccess(File file) { failed[0] = "none"; }
                public void onFailed(String description) { failed[0] = description; }
                public void onProgress(int progress) { }
            });
            assertTrue(Host.until(() -> failed[0] != null));
            assertNotEquals("none", failed[0]);
            // existCacheFile(url).first must be false: no partial file passes for the APK.
            assertFalse(DownloadSingle.getInstance().existCacheFile(url).first);
        } finally {
            server.stop(0);
        }
    }

    /** A new user claims VIP (3 videos), then plays 2 from the bixue row: the server offers the task. */
    private View offerTask() {
        // A new user is sent to the VIP page at start; three videos claim it, and the page then
        // finishes.
        MainActivity main = Host.start();
        SuperUserContainer vip = Host.follow(SuperUserContainer.class);
        for (int i = 1; i <= 3; i++) {
            VipTaskTest.watchVideo(vip);
            int claimed = i;
            assertTrue(Host.until(() -> UserManager.getInstance().getVipCurrent() == claimed));
        }
        assertTrue(Host.until(vip::isFinishing));
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // A 480 by 4000 layout binds the rows so a holder exists for the bixue row.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 4000);
        int row = 0;
        // The index of the first item whose isBxItem is true is also its adapter position.
        while (!((CartoonIndexAdapter) feed.getAdapter()).getData().get(row).isBxItem()) {
            row++;
        }
        View bixue = feed.findViewHolderForAdapterPosition(row).itemView;
        // Two plays from the row, each a video and then the hot list, lead the server to offer a
        // task.
        for (int i = 0; i < 2; i++) {
            bixue.performClick();
            Host.follow(AdVideoActivity.class);
            Host.follow(ADActivity.class);
            Host.follow(HotRecommendActivity.class);
        }
        assertTrue(Host.until(() -> RewardTask.getInstance().getTaskData() != null));
        return bixue;
    }

    /** The system installs the package (with a launcher page) and broadcasts it. */
    private static void installed() {
        Application app = RuntimeEnvironment.getApplication();
        // The package is installed and given a launcher activity so a launch intent for it
        // resolves, then PACKAGE_ADDED is broadcast.
        shadowOf(app.getPackageManager()).installPackage(info());
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // idle delivers the broadcast to the app's receivers before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the app: the system stops its pages, then brings back the top one. */
    private void background(Activity top, int seconds) {
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        // started is copied because onActivityStopped removes from it during the loop.
        for (Activity a : new ArrayList<>(started)) {
            inst.callActivityOnPause(a);
            inst.callActivityOnStop(a);
        }
        // idleFor moves the looper clock on by the given seconds and runs whatever falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        inst.callActivityOnRestart(top);
        inst.callActivityOnStart(top);
        inst.callActivityOnResume(top);
    }

    private static void assertInstall(Intent intent, File apk) {
        assertTrue(apk.isFile());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("com.umeng.analytics.gdt.fileprovider", intent.getData().getAuthority());
        assertEquals(apk.getName(), intent.getData().getLastPathSegment());
    }

    private static PackageInfo info() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        return info;
    }

    private static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // Unlike Host.nextIntent this waits for an intent to be queued, and fails after the
        // Host.until limit.
        assertTrue(Host.until(() -> (next[0] = Host.nextIntent()) != null));
        return next[0];
    }

    /** The UV event types the server got, sorted (sent in parallel). */
    private static void assertUv(String types) {
        // The regex pulls each logged body's type field, which is parsed as an int so the sort is
        // numeric.
        Supplier<String> uv = () -> Host.server().log("uv.json").stream()
                .map(e -> Integer.valueOf(e.replaceAll(".*\"type\":\"(\\d+)\".*", "$1"))).sorted().collect(Collectors.toList()).toString();
        // Waits for the parallel sends to arrive; the assert below gives the failure message.
        Host.until(() -> types.equals(uv.get()));
        assertEquals(types, uv.get());
    }
}
