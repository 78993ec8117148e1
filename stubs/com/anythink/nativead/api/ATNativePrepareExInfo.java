package com.anythink.nativead.api;

// Stand-in for the ad SDK's native prepare info (the real SDK is not served).
public class ATNativePrepareExInfo {
}
