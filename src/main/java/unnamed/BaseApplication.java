package unnamed;

import android.app.Application;

/**
 * The Application that mApp extends.
 */
public class BaseApplication extends Application {
}
