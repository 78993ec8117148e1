/*
 * Flags and text for several prompts, kept as strings with no defaults. An unset flag reads as
 * null, not "0", so callers decide what null means.
 */
package com.umeng.analytics.user.bean;

//弹窗配置
public class Tips {
    /**
     * Unlike SuperConfig.getShow_close, these getters supply no fallback. Testing with
     * "1".equals(value) treats null as off without throwing.
     */
    private String chapter_more;    //更多文章 1 开启 0 关闭
    private String chapter_txt;     //更多文章的提示文案
    private String offon_window;    //离线领通过弹窗 1 开启 0 关闭
    private String toast_window_task; //任务红点 1 开启 0 关闭
    private String toast_window_vip;  //提现红点 1 开启 0 关闭


    public String getChapter_more() {
        return chapter_more;
    }

    public String getChapter_txt() {
        return chapter_txt;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public String getToast_window_vip() {
        return toast_window_vip;
    }

    public void setChapter_more(String chapter_more) {
        this.chapter_more = chapter_more;
    }

    public void setChapter_txt(String chapter_txt) {
        this.chapter_txt = chapter_txt;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public void setToast_window_vip(String toast_window_vip) {
        this.toast_window_vip = toast_window_vip;
    }
}
