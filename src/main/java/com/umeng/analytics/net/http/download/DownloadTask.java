/*
 * Downloads one URL to a file with OkHttp as an AsyncTask. doInBackground streams the body in 1 KB
 * chunks and publishes whole-percent progress. It returns a DownloadStatus holding either the file
 * or an error message, and onPostExecute hands that to the listener once. cancel can be called
 * from another thread: it clears a flag that is checked on each chunk and cancels the OkHttp call,
 * and both routes delete any partial file.
 */
package com.umeng.analytics.net.http.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.umeng.analytics.App;
import com.umeng.analytics.net.http.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends AsyncTask<String, Integer, DownloadStatus> {

    /**
     * Cleared by cancel and read by the download loop on the worker thread.
     */
    private boolean isDownload = true;
    /**
     * Last published percentage; -1 ensures the first computed value is published.
     */
    private int mLastProgress = -1;
    private OnDownloadListener mListener;
    private Call mCall;

    public DownloadTask(OnDownloadListener listener) {
        mListener = listener;
    }

    /**
     * Cancelling the call makes a blocked execute or read throw, and because the flag is already
     * false, the catch turns that into the cancel message.
     */
    public void cancel() {
        isDownload = false;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.isDownload = true;
        this.mLastProgress = -1;
    }


    @Override
    public void onPostExecute(DownloadStatus status) {
        super.onPostExecute(status);
        this.mLastProgress = -1;
        if (mListener != null) {
            // The listener is taken and cleared so it receives one result at most.
            OnDownloadListener listener = mListener;
            mListener = null;
            File file = status.getFile();
            // A null or missing file counts as failure and is reported with the status's error
            // text.
            if (file != null && file.exists()) {
                listener.onSuccess(file);
            } else {
                listener.onFailed(status.getError());
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            mListener.onProgress(values[0]);
        }
    }

    @Override
    public DownloadStatus doInBackground(String... params) {
        if (params == null || params.length == 0) {
            return new DownloadStatus("未知的下载地址");
        }
        // Params are the URL, the output directory and an optional file name, so a URL alone fails
        // here.
        if (params.length <= 1) {
            return new DownloadStatus("未知的输出路径");
        }
        String url = params[0];
        // Without a third param, the name comes from DownloadSingle.getFileName, the same
        // MD5-based name that existCacheFile looks for.
        String fileSave = params.length > 2 ? params[2] : DownloadSingle.getInstance().getFileName(url);
        String path = params[1];
        // In develop mode, proxy(null) lets OkHttp use the system proxy selector; otherwise a
        // direct connection bypasses every proxy.
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .proxy(App.getInstance().isDevelop() ? null : Proxy.NO_PROXY)
                .build();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        // Stored so that cancel on another thread can abort this call.
        mCall = client.newCall(request);
        File file = new File(path, fileSave);
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            Response response = mCall.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                long total = body.contentLength();
                int sum = 0;
                input = body.byteStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    if (!isDownload) {
                        try {
                            input.close();
                            fos.close();
                        } catch (Throwable e) {
                        }
                        // A partial file must not pass for a downloaded one.
                        file.delete();
                        return new DownloadStatus("取消下载");
                    }
                    fos.write(buffer, 0, len);
                    sum += len;
                    // Example: with total 2048 and sum 1024, 1024 / 2048 * 100 gives 50.
                    // Truncation plus the change check means each percentage is published once as
                    // it is reached.
                    int progress = (int) (sum * 1.0f / total * 100);
                    // Without a content length (-1) there is no progress to publish.
                    if (total > 0 && progress != mLastProgress) {
                        this.mLastProgress = progress;
                        publishProgress(progress);
                    }
                }
                input.close();
                fos.close();
                return new DownloadStatus(file);
            } else {
                // the error body is reported as the failure; an empty one gives the generic message
                String error = response.body().string();
                if (!TextUtils.isEmpty(error)) {
                    return new DownloadStatus(error);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                if (input != null) input.close();
                if (fos != null) fos.close();
            } catch (Throwable ignored) {
            }
            // A partial file must not pass for a downloaded one.
            if (fos != null) file.delete();
            // After cancel, the exception comes from the aborted call, so the cancel message
            // replaces its text.
            return new DownloadStatus(isDownload ? e.getMessage() : "取消下载");
        }
        // Reached only for an unsuccessful response whose body is empty.
        return new DownloadStatus("下载失败");
    }

    /**
     * Seconds, applied to the connect, read and write timeouts alike.
     */
    private static final long NET_TIME_OUT = 30;
}
