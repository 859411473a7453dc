/*
 * Only writes a warning tagged "msg" to the log when an ad reports an error or an interstitial is
 * dismissed; it neither reloads nor retries anything.
 */
package unnamed;

import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Logs what the ads report.
 */
public class AdCallback implements InterstitialAdListener {

    @Override
    public void onError(Object ad, String message) {
        Log.w("msg", "ad error " + message);
    }

    @Override
    public void onInterstitialDismissed(InterstitialAd ad) {
        Log.w("msg", "interstitial dismissed");
    }
}
