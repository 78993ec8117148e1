package com.umeng.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.qq.e.ads.ADActivity;
import com.umeng.analytics.advert.view.AdSplashActivity;
import com.umeng.analytics.advert.view.AdVideoActivity;
import com.umeng.analytics.index.view.MainActivity;

import apiserver.ApiServer;

/**
 * Does the host's part under Robolectric: the API server replacement up, each activity the app
 * asks for started in turn, and the main looper run while background calls finish.
 */
public final class Host {

    public static ApiServer server() {
        return ApiServer.start();
    }

    /** A new user on a fresh server, then the app's own start: launcher, splash ad, home. */
    public static MainActivity start() {
        server().reset();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        follow(AdSplashActivity.class);
        return follow(MainActivity.class);
    }

    /** Plays the rewarded video the app asked for through to its close. */
    public static void watch() {
        follow(AdVideoActivity.class);
        follow(ADActivity.class);
    }

    /** Runs the main looper, clock and real time together, until done says yes (at most 20 s). */
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** The next activity the app asked for, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity of the intent, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to ask for an activity of the class, and starts it. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return launch(await(cls));
    }

    /** Waits for the app to ask for an activity of the class (discarding others) and returns the intent. */
    public static Intent await(Class<?> cls) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent intent;
            while ((intent = nextIntent()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) {
            throw new AssertionError("never started: " + cls.getName());
        }
        return found[0];
    }
}
