package com.anythink.splashad.api;

// Stand-in for the ad SDK's splash dismiss info (the real SDK is not served).
public class ATSplashAdExtraInfo {
}
