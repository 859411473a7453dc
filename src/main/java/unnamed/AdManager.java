package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;

/**
 * The app's ads, and the theme server and folder that MainActivity uses.
 */
public class AdManager {

    public static String testDeviceId = "heartlv-test-device";

    public static boolean adsEnabled = true;

    public static NativeBannerAd smallAd;

    public static AdView bannerAd;

    public static InterstitialAd interstitialAd;

    static AdConfig config;

    static AdCallback callback;

    /**
     * The theme server; by default the stand-in under stubs/host, on its default port on this
     * machine.
     */
    public static String themeUrl = "http://localhost:8086/theme";

    /**
     * The folder the font is copied into; the keyboard app reads it from there.
     */
    public static String themeFolder = new File(Environment.getExternalStorageDirectory(),
            "com.seltetra.theme_keyboard.heartlv").getPath();

    public interface AdLoadListener {
        void onAdLoaded();
    }

    public static boolean isAdReady(Context context) {
        // This is false until loadAd has created an ad and that ad has loaded. The context is not
        // used.
        return adsEnabled && interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Shows the interstitial; the listener hears once it is closed.
     */
    public static void showAd(Activity activity, final AdLoadListener listener) {
        // interstitialAd must not be null here. This listener replaces the shared callback, and
        // its onAdLoaded runs when the ad is dismissed, not when the ad loads.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Object ad, String message) {
            }

            @Override
            public void onInterstitialDismissed(InterstitialAd ad) {
                listener.onAdLoaded();
            }
        });
        interstitialAd.show();
    }

    /**
     * Starts loading the next interstitial.
     */
    public static void loadAd(Context context) {
        // config must be set first, by AdInitializer.initialize, or this throws
        // NullPointerException. Each call drops the previous ad and creates a new one.
        interstitialAd = new InterstitialAd(context.getApplicationContext(), config.interstitialId);
        interstitialAd.setAdListener(callback);
        interstitialAd.loadAd();
    }
}
