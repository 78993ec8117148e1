/*
 * Chooses the API host at startup. It probes one host picked at random from a fixed list with a
 * GET to its config endpoint. If the response is successful it records that host in HostManager;
 * on failure, a non-success status or an exception it records the first host. A 6-second timer on
 * the calling thread's looper ends the check if the probe has not answered. finished() is
 * synchronized and clears the listener before calling it, so whichever of the timer or the network
 * callback comes first fires the listener, once per start.
 */
package com.umeng.analytics.net.request;

import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.App;
import com.umeng.analytics.net.HostManager;

import java.io.IOException;
import java.net.Proxy;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HostChecked {
    public interface OnCheckedListener {
        void onFinished();
    }

    /**
     * Runs the timeout. finished() sets it to null once it is done.
     */
    private Handler mHandler;
    private OnCheckedListener mListener;

    private String mPattern = "http://%s/api/user/get_config";
    private String[] mHosts = new String[]{
            "host0.example",
            "host1.example",
            "host2.example",
            "host3.example"};

    /**
     * Removing every pending callback cancels the timeout when the network result arrives first.
     * Network callbacks run on OkHttp's threads, and synchronization orders them against the
     * timer.
     */
    private synchronized void finished() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
            mHandler = null;
        }
        OnCheckedListener listener = mListener;
        if (listener != null) {
            mListener = null;
            listener.onFinished();
        }
    }

    private String next(int index) {
        if (2 == index) {
            return mHosts[0];
        }
        return mHosts[index + 1];
    }


    public void start(OnCheckedListener listener) {
        mListener = listener;

        try {

            mHandler = new Handler(Looper.myLooper());
            // When the timer fires, the check ends without setting any host. A network callback
            // that arrives later can still set the host, but the listener has already been
            // cleared, so it is not called again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finished();
                }
            }, 6000);
            // nextInt(4) yields 0 to 3, which covers all four entries of mHosts.
            int index = new Random().nextInt(4);
            final String host = mHosts[index];
            final String url = String.format(mPattern, host);
            OkHttpClient client = new OkHttpClient.Builder()
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .proxy(App.getInstance().isDevelop() ? null : Proxy.NO_PROXY)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HostManager.getInstance().setHost(mHosts[0]);
                    finished();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the whole body also closes it. The result of code() is discarded.
                    response.body().string();
                    response.code();
                    if (response.isSuccessful()) {
                        HostManager.getInstance().setHost(host);
                    } else {
                        HostManager.getInstance().setHost(mHosts[0]);
                    }
                    finished();
                }
            });
        } catch (Throwable e) {
            HostManager.getInstance().setHost(mHosts[0]);
            finished();
        }
    }
}
