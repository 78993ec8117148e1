package com.umeng.commonsdk.listener;

// Stand-in for the analytics SDK's OAID callback (the real SDK is not served).
public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
