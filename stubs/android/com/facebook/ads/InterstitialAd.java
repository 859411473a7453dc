// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context and placement id are ignored, while the SDK uses them to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Every load fails with no fill and the ad never loads, unlike the SDK, which requests an
        // ad from its server.
        listener.onError(this, "No fill: there is no ad server");
    }

    /**
     * Only a test's call makes the ad loaded.
     */
    public void setLoadedForTest() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Has no screen to show, so the ad is closed at once and the listener hears so.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDismissed(this);
        return true;
    }
}
