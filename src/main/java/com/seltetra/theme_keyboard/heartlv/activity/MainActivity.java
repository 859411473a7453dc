/*
 * Lets the user apply this app's keyboard theme to a separate keyboard app and then share it.
 * onCreate binds views, shows an already loaded small native ad, starts a background POST whose
 * JSON reply names the keyboard package and its theme and settings classes, and checks whether the
 * theme is already active. Those names live in static PrefsKeys fields that every later step
 * reads; resource defaults fill them when the fetch is skipped, fails or has not finished. Tapping
 * apply copies a font asset, records colours and the font path through ThemeDatabase, broadcasts a
 * theme-changed intent and then opens keyboard settings, the input-method picker or the share
 * screen, chosen from flags that onWindowFocusChanged refreshes.
 */
package com.seltetra.theme_keyboard.heartlv.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.seltetra.theme_keyboard.heartlv.R;
import com.seltetra.theme_keyboard.heartlv.mApp;
import com.seltetra.theme_keyboard.heartlv.view.ShimmerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.AdCallback;
import unnamed.AdConfig;
import unnamed.AdInitializer;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.PrefsKeys;
import unnamed.ThemeDatabase;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the small native banner ad; it becomes visible only when loadSmallAd finds an ad that
     * is already loaded.
     */
    private NativeAdLayout adContainer;
    private ImageView backgroundImage, appliedImage;
    private RelativeLayout statusLayout;
    private ImageView applyButton, shareButton;
    ImageView headerImage;
    /**
     * Two editors on the same static preferences; applyTheme writes through both and commits each
     * one.
     */
    public static SharedPreferences.Editor themeEditor, staticThemeEditor;
    public static SharedPreferences preferences;
    /**
     * keyboardEnabled and keyboardSelected are recomputed on every window focus change, and
     * themeInstalled in initPreferences and on each apply click; together they pick the branch
     * taken in onApplyClick and applyTheme.
     */
    private boolean keyboardEnabled, keyboardSelected, themeInstalled;
    /**
     * Each use opens and closes the database around its own calls, so no connection stays open
     * between methods.
     */
    ThemeDatabase themeDatabase;
    /**
     * Read from string resources at the end of initPreferences; both are saved through
     * ThemeDatabase and sent as broadcast extras, so applyTheme depends on initPreferences having
     * run first.
     */
    private static String textColorCode, hintColorCode;
    private File themeDir;
    private File fontFile;
    private AlertDialog dialog;
    /**
     * Kept in a field so onWindowFocusChanged can cancel it once the keyboard is enabled.
     */
    private AdRequest adRequest;
    MaterialRippleLayout rippleLayout;
    /**
     * Filled by the delayed foreground check posted in onStop.
     */
    String packageName = "";

    /**
     * Order matters: bindViews must run before loadSmallAd and initPreferences, which use the view
     * fields, and fetchThemeConfig runs before initPreferences, whose null checks then fill any
     * PrefsKeys value the asynchronous fetch has not yet set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        ((ShimmerLayout) findViewById(R.id.shimmerLayout)).startShimmer();

        AdInitializer.initialize(this, new AdConfig(), new AdCallback());

        AdSettings.addTestDevice(AdManager.testDeviceId);

        adRequest = new AdRequest(getApplicationContext(), true);

        bindViews();

        loadSmallAd();

        fetchThemeConfig();

        initPreferences();

        applyButton.setOnClickListener(new ApplyClickListener());

        shareButton.setOnClickListener(new ShareClickListener());

        rippleLayout.setOnClickListener(new AdClickListener());

    }

    /**
     * With a network the PrefsKeys values are replaced later, on the main thread, in
     * ThemeFetchTask.handleResponse; without one the defaults are copied at once.
     */
    private void fetchThemeConfig() {
        if (isNetworkAvailable()) {
            new ThemeFetchTask().execute(new String[]{AdManager.themeUrl});
        } else {
            // On the first onCreate the default fields are assigned only later in initPreferences,
            // which then replaces any of these values that are still null.
            PrefsKeys.inputPackage = PrefsKeys.defaultPackage;
            PrefsKeys.inputClassName = PrefsKeys.defaultClassName;
            PrefsKeys.inputSettingsClass = PrefsKeys.defaultSettingsClass;
        }
    }

    /**
     * Loads preferences and resource defaults, fills unset keyboard names, and shows the applied
     * state when the theme is already in use.
     */
    private void initPreferences() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED");

        preferences = getSharedPreferences(PrefsKeys.prefsName, Activity.MODE_PRIVATE);
        themeEditor = preferences.edit();
        staticThemeEditor = preferences.edit();

        themeDatabase = new ThemeDatabase();

        // An open failure is only logged; the method carries on and later database calls run
        // inside their own try blocks.
        try {
            themeDatabase.open();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The defaults come from string resources and are reassigned on every onCreate.
        PrefsKeys.defaultPackage = getResources().getString(R.string.my_keyboard_package);
        PrefsKeys.defaultClassName = getResources().getString(R.string.my_theme_class);
        PrefsKeys.defaultSettingsClass = getResources().getString(R.string.my_settings_class);

        // Must run before any code that reads defaultInputComponent, such as applyTheme.
        loadDefaultInputMethod();

        backgroundImage.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        backgroundImage.setImageResource(R.drawable.background);

        if (PrefsKeys.inputPackage == null) {
            PrefsKeys.inputPackage = PrefsKeys.defaultPackage;
        }

        if (PrefsKeys.inputClassName == null) {
            PrefsKeys.inputClassName = PrefsKeys.defaultClassName;
        }

        if (PrefsKeys.inputSettingsClass == null) {
            PrefsKeys.inputSettingsClass = PrefsKeys.defaultSettingsClass;
        }

        // Checked against whatever inputPackage holds now, which may be a default or a name
        // fetched earlier.
        themeInstalled = isPackageInstalled(PrefsKeys.inputPackage, mApp.getInstance());
        try {
            // DEFAULT_INPUT_METHOD holds the current keyboard as a flattened "package/class"
            // string, which unflattenFromString turns back into a ComponentName.
            ComponentName selected_package = ComponentName
                    .unflattenFromString(Settings.Secure
                            .getString(
                                    mApp.getInstance()
                                            .getContentResolver(),
                                    Settings.Secure.DEFAULT_INPUT_METHOD));
            Log.w("msg", "Theme_Db.getPackName()=========== " + themeDatabase.getPackageName());
            // The applied state is shown only when the package stored by ThemeDatabase equals this
            // app's package, the keyboard app is installed and enabled, and it is the current
            // default input method; then the apply button is replaced by the share button.
            if (((mApp.getInstance().getPackageName().equals(themeDatabase.getPackageName())) && themeInstalled) && isKeyboardEnabled()) {
                // String.matches tests the whole default package name against inputPackage used as
                // a regular expression.
                if (selected_package.getPackageName().matches(PrefsKeys.inputPackage)) {
                    statusLayout.setVisibility(View.VISIBLE);
                    appliedImage.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            themeDatabase.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        textColorCode = getResources().getString(R.string.textColor);
        hintColorCode = getResources().getString(R.string.hintColor);
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task before ShareActivity starts, so
     * this activity is finished and Back does not return to it.
     */
    private void openShareScreen() {
        Intent intent = new Intent(MainActivity.this, ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Starts no ad load; it only displays AdManager.smallAd when ads are enabled and that ad has
     * already loaded. The container is emptied first so repeated calls do not stack ad views.
     */
    private void loadSmallAd() {
        if (AdManager.adsEnabled && AdManager.smallAd != null && AdManager.smallAd.isAdLoaded()) {
            Log.w("msg", " SmallLoadAds fb-----------------");
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            inflateAdView(AdManager.smallAd, adContainer);
        }
    }

    /**
     * Caches the views used elsewhere, starts the blinking background of the ad button and loads
     * the button images through Glide.
     */
    private void bindViews() {
        backgroundImage = (ImageView) findViewById(R.id.background);
        appliedImage = (ImageView) findViewById(R.id.appliedImg);
        statusLayout = (RelativeLayout) findViewById(R.id.statusMsg);
        headerImage = (ImageView) findViewById(R.id.img_header_stats_overview);
        rippleLayout = (MaterialRippleLayout) findViewById(R.id.lyt_shadow);

        adContainer = (NativeAdLayout) findViewById(R.id.smallAdContainer);

        try {
            // If the background is not an AnimationDrawable the cast throws, and the empty catch
            // simply leaves the button without animation.
            rippleLayout.setBackgroundResource(R.drawable.blink_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) rippleLayout.getBackground();
            frameAnimation.start();
        } catch (Exception e) { }

        applyButton = (ImageView) findViewById(R.id.button);
        shareButton = (ImageView) findViewById(R.id.sharebutton);

        Glide.with(this).load(R.drawable.new_apply_bt).into(applyButton);
        Glide.with(this).load(R.drawable.ic_music_active).into(appliedImage);
        Glide.with(this).load(R.drawable.new_share_bt).into(shareButton);

    }

    /**
     * Reports true whenever an active network exists, even if it cannot reach the server; the
     * fetch then fails and handleResponse falls back to the defaults.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Half a second after the activity stops, looks up the first entry of the running process list
     * (Lollipop and later) or the top task's package, and ends the whole process with
     * System.exit(0) when that name is not this app's package.
     */
    @Override
    public void onStop() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // Call using Lollipop method
                    List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
                    packageName = tasks.get(0).processName;
                    Log.w("msg", "mPackageName" + packageName);
                } else {  // Call older method
                    @SuppressWarnings("deprecation")
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                    packageName = tasks.get(0).topActivity.getPackageName();
                    Log.w("msg", "mPackageName_else" + packageName);
                }

                if (!packageName.equals(getPackageName())) {
                    System.exit(0);
                }
            }
        }, 500);

        super.onStop();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A substring test on the text of the enabled input-method list, so any enabled entry whose
     * description contains the inputPackage string counts as enabled.
     */
    private boolean isKeyboardEnabled() {
        InputMethodManager im = (InputMethodManager) mApp.getInstance().getSystemService(INPUT_METHOD_SERVICE);
        String listStr = im.getEnabledInputMethodList().toString();
        return listStr.contains(PrefsKeys.inputPackage);
    }

    /**
     * The dialog is kept in a field so both click listeners can dismiss it; "later" only closes
     * it, while the image opens the store page for the keyboard package and then closes it.
     */
    private void showInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_rate_us, null);
        builder.setView(dialogView);

        ImageView installImage = (ImageView) dialogView.findViewById(R.id.rateu);
        RelativeLayout later = (RelativeLayout) dialogView.findViewById(R.id.later);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        installImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // onApplyClick resets inputPackage to defaultPackage before showing this dialog,
                // so the page opened is for the default keyboard package.
                intent1.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + PrefsKeys.inputPackage));
                startActivity(intent1);
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
        // Makes the dialog window background transparent so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Shows an ad when AdManager reports one ready and requests the next one from the listener's
     * onAdLoaded callback; otherwise it tells the user to try again.
     */
    class AdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if(AdManager.isAdReady(MainActivity.this)) {

                AdManager.showAd(MainActivity.this, new AdManager.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        try {
                            // Errors while requesting the next ad are ignored, so the tap never
                            // crashes the screen.
                            AdManager.loadAd(MainActivity.this);
                            Log.w("msg"," C011220 onAdLoaded-----------------------");
                        }catch (Exception e)
                        {

                        }
                    }
                });
            } else {
                Log.w("msg"," C011220 else-----------------------");
                Toast.makeText(MainActivity.this, "AD is not loaded try again after few time......", Toast.LENGTH_LONG).show();
            }
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openShareScreen();
        }
    }

    /**
     * Rechecks that the keyboard app is installed, since it may have been installed after
     * onCreate, and makes sure the font exists in the theme folder before onApplyClick uses its
     * path.
     */
    class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            themeInstalled = isPackageInstalled(PrefsKeys.inputPackage, mApp.getInstance());
            themeDir = new File(AdManager.themeFolder);
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // shows up later as a font copy error that is only logged.
            themeDir.mkdirs();
            fontFile = new File(themeDir + "/" + mApp.getInstance().getString(R.string.font_file_name));
            // The asset is copied only once; a font file left from an earlier run is kept as it
            // is.
            if (!fontFile.exists()) {
                copyFontFromAssets();
            }

            onApplyClick();
        }
    }

    /**
     * Saves the theme through ThemeDatabase, writes the preference flags, broadcasts the theme
     * change, then chooses the next screen from keyboardEnabled, keyboardSelected and the default
     * input method.
     */
    public void applyTheme() {
        themeDir = new File(AdManager.themeFolder);
        themeDir.mkdirs();
        fontFile = new File(themeDir + "/" + mApp.getInstance().getString(R.string.font_file_name));
        String fontPath = fontFile.getAbsolutePath();
        // Stays false if the check throws, which sends the code down the create-table branch.
        boolean isColumnExists = false;
        try {
            themeDatabase.open();
            isColumnExists = themeDatabase.columnExists("font_style");
            themeDatabase.close();
        } catch (Exception d) {
            d.printStackTrace();
        }
        // When the font_style column exists, dropTable is called before saveTheme; otherwise
        // createTable, addFontStyleColumn and saveTheme each run in their own open/close pair. In
        // both branches the row holds this app's package, both colour codes and the absolute font
        // path.
        if (isColumnExists) {
            Log.w("msg", " ColumnExists ");
            try {
                themeDatabase.open();
                themeDatabase.dropTable();
                themeDatabase.saveTheme(mApp.getInstance().getPackageName(), textColorCode, hintColorCode, fontPath);
                themeDatabase.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                themeDatabase.open();
                themeDatabase.createTable();
                themeDatabase.close();
                themeDatabase.open();
                themeDatabase.addFontStyleColumn();
                themeDatabase.close();
                themeDatabase.open();
                themeDatabase.saveTheme(mApp.getInstance().getPackageName(), textColorCode, hintColorCode, fontPath);
                themeDatabase.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Extras sent to the keyboard: folderName is this app's package, fontstyle is only the
        // font file name, not its path, and position and folderPosition are always 0.
        Intent intent = new Intent();
        intent.setAction("OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED");
        intent.putExtra("isOnline", true);
        intent.putExtra("position", 0);
        intent.putExtra("textColorCode", textColorCode);
        intent.putExtra("hintColorCode", hintColorCode);
        intent.putExtra("fontstyle", mApp.getInstance().getString(R.string.font_file_name));
        intent.putExtra("folderName", mApp.getInstance().getPackageName());
        Log.w("msg", "foldername" + mApp.getInstance().getPackageName());
        intent.putExtra("folderPosition", 0);
        themeEditor.putString("selectedTheme", PrefsKeys.selectedTheme);
        Log.w("msg", "selectedTheme11" + PrefsKeys.selectedTheme);
        staticThemeEditor.putBoolean("staticTheme", false);
        // Every preference write below is committed before the broadcast is sent.
        themeEditor.commit();
        staticThemeEditor.commit();
        intent.putExtra("photochange", true);
        themeEditor.putBoolean("isPhotoSet", true);
        themeEditor.putBoolean("isLandScapePhotoSet", true);
        themeEditor.putBoolean("onlineThemeSelected", true);
        themeEditor.commit();
        // Sends one explicit copy of the intent to each receiver registered for the action,
        // because from Android 8.0 implicit broadcasts are not delivered to most manifest-declared
        // receivers.
        List<ResolveInfo> matches = mApp.getInstance().getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo resolveInfo : matches) {
            Intent explicit = new Intent(intent);
            ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            explicit.setComponent(cn);
            mApp.getInstance().sendBroadcast(explicit);
        }

        // Branches: not enabled opens the keyboard's settings screen; enabled and selected goes
        // straight to sharing; enabled but not the default input method shows the picker. The last
        // branch is reached when keyboardSelected is false although defaultInputComponent already
        // matches, because the two are refreshed at different moments; it opens the keyboard's
        // theme screen and then the share screen.
        if (!keyboardEnabled) {
            Log.w("msg", "Enable Keyboard------------------------------------");
            try {
                Intent intentSetting = new Intent();
                intentSetting.setComponent(new ComponentName(PrefsKeys.inputPackage, PrefsKeys.inputSettingsClass));
                intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentSetting);
            } catch (Exception e) {
                Intent intentSetting = new Intent();
                intentSetting.setComponent(new ComponentName(PrefsKeys.inputPackage, PrefsKeys.defaultSettingsClass));
                intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentSetting);
            }
            Toast.makeText(mApp.getInstance(), "Theme is applied.", Toast.LENGTH_SHORT).show();

        } else if (keyboardEnabled && keyboardSelected) {
            openShareScreen();

        } else if (!(defaultInputComponent.getPackageName().matches(PrefsKeys.inputPackage))) {
            Log.w("msg", "Switch Keyboard------------------------------------" + defaultInputComponent.getPackageName().matches(PrefsKeys.inputPackage));
            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                imeManager.showInputMethodPicker();
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            }
        } else {
            Log.w("msg", "all Install------------------------------------");
            try {
                Intent intentSetting = new Intent();
                intentSetting.setComponent(new ComponentName(PrefsKeys.inputPackage, PrefsKeys.inputClassName));
                intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentSetting);
            } catch (Exception e) {
                Intent intentSetting = new Intent();
                intentSetting.setComponent(new ComponentName(PrefsKeys.inputPackage, PrefsKeys.defaultClassName));
                intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentSetting);
            }
            Toast.makeText(mApp.getInstance(), "Theme is applied.", Toast.LENGTH_SHORT).show();
            openShareScreen();

        }
    }

    /**
     * Both are refreshed by loadDefaultInputMethod, which runs in initPreferences and on every
     * window focus change.
     */
    String defaultInputMethod;
    ComponentName defaultInputComponent;

    private void loadDefaultInputMethod() {
        defaultInputMethod = Settings.Secure.getString(mApp.getInstance().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        defaultInputComponent = ComponentName.unflattenFromString(defaultInputMethod);
    }

    /**
     * Copies the asset named by font_file_name into themeDir under the same name;
     * try-with-resources closes both streams, and any failure is only logged.
     */
    private void copyFontFromAssets() {
        if (!themeDir.exists()) {
            themeDir.mkdir();
        }
        AssetManager assetManager = getAssets();
        try (InputStream is = assetManager.open(mApp.getInstance().getString(R.string.font_file_name));
             OutputStream out = new FileOutputStream(themeDir + "/" + mApp.getInstance().getString(R.string.font_file_name))) {
            copyStream(is, out);
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
     * 2,500-byte font is written as 1024, 1024 and 452 bytes.
     */
    private void copyStream(InputStream is, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs the POST off the main thread and onPostExecute casts its
     * result to String for handleResponse on the main thread, so a null result from a failed
     * request reaches the fallback branch there.
     */
    class ThemeFetchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return postRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResponse((String) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only urls[0] is used; the body is a form field pkg_name carrying this app's package
         * name.
         */
        protected String postRequest(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(urls[0]);
                HttpParams httpParameters = client.getParams();
                // Both the read and the connect timeout are 5 * 1000 = 5000 ms, so an unreachable
                // server gives up after about five seconds per phase.
                HttpConnectionParams.setSoTimeout(httpParameters, (5 * 1000));
                HttpConnectionParams.setConnectionTimeout(httpParameters, (5 * 1000));
                List<NameValuePair> params = new ArrayList<>(2);
                try {
                    params.add(new BasicNameValuePair("pkg_name", getPackageName()));
                } catch (Exception e) {
                }
                request.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(request);

                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // Trimmed so stray whitespace around the body does not reach the JSON parser
                    // or the error-page comparison.
                    return EntityUtils.toString(entity).trim();
                }
                return null;

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A null result or a body matching the server's error-page text sets the defaults.
         * Otherwise the JSON keys response, themeclass and mainclass become the keyboard package,
         * theme class and settings class; if parsing fails or a key is missing, the exception is
         * logged and PrefsKeys keeps its earlier values.
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);

            Log.w("msg", "onPostExecute");

            // String.matches compares the whole trimmed body against that sentence used as a
            // regular expression, so only a body that is exactly that message is treated as the
            // error page.
            if (result != null && !result.matches("The page cannot be displayed because an internal server error has occurred.")) {
                try {
                    JSONObject jObject = new JSONObject(result);

                    Log.w("msg", " result lenght " + result.length());

                    if (result.length() > 0 && result != null) {
                        String inputPackage = jObject.getString("response");
                        String inputClass = jObject.getString("themeclass");
                        String settingClass = jObject.getString("mainclass");
                        Log.w("msg", "pkg_name11" + inputPackage);
                        Log.w("msg", "themeclass " + inputClass);
                        Log.w("msg", "mainclass " + settingClass);

                        try {
                            PrefsKeys.inputPackage = inputPackage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            PrefsKeys.inputClassName = inputClass;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            PrefsKeys.inputSettingsClass = settingClass;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        PrefsKeys.inputPackage = PrefsKeys.defaultPackage;
                        PrefsKeys.inputClassName = PrefsKeys.defaultClassName;
                        PrefsKeys.inputSettingsClass = PrefsKeys.defaultSettingsClass;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                PrefsKeys.inputPackage = PrefsKeys.defaultPackage;
                PrefsKeys.inputClassName = PrefsKeys.defaultClassName;
                PrefsKeys.inputSettingsClass = PrefsKeys.defaultSettingsClass;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The shared banner ad is destroyed before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (AdManager.bannerAd != null) {
            AdManager.bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Unregisters the ad from any earlier views first, inflates the layout without attaching it
     * and adds it by hand, then fills the texts. The call-to-action button is made INVISIBLE
     * rather than GONE when there is none, so the layout keeps its space; only the title and that
     * button are registered as clickable.
     */
    private void inflateAdView(NativeBannerAd nativeAd, NativeAdLayout nativeAdLayout) {

        nativeAd.unregisterView();

        RelativeLayout adView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.native_small_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());


        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Runs on every gain and loss of focus, such as returning from keyboard settings or the
     * input-method picker, so the flags applyTheme reads reflect changes made outside the app.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        keyboardEnabled = isKeyboardEnabled();
        if (keyboardEnabled) {
            // Once the keyboard is enabled the pending ad request is cancelled; a failed cancel is
            // ignored.
            try {
                if (adRequest != null) {
                    adRequest.cancel();
                }
            } catch (Exception e) {
            }
        }
        loadDefaultInputMethod();
        Log.w("msg", "onWindowFocusChanged isKeyboardEnabled --------------" + defaultInputComponent.getPackageName().matches(PrefsKeys.inputPackage));
        keyboardSelected = defaultInputComponent.getPackageName().matches(PrefsKeys.inputPackage);


    }

    /**
     * Without the keyboard app installed the theme is still saved, inputPackage is reset to the
     * default and the install dialog is shown. With it installed applyTheme runs at once, while
     * keyboardSelected is recomputed 4000 ms later from the stored defaultInputComponent.
     */
    private void onApplyClick() {

        if (!themeInstalled) {
            saveThemeToDatabase();
            PrefsKeys.inputPackage = PrefsKeys.defaultPackage;
            showInstallDialog();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardSelected = defaultInputComponent.getPackageName().matches(PrefsKeys.inputPackage);
                    Log.w("msg", "value get------" + defaultInputComponent.getPackageName().matches(PrefsKeys.inputPackage));
                }
            }, 4000);


            applyTheme();
        }
    }

    /**
     * Same database steps as applyTheme, with read-back logging; it relies on themeDir having been
     * set by ApplyClickListener before this call.
     */
    private void saveThemeToDatabase() {
        fontFile = new File(themeDir + "/" + mApp.getInstance().getString(R.string.font_file_name));
        String fontPath = fontFile.getAbsolutePath();
        Log.w("msg", "path=====))" + fontPath);
        boolean isColumnExists = false;
        try {
            themeDatabase.open();
            isColumnExists = themeDatabase.columnExists("font_style");
            themeDatabase.close();
        } catch (Exception d) {
            d.printStackTrace();
        }
        if (isColumnExists) {
            Log.w("msg", "install isColumnExists");
            try {
                themeDatabase.open();
                themeDatabase.dropTable();
                themeDatabase.saveTheme(mApp.getInstance().getPackageName(), textColorCode, hintColorCode, fontPath);
                Log.w("msg", "gettexty1 ==" + themeDatabase.getTextColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "gethint1==" + themeDatabase.getHintColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "getpath1==" + fontPath);
                themeDatabase.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.w("msg", "install else isColumnExists");
            try {
                themeDatabase.open();
                themeDatabase.createTable();
                themeDatabase.close();
                themeDatabase.open();
                themeDatabase.addFontStyleColumn();
                themeDatabase.close();
                themeDatabase.open();
                themeDatabase.saveTheme(mApp.getInstance().getPackageName(), textColorCode, hintColorCode, fontPath);
                Log.w("msg", "gettexty ==" + themeDatabase.getTextColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "gethint ==" + themeDatabase.getHintColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "getpath ==" + fontPath);
                themeDatabase.close();

            } catch (Exception ex) {
                Log.w("msg", "Exception====>" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
