package unnamed;

import android.content.Context;

import com.facebook.ads.NativeBannerAd;

public class AdInitializer {

    /**
     * When ads are enabled, has the small native ad and the first interstitial loaded, unless
     * they already are.
     */
    public static void initialize(Context context, AdConfig config, AdCallback callback) {
        // Config and callback are stored before the enabled check, so AdManager.loadAd has them
        // even while ads are off.
        AdManager.config = config;
        AdManager.callback = callback;
        if (!AdManager.adsEnabled) {
            return;
        }
        // The null checks stop repeated calls from creating and loading a second ad.
        if (AdManager.smallAd == null) {
            AdManager.smallAd = new NativeBannerAd(context.getApplicationContext(), config.nativeBannerId);
            AdManager.smallAd.setAdListener(callback);
            AdManager.smallAd.loadAd();
        }
        if (AdManager.interstitialAd == null) {
            AdManager.loadAd(context);
        }
    }
}
