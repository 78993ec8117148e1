/*
 * Base activity that hooks each screen into shared behaviour. Each setContentView overload calls
 * the subclass hook onCreated right after the layout is installed. On resume the shared
 * VipTaskHandler is asked to show the VIP prompt after a delay, unless setForbidShowVip(true) was
 * called, and on pause that handler is reset. A loading dialog is made on first use, reused, and
 * closed on destroy.
 */
package com.umeng.analytics.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.manager.VipTaskHandler;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.ui.SuperUserContainer;
import com.umeng.analytics.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Defaults to false, so every subclass schedules the VIP prompt on each resume; it is read
     * only in onResume, so a change takes effect at the next resume.
     */
    private boolean isForbidShowVip;
    private LoadingDialog mLoadingDialog;

    /**
     * Runs after whichever setContentView overload is called, so views from the layout can be
     * looked up in it; calling setContentView twice runs it twice.
     */
    public abstract void onCreated();

    /**
     * 关闭loading对话框
     */
    public void closeLoadingDialog() {
        // Any Throwable from isShowing or dismiss is printed and swallowed, so closing never
        // throws to the caller.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 添加VIP
     */
    public void deBlockVip() {
        // VIP users get no screen and no feedback; only non-VIP users are sent to
        // SuperUserContainer.
        if (!UserManager.getInstance().isCartoonVip()) {
            startActivity(new Intent(this, SuperUserContainer.class));
        }
    }

    @Override
    public void onDestroy() {
        closeLoadingDialog();
        // Dropped after closing so the dialog bound to this activity is not kept past destroy.
        mLoadingDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with delayShowVip in onResume: the shared handler is reset on every pause, whether
        // or not VIP showing is forbidden.
        VipTaskHandler.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isForbidShowVip) {
            VipTaskHandler.getInstance().delayShowVip(this);
        }
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        onCreated();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onCreated();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onCreated();
    }

    /**
     * 是否禁止弹VIP
     *
     * @param forbidShowVip
     */
    public void setForbidShowVip(boolean forbidShowVip) {
        isForbidShowVip = forbidShowVip;
    }

    /**
     * 设置状态栏透明
     *
     * @param on
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Example: flags 0 with on=true becomes FLAG_TRANSLUCENT_STATUS; on=false clears only
            // that bit and keeps the other flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 显示loading对话框
     */
    public void showLoadingDialog(String msg) {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.showLoading(msg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 全屏显示
     */
    public void useFullScreenStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上 透明状态栏
            Window window = getWindow();
            // On 5.0 and above the translucent flag set just above is removed again, because a
            // status bar color only applies when that flag is clear and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            // Lets the content lay out under the status bar while keeping insets stable when
            // system bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
