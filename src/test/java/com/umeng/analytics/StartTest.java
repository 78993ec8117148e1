/*
 * Starts the app through Host.start(), waits until the home feed's adapter holds more than two
 * items, then forces a layout so the feed binds its rows. It gathers every visible, non-empty
 * TextView text under the feed plus the bottom navigation titles, prints both, and asserts on
 * them. It also checks that the guest user id is non-empty and matches the cached "uid", and waits
 * for a pmuplogs.json entry with ad_type 6 to reach the server's log.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's own start, as README's start command runs it; prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWithFeed() {
        MainActivity main = Host.start();
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        assertTrue(Host.until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2));
        // A RecyclerView creates and binds child views only during layout; without an explicit
        // measure and layout at a fixed 480 by 4000 size, collect would find no row texts.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 4000);

        List<String> texts = new ArrayList<>();
        collect(feed, texts);
        BottomNavigationView tabs = main.findViewById(R.id.tab_navigation);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            labels.add(tabs.getMenu().getItem(i).getTitle().toString());
        }
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("home: " + texts);
        System.out.println("tabs: " + labels);

        assertTrue(texts.contains("热门推荐"));
        assertEquals("[首页, 分类, 书架, 我的]", labels.toString());
        // A non-empty id equal to CacheUtils' "uid" shows the login result was both kept in memory
        // and written to the cache.
        String uid = UserManager.getInstance().getUserid();
        assertFalse(uid.isEmpty());
        assertEquals(uid, CacheUtils.getInstance().getString("uid"));
        // Host.server().log returns a fresh copy on each poll, so the condition sees entries that
        // arrive while waiting.
        assertTrue(Host.until(() -> Host.server().log("pmuplogs.json").stream().anyMatch(e -> e.contains("\"ad_type\":\"6\""))));
    }

    /**
     * Walks the view tree depth-first in child order. Only each TextView's own visibility is
     * checked, so a visible TextView inside a hidden parent is still collected.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
