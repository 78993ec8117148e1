/*
 * Plays the VIP trial flow from the home screen: it waits for the trial page to open, checks the
 * prices, the counters and the delayed close button, then watches three rewarded videos. After the
 * third video the page must finish with the trial toast and the user must be VIP. Pausing and
 * resuming home afterwards must then start no new trial page. The helpers read views of the open
 * page: counters() parses the three claim counters and watchVideo() taps the page and lets Host
 * play the video.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.ui.SuperUserContainer;
import com.umeng.analytics.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The VIP trial prompt and pages, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class VipTaskTest {

    @Test
    public void promptThenThreeVideosClaimVipAndVipIsNeverPrompted() {
        MainActivity main = Host.start();
        // the first counter's configured text may hold a percent sign
        AppManager.getInstance().getAppConfig().getSuper_config().setPrice1_txt("%s人已领取%%");
        long since = SystemClock.uptimeMillis();
        SuperUserContainer page = Host.follow(SuperUserContainer.class);
        // vip_num_config.stop_num is 5 s, counted from when the home screen loaded the user
        long waited = SystemClock.uptimeMillis() - since;
        // A window of 4000 to 6000 ms around the 5 s stop_num delay, measured on the uptime clock
        // Robolectric advances.
        assertTrue(waited > 4000 && waited < 6000);
        assertEquals("0元 限时免费 30元 88元 观看3个视频领取VIP", text(page, R.id.super_price1) + " " + text(page, R.id.super_price1_sub)
                + " " + text(page, R.id.super_price2) + " " + text(page, R.id.super_price3) + " " + text(page, R.id.super_tips));
        int[] first = counters(page);
        assertTrue(text(page, R.id.super_num1).endsWith("人已领取%"));
        // the close button shows after show_close_display, 3 s
        View close = page.findViewById(R.id.super_back);
        // Two seconds is under the 3 s show_close_display delay, so the close button must still be
        // hidden at this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, close.getVisibility());
        assertTrue(Host.until(() -> close.getVisibility() == View.VISIBLE));
        int[] later = counters(page);
        // Each of the three counters must have grown while the page waited for the close button.
        for (int i = 0; i < 3; i++) {
            assertTrue(later[i] > first[i]);
        }
        // The grown counters are stored comma-joined, for example "1203,845,77", under sp_number.
        assertEquals(later[0] + "," + later[1] + "," + later[2], CacheUtils.getInstance().getString("sp_number"));
        page.onBackPressed();
        // A back press on the trial page does not finish it.
        assertFalse(page.isFinishing());

        watchVideo(page);
        assertTrue(Host.until(() -> page.findViewById(R.id.super_receive) != null));
        // After one of three videos the receive label counts down; the next video brings it to
        // one.
        assertEquals("再看2个视频即可领取", text(page, R.id.super_receive));
        watchVideo(page);
        assertTrue(Host.until(() -> "再看1个视频即可领取".equals(text(page, R.id.super_receive))));
        watchVideo(page);
        assertTrue(Host.until(page::isFinishing));
        assertEquals("3天试用领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isCartoonVip());

        // home shows again: a VIP user gets no prompt
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(main);
        inst.callActivityOnResume(main);
        // Ten seconds is well past the 5 s delay after which the prompt opened earlier, so a
        // prompt would have been started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent intent;
        // Drains every queued intent; none may target the trial page.
        while ((intent = Host.nextIntent()) != null) {
            assertNotEquals(SuperUserContainer.class.getName(), intent.getComponent().getClassName());
        }
    }

    /** Taps the VIP page and lets the rewarded video play. */
    static void watchVideo(Activity page) {
        page.findViewById(R.id.root_view).performClick();
        Host.watch();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Strips all non-digits before parsing, so "1203人已领取%" gives 1203; a text with no digits would
     * make parseInt throw.
     */
    private static int[] counters(Activity page) {
        int[] n = new int[3];
        int[] ids = {R.id.super_num1, R.id.super_num2, R.id.super_num3};
        for (int i = 0; i < 3; i++) {
            n[i] = Integer.parseInt(text(page, ids[i]).replaceAll("\\D", ""));
        }
        return n;
    }
}
