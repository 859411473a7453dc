// Stand-in for the Audience Network ad SDK, which is not rebuilt here (see README): there is no
// ad server, so no ad loads by itself.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner.
 */
public class AdView extends View {

    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        // This only sets a flag that tests read. The SDK's destroy releases the banner's
        // resources.
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
