// Stand-in for the ad SDK's ad info (the real SDK is not served); fixed eCPM and network firm id.
package com.anythink.core.api;

public class ATAdInfo {

    public double getEcpm() {
        return 1.0;
    }

    public int getNetworkFirmId() {
        return 15;
    }
}
