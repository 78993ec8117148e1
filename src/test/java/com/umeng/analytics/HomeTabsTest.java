/*
 * Drives the app's home screen under Robolectric through Host, which resets the API server, walks
 * launcher and splash to MainActivity, and pumps the main looper until a condition holds. Each
 * test taps views found by their visible text and waits on Host.until for the screen to change. It
 * checks which pages open by reading the queue of requested intents with next or drain. Server
 * replies are steered per call with failNext or emptyNext, armed before the action that sends the
 * request. The private helpers at the end search, click, lay out and read the view tree, because
 * Robolectric draws nothing by itself.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.index.view.CartoonDetailActivity;
import com.umeng.analytics.index.view.HotRecommendActivity;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.index.view.RecommendMoreActivity;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.ui.SuperUserContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The four tabs of the home screen and the two lists they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** Error view and retry, rows in order and "换一换", pull to refresh, replies without data. */
    @Test
    public void homeFeed() {
        // failNext is armed before Host.start so the very first feed request fails and the error
        // view shows instead of rows.
        Host.server().failNext("new_index_list");
        MainActivity main = Host.start();
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // Host.until pumps the looper in 10 ms steps for at most 2000 rounds and returns false on
        // timeout, so wrapping it in assertTrue turns a timeout into a failure.
        assertTrue(Host.until(() -> texts(feed).contains("服务器繁忙")));
        // The tap reaches the error text's nearest clickable ancestor, which asks for the feed
        // again; this time the server answers normally.
        tap(feed, "服务器繁忙");
        assertTrue(Host.until(() -> texts(feed).contains("热门漫画榜 >")));
        // shown lays the list out 8000 px tall so every row gets bound at once, not only those a
        // default layout would fit.
        List<String> rows = shown(feed);
        assertNotNull(feed.getChildAt(0).findViewById(R.id.item_banner));
        assertEquals("热门漫画榜 >", rows.get(0));
        // Headers are compared by their place in the flattened text list, which follows child
        // order, so this checks the section order from top to bottom.
        assertTrue(rows.indexOf("热门推荐") < rows.indexOf("分类精选") && rows.indexOf("分类精选") < rows.indexOf("最新上架"));

        // findViewHolderForAdapterPosition needs the layout done by shown above. Position 2 is the
        // section whose 更多 opens the 热门推荐 list in moreList.
        View hot = feed.findViewHolderForAdapterPosition(2).itemView;
        // The first load gives this section 4 tiles and 换一换 gives 6.
        assertEquals(4, tiles(hot));
        tap(hot, "换一换");
        assertTrue(Host.until(() -> tiles(hot) == 6));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiper_layout);
        // A full pull reloads the feed. Position 2 is read anew because the refresh may bind a
        // different holder, and the count must be back to the first-load 4.
        pull(swipe);
        assertTrue(Host.until(() -> !swipe.isRefreshing() && tiles(feed.findViewHolderForAdapterPosition(2).itemView) == 4));

        // success without data is the empty case: the rows stay
        View again = feed.findViewHolderForAdapterPosition(2).itemView;
        // emptyNext makes only the next cartoon_like call succeed with no data; the row must keep
        // its 4 tiles and its 换一换 button rather than clear.
        Host.server().emptyNext("cartoon_like");
        tap(again, "换一换");
        assertTrue(Host.until(() -> texts(again).contains("换一换") && tiles(again) == 4));
        // The same for the feed: an empty refresh must stop the spinner and leave the earlier rows
        // showing.
        Host.server().emptyNext("new_index_list");
        pull(swipe);
        assertTrue(Host.until(() -> !swipe.isRefreshing()));
        assertTrue(texts(feed).contains("热门漫画榜 >"));
    }

    /** The bixue row opens the VIP page for a user who is not VIP; for a VIP a video, then the hot list. */
    @Test
    public void bixueRow() {
        // feed waits for the first section header, so the feed's first load has finished before
        // any tap.
        RecyclerView feed = feed(Host.start());
        // drain empties the queue of requested activities, so next below sees only the intent this
        // tap produces.
        drain();
        tap(feed, "热门漫画榜 >");
        // A user who is not VIP is sent to SuperUserContainer; Host.launch starts it from the
        // captured intent, as the system would.
        SuperUserContainer vip = Host.launch(next(SuperUserContainer.class));
        // Each click on root_view plays a rewarded video through watch, and the VIP counter must
        // reach 1, 2 and 3 in turn.
        for (int i = 1; i <= 3; i++) {
            // n copies i so the lambda captures an effectively final value.
            int n = i;
            vip.findViewById(R.id.root_view).performClick();
            Host.watch();
            assertTrue(Host.until(() -> UserManager.getInstance().getVipCurrent() == n));
        }
        assertTrue(Host.until(() -> vip.isFinishing() && UserManager.getInstance().isCartoonVip()));
        // Now a VIP, the same tap plays a video first and only then opens HotRecommendActivity.
        tap(feed, "热门漫画榜 >");
        Host.watch();
        Host.follow(HotRecommendActivity.class);
    }

    /** A tab loads its category's tiles, and is ignored while a load runs; a tile or banner opens its detail. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void homeSections() {
        // The h2000dp screen is tall enough that position 3, the section with category tabs, is
        // laid out without scrolling.
        RecyclerView feed = feed(Host.start());
        View picks = feed.findViewHolderForAdapterPosition(3).itemView;
        // 恋爱 starts a load. The frame drawn next runs while that load is in flight, so the 悬疑 tap
        // lands during it and must be ignored.
        tap(picks, "恋爱");
        shown(feed); // a frame drawn while the load runs
        tap(picks, "悬疑");
        // 换一换 showing again marks the end of the 恋爱 load.
        assertTrue(Host.until(() -> texts(picks).contains("换一换")));
        // Every tile still carries the 恋爱 tag, which shows the 悬疑 tap was dropped.
        assertTrue(tags(picks).stream().allMatch(t -> t.contains("恋爱")));
        tap(picks, "悬疑");
        // With no load running the same tap is honoured; the isEmpty check stops allMatch from
        // passing on an empty list.
        assertTrue(Host.until(() -> !tags(picks).isEmpty() && tags(picks).stream().allMatch(t -> t.contains("悬疑"))));

        // Earlier loads may have queued activity starts; drain clears them so next reads the
        // tile's intent.
        drain();
        tap(picks, "雾港谜案");
        // Tile and banner pass the comic id as the string extra "id"; here the tile gives 103 and
        // the banner 101.
        assertEquals("103", next(CartoonDetailActivity.class).getStringExtra("id"));
        click(feed.getChildAt(0).findViewById(R.id.item_banner));
        assertEquals("101", next(CartoonDetailActivity.class).getStringExtra("id"));
    }

    /** "更多" opens the section's list, 15 a page, loading more until a short page. */
    @Test
    public void moreList() {
        RecyclerView feed = feed(Host.start());
        tap(feed.findViewHolderForAdapterPosition(2).itemView, "更多");
        // follow discards other queued intents until one for RecommendMoreActivity appears, then
        // starts it.
        RecommendMoreActivity more = Host.follow(RecommendMoreActivity.class);
        assertEquals("2", more.getIntent().getStringExtra("type"));
        assertEquals("热门推荐", text(more.findViewById(R.id.title_tv)));
        RecyclerView list = more.findViewById(R.id.cartoon_recycler);
        // The first page holds 15 items plus one footer row.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 15 + 1));
        // This tall layout binds the footer, which asks for the next page.
        shown(list);
        // The second page is short, so the footer goes and 15 + 5 items give 20.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 20));
        List<String> rows = shown(list);
        assertEquals("星火少年", rows.get(0));
        assertTrue(rows.contains("社团日常"));
    }

    /** A failed first page and its retry; "全部" first, 18 a page with a next-page footer, the count, new/hot, an empty category, a tile. */
    @Test
    public void categoryTab() {
        // The first cartoon_cate request fails, so the category tab opens on its error view.
        Host.server().failNext("cartoon_cate");
        MainActivity main = Host.start();
        main.findViewById(R.id.navigation_classify).performClick();
        RecyclerView list = main.findViewById(R.id.cartoon_recycler);
        TextView count = main.findViewById(R.id.cartoon_count);
        View group = main.findViewById(R.id.category_group);
        // The whole decor view is searched so the error text is found wherever the tab puts it.
        View screen = main.getWindow().getDecorView();
        assertTrue(Host.until(() -> texts(screen).contains("服务器繁忙")));
        tap(screen, "服务器繁忙");
        // 18 items plus the 下一页 footer.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 18 + 1));
        assertTrue(list.isShown() && count.isShown() && group.isShown());
        // texts lists the category buttons in child order, so this checks both the names and that
        // 全部 comes first.
        assertEquals("[全部, 热血, 恋爱, 冒险, 悬疑, 搞笑, 科幻]", texts(group).toString());
        assertEquals("共20部漫画", text(count));
        assertEquals("猫咪店长", shown(list).get(0));
        // 下一页 replaces the page with the remaining 20 - 18 = 2 items, and this short page has no
        // footer.
        tap(list, "下一页");
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 2));
        assertFalse(shown(list).contains("下一页"));

        // 最热 reloads the first page in another order, so the first title changes from 猫咪店长 to
        // 星火少年.
        tap(main.findViewById(R.id.hotGroup), "最热");
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 18 + 1));
        assertEquals("星火少年", shown(list).get(0));
        // 科幻 has no comics: the count reads 0 and the list shows its empty row.
        tap(group, "科幻");
        assertTrue(Host.until(() -> "共0部漫画".equals(text(count))));
        assertTrue(shown(list).contains("暂无数据"));
        // 悬疑 holds 5; its tile 雾港谜案 opens the same id 103 as from the home section.
        tap(group, "悬疑");
        assertTrue(Host.until(() -> "共5部漫画".equals(text(count))));
        drain();
        tap(list, "雾港谜案");
        assertEquals("103", next(CartoonDetailActivity.class).getStringExtra("id"));

        // a new screen (as after a rotation) builds the same row from the config
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class).setup().get();
        // texts reads only visible names, so only the names and their order are compared, not
        // which one is checked.
        assertEquals("[全部, 热血, 恋爱, 冒险, 悬疑, 搞笑, 科幻]", texts(rebuilt.findViewById(R.id.category_group)).toString());
    }

    /** The empty shelf, "you may like" tiles, and a comic followed on its detail page after a pull. */
    @Test
    public void bookshelfTab() {
        MainActivity main = Host.start();
        main.findViewById(R.id.navigation_book).performClick();
        // a sideways swipe leaves the page where the bottom bar put it
        ViewPager pager = main.findViewById(R.id.view_pager);
        // All events share the down time t and are 100 ms apart; the finger moves at y 200 from x
        // 300 to 20.
        long t = SystemClock.uptimeMillis();
        int[][] sideways = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}};
        for (int i = 0; i < sideways.length; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, sideways[i][0], sideways[i][1], 200, 0));
        // The pager must stay on item 2, where the bookshelf tab put it, despite the swipe.
        assertEquals(2, pager.getCurrentItem());
        RecyclerView shelf = main.findViewById(R.id.bookshelf_view);
        RecyclerView like = main.findViewById(R.id.like_view);
        // A new user's shelf shows its empty row while the like list fills with 6 tiles.
        assertTrue(Host.until(() -> texts(shelf).contains("暂无数据") && like.getAdapter().getItemCount() == 6));
        drain();
        // The first text of the first like tile is taken as its title; it finds the tile now and
        // the shelf row later.
        String title = texts(like.getChildAt(0)).get(0);
        tap(like, title);
        CartoonDetailActivity detail = Host.launch(next(CartoonDetailActivity.class));
        TextView follow = detail.findViewById(R.id.tv_follow);
        assertTrue(Host.until(() -> title.equals(text(detail.findViewById(R.id.detail_title)))));
        // The follow button's left drawable marks its state; comparing references catches the swap
        // after the click.
        Object unfollowed = follow.getCompoundDrawables()[0];
        follow.performClick();
        assertTrue(Host.until(() -> follow.getCompoundDrawables()[0] != unfollowed));
        SwipeRefreshLayout swipe = main.findViewById(R.id.refresh_layout);
        pull(swipe);
        // After the pull the shelf must hold exactly the one followed title.
        assertTrue(Host.until(() -> !swipe.isRefreshing() && texts(shelf).equals(List.of(title))));
        drain();
        tap(shelf, title);
        next(CartoonDetailActivity.class);
    }

    /** Avatar, nickname, ID and version; the two toasts; feedback's video; the native ad loaded once. */
    @Test
    public void profileTab() {
        MainActivity main = Host.start();
        main.findViewById(R.id.navigation_mine).performClick();
        ImageView avatar = main.findViewById(R.id.user_avatar);
        // the server's avatar, cropped to the view, in place of the 48px placeholder
        assertTrue(Host.until(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == avatar.getWidth()));
        // Nickname and ID are both built from the user id given to the new user.
        String id = UserManager.getInstance().getUserid();
        assertEquals("游客" + id, text(main.findViewById(R.id.user_nickname)));
        assertEquals("ID:" + id, text(main.findViewById(R.id.user_id)));
        assertEquals("V1.0.0", text(main.findViewById(R.id.version_tv)));
        ViewGroup express = main.findViewById(R.id.express_view).findViewById(R.id.express_container);
        // The native ad appears as the single child of express_container.
        assertTrue(Host.until(() -> express.getChildCount() == 1));
        View ad = express.getChildAt(0);
        // Leaving the tab and coming back, then 300 ms of looper and clock, must not reload it:
        // the same child instance stays.
        main.findViewById(R.id.navigation_index).performClick();
        main.findViewById(R.id.navigation_mine).performClick();
        Host.idle(300);
        assertSame(ad, express.getChildAt(0));

        main.findViewById(R.id.clear_item).performClick();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.version_item).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.feed_item).performClick();
        // Feedback plays a rewarded video; watch throws an AssertionError if the video pages are
        // never requested.
        Host.watch();
    }

    /** A failed first page shows the retry view; pages of 20 load until a short one. */
    @Test
    public void hotList() {
        // 星火少年 from the feed opens its detail page, whose banner leads through a video to the hot
        // list.
        tap(feed(Host.start()), "星火少年");
        CartoonDetailActivity detail = Host.follow(CartoonDetailActivity.class);
        // Armed before the banner click, so the hot list's first page request fails.
        Host.server().failNext("cartoon_blood_list");
        detail.findViewById(R.id.detail_banner).performClick();
        Host.watch();
        RecyclerView list = Host.follow(HotRecommendActivity.class).findViewById(R.id.cartoon_recycler);
        assertTrue(Host.until(() -> texts(list).contains("服务器繁忙")));
        tap(list, "服务器繁忙");
        // The first page holds 20 items plus a footer row.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 20 + 1));
        assertEquals("星火少年", shown(list).get(0));
        // Each poll lays the list out tall, which binds the footer and asks for more; the run ends
        // when 社团日常 shows and the footer row is gone.
        assertTrue(Host.until(() -> shown(list).contains("社团日常") && list.getAdapter().getItemCount() == 20));
    }

    private static RecyclerView feed(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        assertTrue(Host.until(() -> texts(feed).contains("热门漫画榜 >")));
        return feed;
    }


    /**
     * Pops requested intents until the queue is empty; none of them is started.
     */
    private static void drain() {
        while (Host.nextIntent() != null) ;
    }

    /**
     * Reads the intent already queued, without waiting, and fails unless it targets cls.
     */
    private static Intent next(Class<?> cls) {
        Intent intent = Host.nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A pull-down; Robolectric draws nothing, so the spinner's animation end is sent as a drawn frame would. */
    private static void pull(SwipeRefreshLayout layout) {
        // Every event reuses the time t.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // MOVE events step y from 60 to 450 in 30 px steps, a long pull that should arm a refresh
        // on release.
        for (int y = 60; y <= 450; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
        try {
            // onAnimationEnd is protected on View, so reflection calls it on the child whose class
            // is named CircleImageView.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(layout.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            // A missing method would otherwise be hidden, so it is rethrown unchecked and the test
            // fails.
            throw new IllegalStateException(e);
        }
    }

    private static int tiles(View section) {
        // A tile is one child of the section's view_item_list.
        return ((ViewGroup) section.findViewById(R.id.view_item_list)).getChildCount();
    }

    /** The category tags of a home section's tiles. */
    private static List<String> tags(View section) {
        List<String> out = new ArrayList<>();
        ViewGroup list = section.findViewById(R.id.view_item_list);
        // Each tile's view_tags text is read as one string, so a tile's tags are matched by
        // contains.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i).findViewById(R.id.view_tags)));
        return out;
    }

    /** Clicks the nearest clickable view holding the text. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // The label is the assertion message, so a missing text is named in the failure.
        assertNotNull(text, v);
        click(v);
    }

    private static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Depth first in child order, the first TextView whose whole text equals text wins.
        if (view instanceof TextView && text.equals(text(view))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Lays a list out tall enough for all its rows, as scrolling to its end shows them. */
    private static List<String> shown(View list) {
        // Both specs are EXACTLY, so the list gets 320 by 8000 px and binds as many rows as fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 8000);
        return texts(list);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Visible texts under a view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so views without a label add nothing.
        if (view instanceof TextView && text(view).length() > 0) out.add(text(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
