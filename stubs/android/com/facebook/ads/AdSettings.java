// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceId) {
        // The stub only records the id, and nothing reads it. The SDK uses it to serve test ads.
        testDevices.add(deviceId);
    }
}
