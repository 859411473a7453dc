// The app's start on its host here, Robolectric (see README): mApp is created from the manifest,
// then MainActivity from the launcher intent, with the stand-in theme server running. It prints
// what the main screen shows. Run: mvn -q test -Dtest=Start
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.seltetra.theme_keyboard.heartlv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.PrefsKeys;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ThemeServer server = new ThemeServer(ThemeServer.port(), ThemeServer.table());
        AdManager.themeUrl = server.url();
        Context app = RuntimeEnvironment.getApplication();
        // A device always has a default input method.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
        List<Thread> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            background.add(thread);
            thread.start();
        });
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true).get();
        for (Thread thread : background) {
            thread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();

        System.out.println("Application: " + app.getClass().getName() + ", screen: " + activity.getClass().getName());
        System.out.println("apply button: " + shown(activity, R.id.button));
        System.out.println("share button: " + shown(activity, R.id.sharebutton));
        System.out.println("applied image: " + shown(activity, R.id.appliedImg));
        System.out.println("status: " + shown(activity, R.id.statusMsg));
        System.out.println("keyboard package: " + PrefsKeys.inputPackage);
        System.out.println("theme class: " + PrefsKeys.inputClassName);
        System.out.println("settings class: " + PrefsKeys.inputSettingsClass);
    }

    private static String shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
