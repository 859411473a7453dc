// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

/**
 * The SDK's interface also declares onInterstitialDisplayed, which this one lacks.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDismissed(InterstitialAd ad);
}
