/*
 * Activity that hosts the upsell pages in frame_layout over a muted, looping background video
 * taken from SuperConfig.getBgm. onCreated shows SuperUserDefault first, unless an unlock history
 * exists, in which case it goes straight to SuperUserLast. VipTaskHandler's show-VIP flag is set
 * while this screen is open and cleared in both finish and onDestroy. A VIP check in onCreate,
 * onResume or lastPager ends the activity. The back key is swallowed, so leaving depends on the
 * fragment's close button or on a grant.
 */
package com.umeng.analytics.user.ui;

import android.os.Bundle;

import com.player.easy.video.VideoPlayer;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.manager.VipTaskHandler;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.bean.SuperConfig;
import com.umeng.analytics.utils.ToastUtils;

public class SuperUserContainer extends BaseActivity {

    private VideoPlayer mVideoPlayer;
    private SuperUserDefault mSuperUserDefault;

    public void firstPager() {
        mSuperUserDefault = new SuperUserDefault();
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, mSuperUserDefault).commit();
    }

    public void lastPager() {
        // A user who is already VIP gets the success toast and the activity closes, instead of
        // seeing the second page.
        if (UserManager.getInstance().isCartoonVip()) {
            success();
            return;
        }
        // Coming from the first page, SuperUserLast(false) shows the close button at once. Opened
        // directly from history, it gets true, so the configured close delay applies.
        if (mSuperUserDefault != null) {
            // commitAllowingStateLoss lets the page swap go through even if it runs after the
            // activity state has been saved.
            getSupportFragmentManager().beginTransaction().remove(mSuperUserDefault).add(R.id.frame_layout, new SuperUserLast(false))
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new SuperUserLast(true))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set ahead of super.onCreate so that it is in place before the base class
        // runs its own creation.
        setForbidShowVip(true);
        super.onCreate(savedInstanceState);
        if (UserManager.getInstance().isCartoonVip()) {
            finish();
            return;
        }
        useFullScreenStatusBar();
        setContentView(R.layout.activity_super_user);
        VipTaskHandler.getInstance().setIsShowVip(true);
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared as soon as finish is called, not only later in onDestroy.
        VipTaskHandler.getInstance().setIsShowVip(false);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreated() {
        if (UserManager.getInstance().existDeBlockingHistory()) {
            lastPager();
        } else {
            firstPager();
        }
        SuperConfig super_config = AppManager.getInstance().getAppConfig().getSuper_config();
        // Without a config the pages are still added, but no video is loaded and mVideoPlayer
        // stays null. The lifecycle methods below check for that null.
        if (super_config == null) return;
        mVideoPlayer = findViewById(R.id.super_player);
        mVideoPlayer.setZoomModel(1);
        mVideoPlayer.setLoop(true);
        mVideoPlayer.setSoundMute(true);
        mVideoPlayer.setDataSource(super_config.getBgm());
        mVideoPlayer.prepareAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VipTaskHandler.getInstance().setIsShowVip(false);
        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
        // Re-checks VIP status each time the activity returns to the foreground.
        if (UserManager.getInstance().isCartoonVip()) {
            finish();
        }
    }

    public void success() {
        finish();
        ToastUtils.showToast("3天试用领取成功");
    }
}
