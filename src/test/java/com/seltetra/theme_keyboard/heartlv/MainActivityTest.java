/*
 * Robolectric tests of the main screen and the share screen it opens: start-up animations and
 * images, the small native ad, fetching the keyboard app's package and classes into PrefsKeys,
 * applying the theme with and without the keyboard installed, interstitials, and the stop and
 * destroy handling. Each test starts from setUp's reset of the shared statics in PrefsKeys and
 * AdManager and goes offline, so no test sees another's ads, fetched names or font folder. launch
 * runs the whole start-up and then gives the window focus, which several tests repeat after
 * changing keyboard state.
 */
package com.seltetra.theme_keyboard.heartlv;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.seltetra.theme_keyboard.heartlv.activity.MainActivity;
import com.seltetra.theme_keyboard.heartlv.activity.ShareActivity;
import com.seltetra.theme_keyboard.heartlv.view.ShimmerLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import host.ThemeServer;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.PrefsKeys;
import unnamed.ThemeDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package of the keyboard app that the tests install, enable or leave absent.
     */
    private static final String KEYBOARD = "com.photokeyboard.app";

    /**
     * Each test gets a fresh temporary folder, used as the theme folder so fonts copied by one
     * test do not affect another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    /**
     * The active network as Robolectric first reports it, kept so tests that need to be online can
     * restore it.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        // Static fields outlive an activity, so the fetched names and every cached ad are cleared
        // before each test.
        PrefsKeys.inputPackage = PrefsKeys.inputClassName = PrefsKeys.inputSettingsClass = null;
        AdManager.smallAd = null;
        AdManager.interstitialAd = null;
        AdManager.bannerAd = null;
        AdManager.themeFolder = folder.newFolder().getPath();
        // The system keyboard is the default, so by default the tested keyboard is neither
        // installed nor selected.
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        network = connectivity.getActiveNetworkInfo();
        // Offline, launch falls back to the default names unless a test restores the network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private ActivityController<MainActivity> launch() {
        // setup drives create, start, postCreate, resume and visible; the window focus change
        // follows, as when the screen first gains focus.
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
    }

    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /**
     * Reports the tested keyboard as the only enabled input method, with service class
     * KEYBOARD.Ime.
     */
    private void enableKeyboard() {
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(KEYBOARD, KEYBOARD + ".Ime", "Keyboard", null)));
    }

    private int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void mainScreenOpens() throws InterruptedException {
        // Checked right after create: Robolectric ends an endless animation after two rounds.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertTrue(((ShimmerLayout) activity.findViewById(R.id.shimmerLayout)).isShimmerStarted());
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.lyt_shadow).getBackground()).isRunning());
        // AdManager.smallAd was cleared in setUp, so the small ad container stays hidden.
        assertEquals(View.GONE, visibility(activity, R.id.smallAdContainer));
        // Glide loads the images once their views are laid out, in the background, and sets them
        // on the main thread.
        controller.start().resume().visible();
        for (int id : new int[]{R.id.background, R.id.button, R.id.sharebutton, R.id.appliedImg}) {
            ImageView image = (ImageView) activity.findViewById(id);
            // Waits up to 1000 rounds of 10 ms, about 10 seconds, idling the main looper each time
            // so Glide's result can be set.
            for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(image.getDrawable());
        }
    }

    @Test
    public void loadedSmallAdShowsItsTexts() {
        AdManager.smallAd = new NativeBannerAd(app, "test");
        // setLoadedForTest fills the ad's texts as if it had loaded, which the screen then shows
        // in its small ad views.
        AdManager.smallAd.setLoadedForTest("Advertiser", "Body text", "Install");
        MainActivity activity = launch().get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.smallAdContainer));
        assertEquals("Advertiser", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Body text", ((TextView) activity.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }

    @Test
    public void fetchedConfigLandsInPrefsKeys() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Running AsyncTask work inline makes the fetch finish inside launch, before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the server take a free port; its url replaces the default theme URL for this
        // launch.
        ThemeServer server = new ThemeServer(0, ThemeServer.table());
        AdManager.themeUrl = server.url();
        try {
            launch();
        } finally {
            // The server is stopped even if launch throws, so its port is not left open.
            server.stop();
        }
        assertEquals("com.photokeyboard.v2", PrefsKeys.inputPackage);
        assertEquals("com.photokeyboard.v2.ThemeActivity", PrefsKeys.inputClassName);
        assertEquals("com.photokeyboard.v2.SettingsActivity", PrefsKeys.inputSettingsClass);
    }

    @Test
    public void serverErrorNoAnswerAndOfflineFallBackToDefaults() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An empty property set gives a server without the config; the launches below then try a
        // stopped server and no network, and each must give the defaults.
        ThemeServer server = new ThemeServer(0, new Properties());
        AdManager.themeUrl = server.url();
        launchAndExpectDefaults();
        server.stop();
        launchAndExpectDefaults();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launchAndExpectDefaults();
    }

    private void launchAndExpectDefaults() {
        // Presetting "stale" proves each launch writes the defaults itself instead of keeping
        // values from an earlier launch.
        PrefsKeys.inputPackage = PrefsKeys.inputClassName = PrefsKeys.inputSettingsClass = "stale";
        launch();
        assertEquals(app.getString(R.string.my_keyboard_package), PrefsKeys.inputPackage);
        assertEquals(app.getString(R.string.my_theme_class), PrefsKeys.inputClassName);
        assertEquals(app.getString(R.string.my_settings_class), PrefsKeys.inputSettingsClass);
    }

    @Test
    public void appliedThemeShowsOnTheNextStart() {
        // Installed, enabled and selected as the default input method, the keyboard is ready, so
        // the click below applies the theme fully.
        AppTest.installPackage(app, KEYBOARD);
        enableKeyboard();
        setDefaultKeyboard(KEYBOARD + "/.Ime");
        MainActivity first = launch().get();
        assertEquals(View.VISIBLE, visibility(first, R.id.button));
        first.findViewById(R.id.button).performClick();

        // The second launch must see the theme applied by the first and show the applied state
        // instead of the apply button.
        MainActivity next = launch().get();
        assertEquals(View.GONE, visibility(next, R.id.button));
        assertEquals(View.VISIBLE, visibility(next, R.id.appliedImg));
        assertEquals(View.VISIBLE, visibility(next, R.id.statusMsg));
        assertEquals(View.VISIBLE, visibility(next, R.id.sharebutton));
    }

    @Test
    public void applyWithoutTheKeyboardCopiesTheFontOnceAndOffersTheInstall() throws Exception {
        // The keyboard is not installed here, so apply copies the font and offers the keyboard's
        // store page.
        MainActivity activity = launch().get();
        activity.findViewById(R.id.button).performClick();

        File font = new File(AdManager.themeFolder, app.getString(R.string.font_file_name));
        // The copy must be as long as the font in src/main/assets, read relative to the test's
        // working directory.
        assertEquals(new File("src/main/assets", font.getName()).length(), font.length());
        ThemeDatabase database = new ThemeDatabase();
        database.open();
        // Even without the keyboard the theme row is saved, naming this app's package.
        assertEquals(app.getPackageName(), database.getPackageName());
        database.close();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rateu opens the keyboard's store page over http, then closes the dialog.
        dialog.findViewById(R.id.rateu).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + KEYBOARD), store.getData());
        assertFalse(dialog.isShowing());

        // Overwriting the font with one byte shows whether a second apply copies it again; its
        // length staying 1 proves it does not.
        Files.write(font.toPath(), new byte[]{1});
        activity.findViewById(R.id.button).performClick();
        assertEquals(1, font.length());
        Dialog second = ShadowDialog.getLatestDialog();
        // later only closes the dialog and starts nothing.
        second.findViewById(R.id.later).performClick();
        assertFalse(second.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void applyWithTheKeyboardSavesBroadcastsAndLeadsOn() {
        AppTest.installPackage(app, KEYBOARD);
        // A receiver for OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED in the keyboard package lets the
        // broadcast resolve to that component.
        ComponentName receiver = new ComponentName(KEYBOARD, KEYBOARD + ".ThemeReceiver");
        ActivityInfo info = new ActivityInfo();
        info.packageName = KEYBOARD;
        info.name = receiver.getClassName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = KEYBOARD;
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter("OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED"));
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        View apply = activity.findViewById(R.id.button);

        // Not enabled: the keyboard's settings class opens, after the row, broadcast and prefs.
        apply.performClick();
        // Two clicks still leave one row, so each apply replaces the stored theme instead of
        // adding one.
        apply.performClick();
        assertEquals(new ComponentName(KEYBOARD, app.getString(R.string.my_settings_class)),
                shadowOf(activity).getNextStartedActivity().getComponent());
        SQLiteDatabase database = app.openOrCreateDatabase("theme.db", 0, null);
        assertEquals(1, DatabaseUtils.queryNumEntries(database, "theme"));
        database.close();
        // The first broadcast carries the theme: this app's package as folder name, the text
        // colour and the font file name.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(receiver, sent.getComponent());
        assertEquals(app.getPackageName(), sent.getStringExtra("folderName"));
        assertEquals(app.getString(R.string.textColor), sent.getStringExtra("textColorCode"));
        assertEquals(app.getString(R.string.font_file_name), sent.getStringExtra("fontstyle"));
        SharedPreferences prefs = app.getSharedPreferences(PrefsKeys.prefsName, 0);
        // Preferences record the selected theme and set isPhotoSet.
        assertEquals(PrefsKeys.selectedTheme, prefs.getString("selectedTheme", null));
        assertTrue(prefs.getBoolean("isPhotoSet", false));

        // Enabled, another keyboard the default: the input method picker, no screen.
        enableKeyboard();
        // The focus change lets the screen see the newly enabled keyboard; earlier started screens
        // are cleared so the check below sees only this click.
        controller.windowFocusChanged(true);
        shadowOf(activity).clearNextStartedActivities();
        apply.performClick();
        // Showing the input method picker starts no activity, so nothing is recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Enabled, and the default is the package fetched after focus: its theme class, then share
        // (the latest started screen comes first).
        AppTest.installPackage(app, "com.photokeyboard.v2");
        setDefaultKeyboard("com.photokeyboard.v2/.Ime");
        controller.windowFocusChanged(true);
        PrefsKeys.inputPackage = "com.photokeyboard.v2";
        apply.performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second call returns the screen started first, the theme class of the fetched
        // package.
        assertEquals(new ComponentName("com.photokeyboard.v2", PrefsKeys.inputClassName),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // Enabled and selected: the share screen.
        PrefsKeys.inputPackage = KEYBOARD;
        // Selecting the tested keyboard again and re-focusing makes apply go straight to sharing.
        setDefaultKeyboard(KEYBOARD + "/.Ime");
        controller.windowFocusChanged(true);
        apply.performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareScreenSharesTheStoreLink() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.sharebutton).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The share screen is built from the exact intent the main screen started.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The chooser wraps the send intent, whose text must be this app's store link.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adButtonShowsAReadyInterstitialAndLoadsTheNext() {
        MainActivity activity = launch().get();
        // The ad button is the first child of lyt_shadow.
        View adButton = ((ViewGroup) activity.findViewById(R.id.lyt_shadow)).getChildAt(0);
        adButton.performClick();
        // With no interstitial loaded, the click only shows this toast.
        assertEquals("AD is not loaded try again after few time......", ShadowToast.getTextOfLatestToast());

        InterstitialAd ready = AdManager.interstitialAd;
        // InterstitialAd as shown never loads by itself, so the test marks it loaded.
        ready.setLoadedForTest();
        adButton.performClick();
        // Showing clears the loaded flag; a new interstitial object means the next one was
        // requested.
        assertFalse(ready.isAdLoaded());
        assertNotSame(ready, AdManager.interstitialAd);
    }

    @Test
    public void windowFocusCancelsTheAdRequestOnceTheKeyboardIsEnabled() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // adRequest is private, so it is read by reflection.
        Field field = MainActivity.class.getDeclaredField("adRequest");
        field.setAccessible(true);
        AdRequest request = (AdRequest) field.get(controller.get());
        assertFalse(request.isCancelled());
        enableKeyboard();
        controller.windowFocusChanged(true);
        assertTrue(request.isCancelled());
    }

    @Test
    public void stopEndsTheProcessWhenAnotherAppIsFirst() {
        ActivityController<MainActivity> controller = launch();
        // checkPermission allows everything, including resetting the manager in finally; checkExit
        // throws, so a System.exit call becomes a SecurityException out of the looper.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            controller.pause().stop();
            // Idling 600 ms runs the work the stop posted; here it must not exit, since no other
            // app is listed.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            // The other app comes first in the list; the numbers are process ids.
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                    new RunningAppProcessInfo("com.example.other", 2, null),
                    new RunningAppProcessInfo(app.getPackageName(), 1, null)));
            controller.restart().stop();
            try {
                ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
                // Reached only if nothing called System.exit.
                fail("the process did not end");
            } catch (SecurityException expected) {
            }
        } finally {
            // The manager is removed even on failure, so later tests are not blocked from exiting.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void destroyDestroysTheSharedBanner() {
        AdView banner = new AdView(app);
        // The banner is a shared static, so destroying the screen must destroy it.
        AdManager.bannerAd = banner;
        launch().pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }
}
