// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    /**
     * The ad and the expandable flag are ignored here. The SDK's view shows that ad's AdChoices
     * icon.
     */
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
