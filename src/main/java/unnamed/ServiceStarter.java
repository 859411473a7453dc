package unnamed;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class ServiceStarter {

    /**
     * Starts the ad SDK; mApp calls this only outside the SDK's own process.
     */
    public static void start(Context context) {
        // AppTest checks that this call has happened by the time the application has started.
        AudienceNetworkAds.initialize(context);
    }
}
