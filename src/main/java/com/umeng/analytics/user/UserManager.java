/*
 * Holds the current user's identity and VIP state in a lazily created, process-wide singleton.
 * Userid, nickname and avatar are written through to CacheUtils under "uid", "nickname" and
 * "avatar", and are reread from there whenever the field is empty, so they survive restarts. The
 * VIP counts, the VIP flag and the init flag live only in memory and start unset. updateUserInfo
 * fills all of them from a UserInfo reply, and isCartoonVip combines them into one access
 * decision.
 */
package com.umeng.analytics.user;

import android.text.TextUtils;

import com.umeng.analytics.user.bean.UserInfo;
import com.umeng.analytics.utils.CacheUtils;
import com.umeng.analytics.utils.Utils;

public class UserManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserManager mInstance;
    private String userid;

    /**
     * Stays false until a non-auto-login update arrives. While it is false, isCartoonVip answers
     * true.
     */
    private boolean isInitData = false;

    private String nickname;
    private String avatar;
    private String vipConfig;
    private String vipCurrent;
    private String isCartoonVip;

    private UserManager() {
        loadCache();
    }

    public static UserManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从缓存加载
     */
    private void loadCache() {
        userid = CacheUtils.getInstance().getString("uid");
        nickname = CacheUtils.getInstance().getString("nickname");
        avatar = CacheUtils.getInstance().getString("avatar");
    }

    /**
     * 清空
     */
    public void clean() {
        // Identity is cleared in memory and in the cache, with empty strings written to the cache.
        // The VIP counts, the VIP flag and isInitData keep their values.
        userid = null;
        nickname = null;
        avatar = null;

        CacheUtils.getInstance().putString("uid", "");
        CacheUtils.getInstance().putString("nickname", "");
        CacheUtils.getInstance().putString("avatar", "");
    }

    /**
     * 是否有解封历史
     */
    public boolean existDeBlockingHistory() {
        // True when the watched-ad count reported by the server is above zero.
        return getVipCurrent() > 0;
    }


    public String getAvatar() {
        // An empty field triggers a cache read. After clean(), the cache holds empty strings too,
        // so the value stays empty.
        if (TextUtils.isEmpty(avatar)) {
            avatar = CacheUtils.getInstance().getString("avatar");
        }
        return avatar;
    }

    public String getIsCartoonVip() {
        return isCartoonVip;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = CacheUtils.getInstance().getString("nickname");
        }
        return nickname;
    }

    public String getUserid() {
        if (TextUtils.isEmpty(userid)) {
            userid = CacheUtils.getInstance().getString("uid");
        }
        return userid;
    }

    /**
     * 解封需要看的广告次数
     */
    public int getVipConfig() {
        // The server's string is kept as is and parsed by Utils.parseInt on every call.
        return Utils.parseInt(vipConfig);
    }

    /**
     * 已经看过广告次数
     */
    public int getVipCurrent() {
        return Utils.parseInt(vipCurrent);
    }

    /**
     * 未初始化数据、已看次数达到要求或标记为会员时返回 true
     */
    public boolean isCartoonVip() {
        // Checked in order. Before a real profile arrives, every user counts as VIP. Next, the
        // watched count must reach the required count: current 3 against config 3 gives true,
        // while current 2 falls through. Last, only an is_book_vip value of exactly "1" grants
        // access.
        if (!isInitData) {
            return true;
        }
        if (getVipCurrent() >= getVipConfig()) {
            return true;
        }

        return "1".equals(getIsCartoonVip());
    }


    public boolean isInitData() {
        return isInitData;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        CacheUtils.getInstance().putString("avatar", avatar);
    }

    public void setInitData(boolean initData) {
        isInitData = initData;
    }

    public void setIsCartoonVip(String isCartoonVip) {
        this.isCartoonVip = isCartoonVip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        CacheUtils.getInstance().putString("nickname", nickname);
    }

    public void setUserid(String userid) {
        this.userid = userid;
        CacheUtils.getInstance().putString("uid", userid);
    }

    public void setVipConfig(String vipConfig) {
        this.vipConfig = vipConfig;
    }

    public void setVipCurrent(String vipCurrent) {
        this.vipCurrent = vipCurrent;
    }

    public void updateUserInfo(UserInfo userInfo, boolean isAutoLogin) {
        // A null reply, or one with an empty userid, is ignored as a whole, so no partial update
        // is ever written.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {

            if (!isAutoLogin) {
                isInitData = true; // 非自动登录的都认为是真实的
            }

            // These three setters also persist to the cache; the VIP fields below stay in memory
            // only.
            setUserid(userInfo.getUserid());

            setAvatar(userInfo.getAvatar());
            setNickname(userInfo.getNickname());

            // config_book_num becomes the required ad count and book_vip the watched count, and
            // isCartoonVip compares the two.
            setVipConfig(userInfo.getConfig_book_num());
            setVipCurrent(userInfo.getBook_vip());

            setIsCartoonVip(userInfo.getIs_book_vip());
        }
    }

}
