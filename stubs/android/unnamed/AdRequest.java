// Stand-in for the ad SDK's pending ad request, which is not rebuilt here (see README).
package unnamed;

import android.content.Context;

public class AdRequest {

    private boolean cancelled;

    public AdRequest(Context context, boolean autoLoad) {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
