/*
 * Robolectric tests for app-wide pieces: the application instance and ad SDK start-up, the push
 * broadcast, the expandable grid's measuring and the zak drawable cache. installPackage registers
 * a fake installed package with the shadow package manager and is also used by MainActivityTest.
 */
package com.seltetra.theme_keyboard.heartlv;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.internal.base.zak;
import com.seltetra.theme_keyboard.heartlv.Adpter.ExpandableHeightGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.PushRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static void installPackage(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appStartsFromTheManifestAndStartsTheAdSdk() {
        assertTrue(app instanceof mApp);
        assertSame(app, mApp.getInstance());
        // isInitialized reports the flag that AudienceNetworkAds.initialize sets, so this checks
        // that start-up called it.
        assertTrue(AudienceNetworkAds.isInitialized(app));
    }

    @Test
    public void pushForAnInstalledAppHasItsNotificationCancelled() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        installPackage(app, "com.example.installed");
        // For a store link whose package is installed the notification must be cancelled, leaving
        // none; a link to an absent package keeps notification 2.
        push("https://play.google.com/store/apps/details?id=com.example.installed", 1);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        push("https://play.google.com/store/apps/details?id=com.example.missing", 2);
        assertNotNull(shadowOf(notifications).getNotification(2));
    }

    private void push(String url, int notificationId) {
        app.sendBroadcast(new Intent(PushRegistry.ACTION_PUSH)
                .putExtra("url", url).putExtra("notificationId", notificationId));
        // Idling the main looper delivers the broadcast to its receiver before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void expandedGridViewMeasuresAllItsRows() {
        ExpandableHeightGridView grid = new ExpandableHeightGridView(app);
        // One column makes each of the 20 items its own row.
        grid.setNumColumns(1);
        ListAdapter adapter = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Collections.nCopies(20, "row"));
        grid.setAdapter(adapter);
        grid.setExpanded(true);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(grid);
        // The 100-pixel AT_MOST limit is what an expanded grid must look past to fit all 20 rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));

        // One row is measured alone with unbounded height to get the height each row needs, so 20
        // rows need at least 20 times it.
        View row = adapter.getView(0, null, grid);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(grid.getMeasuredHeight() >= 20 * row.getMeasuredHeight());
        // The grid must also write its measured height into its layout params.
        assertEquals(grid.getMeasuredHeight(), grid.getLayoutParams().height);
    }

    @Test
    public void zakKeepsTenDrawablesAndDropsTheLeastRecentlyUsed() {
        zak cache = new zak();
        for (int i = 0; i < 10; i++) {
            cache.put(i, new ColorDrawable(i));
        }
        // Reading key 0 makes it the most recently used, so the eleventh put evicts key 1 instead.
        cache.get(0);
        cache.put(10, new ColorDrawable(10));
        assertEquals(10, cache.size());
        assertNotNull(cache.get(0));
        assertNull(cache.get(1));
    }
}
