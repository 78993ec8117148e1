/*
 * First upsell page. It shows prices and tips from SuperConfig and three subscriber counters. A
 * CountDownTimer, started in onCreated and cancelled in onDestroy, raises the counters every
 * second and writes them to CacheUtils under SP_NUMBER. The next visit therefore continues from
 * the last stored values, and with no stored values it starts from a fixed seed. Once an unlock is
 * confirmed, control passes to the container's lastPager, which replaces this page.
 */
package com.umeng.analytics.user.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.umeng.analytics.R;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.bean.SuperConfig;
import com.umeng.analytics.utils.CacheUtils;
import com.umeng.analytics.utils.Utils;

public class SuperUserDefault extends SuperBase {

    private TextView mTextNum1;
    private TextView mTextNum2;
    private TextView mTextNum3;
    private int mCurrentNum1, mCurrentNum2, mCurrentNum3;
    private String mFormat;
    private CountDownTimer mCountDownTimer;

    private synchronized void startCountDown() {
        // Ticks once a second for up to 24 hours. Each tick adds a random amount from
        // Utils.randomInt to each counter.
        mCountDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    mCurrentNum1 += Utils.randomInt(5, 10);
                    mCurrentNum2 += Utils.randomInt(2, 5);
                    mCurrentNum3 += Utils.randomInt(2, 6);
                    // The views are assigned in onCreated before the timer starts. If they are
                    // null, the counters still advance and are still stored.
                    if (mTextNum1 != null) {
                        mTextNum1.setText(String.format(mFormat, mCurrentNum1));
                        mTextNum2.setText(String.format("%s人订阅", mCurrentNum2));
                        mTextNum3.setText(String.format("%s人订阅", mCurrentNum3));
                    }
                    // Stored as "n1,n2,n3", which is the format onCreated splits, for example
                    // "100,20,3". If formatting with mFormat throws, this write is skipped for
                    // that tick, but the counters have already been increased in memory.
                    CacheUtils.getInstance().putString(Constance.SP_NUMBER, mCurrentNum1 + "," + mCurrentNum2 + "," + mCurrentNum3);
                } catch (Throwable e) {

                }
            }

            @Override
            public void onFinish() {
            }
        };
        //开启计时器
        mCountDownTimer.start();
    }

    /**
     * The null check makes a repeated stop harmless. The method is synchronized with
     * startCountDown, so the field is not swapped while it is being cancelled.
     */
    private synchronized void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void deBlockingFinished() {
        // Skips the page switch when the screen is already closing.
        if (isFinishing()) return;
        ((SuperUserContainer) getActivity()).lastPager();
    }

    @Override
    public int inLayoutId() {
        return R.layout.fragment_super_user_default;
    }

    @Override
    public void onCreated() {
        showContentView();
        setUserData(true);
        SuperConfig super_config = AppManager.getInstance().getAppConfig().getSuper_config();
        if (super_config == null) return;
        ((TextView) findViewById(R.id.super_tips)).setText(Utils.htmlText(super_config.getTips1()));
        ((TextView) findViewById(R.id.super_price1_sub)).setText(super_config.getPrice1_sub());
        ((TextView) findViewById(R.id.super_price1)).setText(super_config.getPrice1());
        ((TextView) findViewById(R.id.super_price2)).setText(super_config.getPrice2());
        ((TextView) findViewById(R.id.super_price3)).setText(super_config.getPrice3());
        mTextNum1 = (TextView) findViewById(R.id.super_num1);
        mTextNum2 = (TextView) findViewById(R.id.super_num2);
        mTextNum3 = (TextView) findViewById(R.id.super_num3);
        // The cached value must hold three comma-separated integers, as written by onTick. An
        // empty cache falls back to the seed below.
        String number = CacheUtils.getInstance().getString(Constance.SP_NUMBER);
        if (TextUtils.isEmpty(number)) {
            number = "25487921,6587592,36448";
        }
        String[] split = number.split(",");
        mCurrentNum1 = Utils.parseInt(split[0]);
        mCurrentNum2 = Utils.parseInt(split[1]);
        mCurrentNum3 = Utils.parseInt(split[2]);
        // price1_txt is used as a format string and receives the first counter as its only
        // argument. Without one the first counter reads like the other two.
        mFormat = TextUtils.isEmpty(super_config.getPrice1_txt()) ? "%s人订阅" : super_config.getPrice1_txt();
        mTextNum1.setText(String.format(mFormat, mCurrentNum1));
        mTextNum2.setText(String.format("%s人订阅", mCurrentNum2));
        mTextNum3.setText(String.format("%s人订阅", mCurrentNum3));
        startCountDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
    }
}
