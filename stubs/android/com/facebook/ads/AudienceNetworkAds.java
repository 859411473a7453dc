// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        // This only sets a flag and ignores the context. The SDK's initialize starts the SDK
        // itself.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * True only in the SDK's own process, whose name ends in ":ads".
     */
    public static boolean isInAdsProcess(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName().endsWith(":ads");
    }
}
