// Stand-in for the ad SDK's common settings (the real SDK is not served).
package com.anythink.core.api;

public class ATCommonConfig {

    public static boolean isShowInitErrorTips = true;
}
