package com.anythink.core.api;

// Stand-in for the ad SDK's common settings (the real SDK is not served).
public class ATCommonConfig {

    public static boolean isShowInitErrorTips = true;
}
