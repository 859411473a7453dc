/*
 * Application class that stores itself in a static field during onCreate so other classes can
 * reach a Context through getInstance. Startup installs multidex, enables vector resources, sets a
 * StrictMode VM policy and connects a push listener that clears notifications pointing to apps
 * already installed; ServiceStarter is started only outside the Audience Network ads process.
 */
package com.seltetra.theme_keyboard.heartlv;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;

import unnamed.PushMessage;
import unnamed.PushRegistry;
import unnamed.ServiceStarter;

public class mApp extends Application {

    /**
     * Null until onCreate runs.
     */
    private static mApp instance;

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Cancels the given id and then every notification of this app, so more than one notification
     * may disappear.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(id);
        nManager.cancelAll();
    }

    public static synchronized mApp getInstance() {
        return instance;
    }

    // Dismisses the notification when the app it links to is already installed
    class InstallListener implements PushRegistry.PushListener {
        @Override
        public void onMessage(PushMessage message) {
            // Stripping the store-page prefix from the message URL leaves the package name that is
            // checked.
            if (isAppInstalled(mApp.this, message.content.url.toString().replace(
                    "https://play.google.com/store/apps/details?id=", ""))) {
                cancelNotification(mApp.this, message.notificationId);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MultiDex.install(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // A policy built with no options replaces any earlier VM policy, so no VM checks are
        // enabled.
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build()
        );
        PushRegistry
                .from(this)
                .setListener(new InstallListener())
                .connect();

        // The ads process returns here, so ServiceStarter runs only in the other processes.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        ServiceStarter.start(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
