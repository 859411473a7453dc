// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd {

    private AdListener listener;
    private boolean loaded;
    private String advertiserName, bodyText, callToAction;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always fails at once, unlike the SDK, which requests an ad over the network.
        listener.onError(this, "No fill: there is no ad server");
    }

    /**
     * Only a test's call hands the ad its texts and makes it loaded.
     */
    public void setLoadedForTest(String advertiserName, String bodyText, String callToAction) {
        this.advertiserName = advertiserName;
        this.bodyText = bodyText;
        this.callToAction = callToAction;
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public boolean hasCallToAction() {
        return callToAction != null;
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
