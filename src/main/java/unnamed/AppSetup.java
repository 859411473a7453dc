package unnamed;

import android.content.Context;
import android.support.multidex.MultiDex;

public class AppSetup {

    /**
     * Installs the app's secondary dex files, as an app that uses multidex does when it starts.
     */
    public static void setup(Context context) {
        MultiDex.install(context);
    }
}
