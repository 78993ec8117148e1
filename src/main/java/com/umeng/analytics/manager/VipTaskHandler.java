/*
 * Opens the SuperUserContainer screen after a delay taken from the app config. delayShowVip
 * cancels any pending launch and skips users who are already cartoon VIPs or while the showing
 * flag is set. Otherwise it posts a runnable that checks VIP status again before starting the
 * activity. The showing flag changes only through setIsShowVip, so the code that shows or closes
 * the screen has to keep it current.
 */
package com.umeng.analytics.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.ui.SuperUserContainer;

import java.lang.ref.WeakReference;

public class VipTaskHandler {

    /**
     * Weak so that a pending delayed launch does not keep the caller's Context alive; if the
     * Context has been collected, the runnable launches nothing.
     */
    private WeakReference<Context> mContext;
    private Handler mHandler;
    private static volatile VipTaskHandler mInstance;
    private boolean mVipShowing = false;

    public static VipTaskHandler getInstance() {
        if (mInstance == null) {
            synchronized (VipTaskHandler.class) {
                if (mInstance == null) {
                    mInstance = new VipTaskHandler();
                }
            }
        }
        return mInstance;
    }

    public void delayShowVip(Context context) {
        // Runs before the early returns, so every call cancels an earlier pending launch, even
        // when it schedules none itself.
        reset();
        if (UserManager.getInstance().isCartoonVip()) {
            return;
        }
        if (isVipShowing()) {
            return;
        }
        mContext = new WeakReference<>(context);
        int delay = AppManager.getInstance().vipDialogDelayed();
        // The config value is in seconds, for example 5 becomes 5000 ms; 0 or a negative value
        // gives 1000 ms.
        delay = delay > 0 ? delay * 1000 : 1000;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // VIP status is checked again because it can change during the delay.
                if (context != null && !UserManager.getInstance().isCartoonVip()) {
                    context.startActivity(new Intent(context, SuperUserContainer.class));
                }
            }
        }, delay);
    }

    private Context getContext() {
        if (mContext != null) {
            return mContext.get();
        }
        return null;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // The handler is bound to the looper of the first calling thread, so the first call
            // must come from a thread that has a Looper, such as the main thread.
            mHandler = new Handler(Looper.myLooper());
            mHandler.removeCallbacksAndMessages(null);
        }
        return mHandler;
    }

    public boolean isVipShowing() {
        return mVipShowing;
    }

    public void reset() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
    }

    public void setIsShowVip(boolean showing) {
        mVipShowing = showing;
    }

}
