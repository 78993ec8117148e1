// Stand-in for the ad SDK's native prepare info (the real SDK is not served).
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
