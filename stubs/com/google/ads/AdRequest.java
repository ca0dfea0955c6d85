// Stand-in for the legacy Google AdMob Ads SDK (com.google.ads, 6.x): AdRequest.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    private final Set<String> testDevices = new HashSet<>();
    private boolean testing;

    public AdRequest addTestDevice(String device) {
        testDevices.add(device);
        return this;
    }

    public AdRequest setTesting(boolean testing) {
        this.testing = testing;
        return this;
    }
}
