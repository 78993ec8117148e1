// Stand-in for the ad SDK's splash dismiss info (the real SDK is not served).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
