/*
 * Reports an OAID to one listener, racing the SDK callback against a five-second timeout posted on
 * the calling thread's Looper. finished cancels the pending timeout and clears the listener before
 * calling it, so whichever of the two results arrives second is dropped. Below Android 8.0 (O) it
 * answers at once with the value cached in DeviceUtils.
 */
package com.umeng.analytics.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class OaidHelp {

    private OnGetOaidListener mListener;
    private Handler mHandler;

  /**
   * Taking the listener into a local and nulling the field first keeps a re-entrant or late call
   * from notifying twice.
   */
  private void finished(String result){
    if(mHandler!=null){
      mHandler.removeCallbacksAndMessages(null);
      mHandler.removeMessages(0);
      mHandler = null;
    }
    if(mListener!=null){
      OnGetOaidListener listener = mListener;
      mListener = null;
      listener.onGetOaid(result);
    }
  }


  /**
   * The calling thread needs a Looper so the timeout can run; calling again before finishing
   * replaces both the listener and the handler.
   */
  public void getOaid(Context context, OnGetOaidListener listener) {
    mListener = listener;
    mHandler = new Handler(Looper.myLooper());
    // fall back to the cached oaid if the SDK does not answer in time
    mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          finished(DeviceUtils.getOaid());
        }
      }, 5 * 1000);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      UMConfigure.getOaid(context, new OnGetOaidListener() {
        @Override
        public void onGetOaid(String oaid) {
          // Stored even when the timeout has already answered, so later DeviceUtils.getOaid calls
          // see the SDK value.
          DeviceUtils.setOaid(oaid);
          finished(oaid);
        }
      });
    } else {
      finished(DeviceUtils.getOaid());
    }
  }
}
