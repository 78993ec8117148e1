/*
 * Tests a reader's path from a home tile into a comic. detail starts MainActivity through Host,
 * finds the CartoonAlbumView tagged with the wanted id and builds the CartoonDetailActivity that
 * the tap asks for. From there each test taps chapters, buttons and dialogs, follows the
 * activities they start with Host.follow or Host.await, plays videos with Host.watch and waits on
 * texts with Host.until. The checks use the comics with ids 101, 102 and 103 and read views,
 * adapter data, toasts and started intents.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.index.bean.CartoonItem;
import com.umeng.analytics.index.bean.ChapterDetailBean;
import com.umeng.analytics.index.view.CartoonActivity;
import com.umeng.analytics.index.view.CartoonDetailActivity;
import com.umeng.analytics.index.view.DetailMoreActivity;
import com.umeng.analytics.index.view.HotRecommendActivity;
import com.umeng.analytics.index.view.MainActivity;
import com.umeng.analytics.index.widget.CartoonAlbumView;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.ui.SuperUserContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Comic detail, reading, locked chapters and the more-chapters unlock, from a home tile. */
@RunWith(RobolectricTestRunner.class)
public class DetailReadingTest {

    /** Header, like and follow, continue-reading after the reader, banner and comment videos, chapter dialog. */
    @Test
    public void detailShowsComicAndFollowsTheReader() {
        ActivityController<CartoonDetailActivity> c = detail("101");
        CartoonDetailActivity d = c.get();
        TextView like = d.findViewById(R.id.tv_like), follow = d.findViewById(R.id.tv_follow), index = d.findViewById(R.id.detail_index);
        // Waits for the detail to fill the title before the other header fields are read.
        assertTrue(Host.until(() -> "星火少年".equals(text(d, R.id.detail_title))));
        assertEquals("边陲少年踏上寻找星火的旅程。", text(d, R.id.detail_intro));
        ViewGroup tags = d.findViewById(R.id.detail_category);
        assertEquals(2, tags.getChildCount());
        assertEquals("热血", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(Color.parseColor("#E74C3C"), ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        assertEquals("3200喜欢", like.getText().toString());
        assertEquals("选择章节开始阅读", index.getText().toString());

        like.performClick();
        follow.performClick();
        // The icons change only after the clicks are handled, so the test waits for both to swap.
        assertTrue(Host.until(() -> icon(like) == R.mipmap.ic_bhcby_qmklz_like2 && icon(follow) == R.mipmap.ic_tof_eyg_followe2));

        tap(d.findViewById(R.id.chapter_recycler), 0);
        // await only takes the reader's intent, so the test builds and finishes the reader itself,
        // pausing and resuming the detail around it as if the reader had been on top.
        Intent read = Host.await(CartoonActivity.class);
        c.pause();
        Robolectric.buildActivity(CartoonActivity.class, read).setup().get().finish();
        c.resume();
        // On resume the detail shows the last chapter read and a like count one higher, from 3200
        // to 3201.
        assertTrue(Host.until(() -> index.getText().toString().equals("继续阅读: 第1话 启程") && "3201喜欢".equals(like.getText().toString())));
        assertEquals(R.mipmap.ic_tof_eyg_followe2, icon(follow));
        RecyclerView strip = d.findViewById(R.id.chapter_recycler);
        // The chapter that was read is marked by the #9347FF title color in the strip.
        assertTrue(Host.until(() -> strip.findViewHolderForAdapterPosition(0) != null
                && ((TextView) strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chapter_title)).getCurrentTextColor() == Color.parseColor("#9347FF")));

        d.findViewById(R.id.detail_banner).performClick();
        // watch plays the banner's video through; the banner then leads to HotRecommendActivity.
        Host.watch();
        Host.follow(HotRecommendActivity.class);
        d.findViewById(R.id.more_comment).performClick();
        Host.watch();

        d.findViewById(R.id.tv_more).performClick();
        // The chapter dialog is the latest one shown, and its list holds all three chapters of
        // comic 101.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_recycler);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** A free chapter with one ad row, the next chapter, then a VIP chapter for a non-VIP user opens the VIP page. */
    @Test
    public void readerOpensNextChapterAndVipPage() {
        CartoonDetailActivity d = detail("102").get();
        tap(d.findViewById(R.id.chapter_recycler), 0);
        CartoonActivity r = Host.follow(CartoonActivity.class);
        BaseQuickAdapter<ChapterDetailBean.ListBean, ?> pages = adapter(r);
        TextView next = pages.getFooterLayout().findViewById(R.id.btn_next);
        assertEquals(3, pages.getData().size());
        // Item 1 of the first chapter is the ad row with item type 1, and pages have type 0.
        assertEquals(1, pages.getData().get(1).getItemType());
        assertEquals("下一话  第2话 误会", next.getText().toString());

        next.performClick();
        assertTrue(Host.until(() -> "下一话  第3话 重逢".equals(next.getText().toString())));
        assertEquals(2, pages.getData().size());
        // The second chapter has two pages and no ad row.
        assertEquals(0, pages.getData().get(1).getItemType());

        next.performClick();
        long t = SystemClock.uptimeMillis();
        // Only the intent is needed, so await takes it without launching the VIP page.
        Host.await(SuperUserContainer.class);
        // sooner than the delayed VIP prompt (5 s)
        assertTrue(SystemClock.uptimeMillis() - t < 4000);
    }

    /** A VIP user (3 videos on the VIP page) unlocks locked chapters (code 4000) by a video, from the detail and the reader. */
    @Test
    public void lockedChapterPlaysVideoAndOpens() {
        CartoonDetailActivity d = detail("101").get();
        RecyclerView strip = d.findViewById(R.id.chapter_recycler);
        // Chapter 1 of comic 101 is locked, so a user without VIP is sent to the VIP page first.
        tap(strip, 1);
        SuperUserContainer vip = Host.follow(SuperUserContainer.class);
        for (int i = 0; i < 3; i++) {
            vip.findViewById(R.id.root_view).performClick();
            Host.watch();
            // The videos left after this one are 2, then 1, then 0, when the page closes instead
            // of showing a count.
            int left = 2 - i;
            assertTrue(Host.until(() -> left > 0 ? ("再看" + left + "个视频即可领取").equals(text(vip, R.id.super_receive)) : vip.isFinishing()));
        }
        assertEquals("3天试用领取成功", ShadowToast.getTextOfLatestToast());

        // Now that the user is VIP, the same tap plays a video and then opens the reader on that
        // chapter.
        tap(strip, 1);
        Host.watch();
        CartoonActivity r = Host.follow(CartoonActivity.class);
        BaseQuickAdapter<ChapterDetailBean.ListBean, ?> pages = adapter(r);
        // The reader opened the unlocked chapter, as its first page's file name shows.
        assertTrue(pages.getData().get(0).getImg_path().endsWith("page_10102_1.png"));
        TextView next = pages.getFooterLayout().findViewById(R.id.btn_next);
        assertEquals("下一话  第3话 决战", next.getText().toString());

        // The next chapter is locked too, so a video plays before the pages change.
        next.performClick();
        Host.watch();
        assertTrue(Host.until(() -> pages.getData().get(0).getImg_path().endsWith("page_10103_1.png")));
    }

    /** Each watched video raises the count; at 3 the dialog closes, the link opens; then nothing more. */
    @Test
    public void moreChaptersUnlockByVideos() {
        CartoonDetailActivity d = detail("103").get();
        assertTrue(Host.until(() -> "雾港谜案".equals(text(d, R.id.detail_title))));
        d.findViewById(R.id.tv_more).performClick();
        Dialog chapters = ShadowDialog.getLatestDialog();
        // The dialog adapter's footer holds the more-chapters item as its first child.
        View more = ((BaseQuickAdapter<?, ?>) ((RecyclerView) chapters.findViewById(R.id.chapter_recycler)).getAdapter()).getFooterLayout().getChildAt(0);
        more.performClick();
        DetailMoreActivity m = Host.follow(DetailMoreActivity.class);
        assertEquals("雾港谜案", text(m, R.id.cartoon_title));
        m.findViewById(R.id.btn_to).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        TextView btn = unlock.findViewById(R.id.unlock_btn);
        // Before each click the button reads 0/3, then 1/3, then 2/3; after the third video the
        // dialog closes instead.
        for (int i = 1; i <= 3; i++) {
            assertEquals("看3个视频解锁（" + (i - 1) + "/3）", btn.getText().toString());
            btn.performClick();
            Host.watch();
            int n = i;
            assertTrue(Host.until(() -> n < 3 ? btn.getText().toString().contains("（" + n + "/3）") : !unlock.isShowing()));
        }
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即下载", text(m, R.id.btn_to));
        // the config's download link
        String apk = Intent.ACTION_VIEW + " " + AppManager.getInstance().getAppConfig().getDown_info().getApk_path();
        assertTrue(apk.endsWith("/apk/com.example.fullreader.apk"));
        // started drains the queue, so the link must appear once after the unlock and again after
        // the second click.
        assertTrue(started().contains(apk));
        m.findViewById(R.id.btn_to).performClick();
        assertTrue(started().contains(apk));

        // Once unlocked, the more item shows a toast and no longer opens the more page.
        more.performClick();
        assertTrue(Host.until(() -> "暂无更多章节".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(started().contains(DetailMoreActivity.class.getName()));
    }

    /** From the start, taps the home tile of the comic and opens the detail the app asks for. */
    private static ActivityController<CartoonDetailActivity> detail(String id) {
        MainActivity main = Host.start();
        // A one-slot array lets the lambda store the tile it found.
        View[] tile = new View[1];
        assertTrue(Host.until(() -> (tile[0] = find(main.findViewById(R.id.recycler_view), id)) != null));
        tile[0].performClick();
        // await returns the intent the tile asked to start, and building from it runs the detail
        // under the test's control.
        return Robolectric.buildActivity(CartoonDetailActivity.class, Host.await(CartoonDetailActivity.class)).setup();
    }


    /** The links and activities the app asked to open since the last call. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        // Drains every pending intent, writing activity intents as their class name and others as
        // action and data string.
        for (Intent i; (i = Host.nextIntent()) != null; ) {
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
        }
        return out;
    }

    private static void tap(RecyclerView rv, int pos) {
        // Waits until the row at pos is bound, since the list fills after a request.
        assertTrue(Host.until(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<ChapterDetailBean.ListBean, ?> adapter(CartoonActivity r) {
        return (BaseQuickAdapter<ChapterDetailBean.ListBean, ?>) ((RecyclerView) r.findViewById(R.id.cartoon_recycler)).getAdapter();
    }

    private static int icon(TextView tv) {
        // Returns the resource id of the left compound drawable, which tells which icon the view
        // shows.
        return shadowOf(tv.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static String text(android.app.Activity a, int id) {
        TextView tv = a.findViewById(id);
        // Returns null when the view is absent, so an equals check inside until keeps polling
        // instead of throwing.
        return tv == null ? null : tv.getText().toString();
    }

    private static View find(View v, String id) {
        // Tiles carry their CartoonItem as the view tag, and the first match in depth-first order
        // is returned.
        if (v instanceof CartoonAlbumView && v.getTag() != null && id.equals(((CartoonItem) v.getTag()).getId())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
