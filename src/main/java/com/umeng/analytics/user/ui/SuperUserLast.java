/*
 * Second upsell page, shown after an unlock or when unlock history exists. It shows tips2 and a
 * deBlock_txt line filled with the number of unlocks still needed. After each confirmed unlock it
 * refreshes that line, and once the user is VIP it calls the container's success.
 */
package com.umeng.analytics.user.ui;

import android.widget.TextView;

import com.umeng.analytics.R;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.bean.SuperConfig;
import com.umeng.analytics.utils.Utils;

public class SuperUserLast extends SuperBase {

    /**
     * When true, the close button follows the configured delay. The no-argument constructor leaves
     * it false, and Android uses that constructor when it recreates a fragment.
     */
    private boolean delayShowClose = false;

    public SuperUserLast() {

    }

    public SuperUserLast(boolean delayShowClose) {
        this.delayShowClose = delayShowClose;
    }

    @Override
    public int inLayoutId() {
        return R.layout.fragment_super_user_last;
    }

    @Override
    public void onCreated() {
        showContentView();
        setUserData(delayShowClose);
        update();
    }

    private void update() {
        SuperConfig super_config = AppManager.getInstance().getAppConfig().getSuper_config();
        if (super_config != null) {
            ((TextView) findViewById(R.id.super_tips)).setText(Utils.htmlText(super_config.getTips2()));
            // Remaining unlocks equal vipConfig minus vipCurrent, so 3 − 1 = 2. deBlock_txt must
            // be a format string that takes one integer.
            int rule = UserManager.getInstance().getVipConfig() -
                    UserManager.getInstance().getVipCurrent();
            ((TextView) findViewById(R.id.super_receive)).setText(String.format(super_config.getDeBlock_txt(), rule));
        }
    }

    @Override
    public void deBlockingFinished() {
        update();
        if (UserManager.getInstance().isCartoonVip()) {
            ((SuperUserContainer) getActivity()).success();
        }
    }
}
