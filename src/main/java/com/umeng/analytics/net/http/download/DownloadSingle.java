/*
 * Process-wide manager for APK downloads that runs at most one DownloadTask at a time. It
 * registers itself as that task's listener and forwards success, failure and progress to the
 * current external listener. Files are saved under Utils.getDownloadDir() with a name made from
 * the MD5 of the URL, and existCacheFile uses the same name to find earlier downloads. The task
 * field is cleared only when the task reports back, so isDownload stays true until then.
 */
package com.umeng.analytics.net.http.download;

import android.text.TextUtils;
import android.util.Pair;

import com.umeng.analytics.net.http.OnDownloadListener;
import com.umeng.analytics.utils.Md5;
import com.umeng.analytics.utils.Utils;

import java.io.File;

public final class DownloadSingle implements OnDownloadListener {

    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance.
     */
    private static volatile DownloadSingle mInstance;

    private OnDownloadListener mListener;
    private DownloadTask mDownloadTask;

    public static DownloadSingle getInstance() {
        if (mInstance == null) {
            synchronized (DownloadSingle.class) {
                if (mInstance == null) {
                    mInstance = new DownloadSingle();
                }
            }
        }
        return mInstance;
    }

    public void setDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    public boolean isDownload() {
        return mDownloadTask != null;
    }

    /**
     * 检查该缓存文件是否存在
     */
    public Pair<Boolean, File> existCacheFile(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            return new Pair<>(Boolean.FALSE, null);
        }
        String saveDPth = Utils.getDownloadDir();
        String fileName = getFileName(urlPath);
        File file = new File(saveDPth, fileName);
        if (file.exists() && file.isFile()) {
            return new Pair<>(Boolean.TRUE, file);
        }
        return new Pair<>(Boolean.FALSE, null);
    }

    public String getFileName(String urlPath) {
        return Md5.md5(urlPath) + ".apk";
    }

    public void download(String urlPath, OnDownloadListener listener) {
        // Set before the checks, so a call made while a download runs swaps in the new listener,
        // which then receives that running task's result.
        mListener = listener;
        if (TextUtils.isEmpty(urlPath)) {
            error("path error");
            return;
        }
        if (isDownload()) {
            return;
        }
        mDownloadTask = new DownloadTask(this);
        mDownloadTask.execute(urlPath, Utils.getDownloadDir());
    }

    public void cancel() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }


    /**
     * 释放
     */
    public void onStop() {
        // Dropping the listener first means the failure caused by the cancel is reported to
        // nobody.
        mListener = null;
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    @Override
    public void onSuccess(File file) {
        // Cleared before notifying so the listener may start a new download from its callback.
        mDownloadTask = null;
        if (mListener != null) {
            mListener.onSuccess(file);
        } else {
            // No listener remains, for example after onStop, so the finished APK is installed
            // directly.
            Utils.installApk(file);
        }
    }

    private void error(String description) {
        if (mListener != null) {
            mListener.onFailed(description);
        }
    }

    @Override
    public void onFailed(String description) {
        mDownloadTask = null;
        error(description);
    }

    @Override
    public void onProgress(int progress) {
        if (mListener != null) {
            mListener.onProgress(progress);
        }
    }

}
