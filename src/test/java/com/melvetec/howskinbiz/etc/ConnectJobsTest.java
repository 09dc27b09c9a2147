/*
 * Drives MainActivity from the drawer through connecting the sensor, with one, two or no simulated
 * sensors present and with a slow link. Each test runs between `AppRun.start` and `AppRun.stop`
 * and reaches the main screen through `toMain`, which pauses the Choreographer. From then on,
 * frames come only from `frames` or `tap`. The public static helpers find drawer rows, the
 * fragment shown and the visible texts, and they hold no test state, so they can be called from
 * anywhere.
 */
package com.melvetec.howskinbiz.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.device.SkinSensor;
import com.melvetec.howskinbiz.om.Om01Fragment;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: connecting the sensor (Etc01) from the drawer's measurement item. */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {
    @Before
    public void start() throws Exception {
        AppRun.start();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void oneSensorConnectsAtOnceThenTheDrawerGoesStraightToOm01() throws Exception {
        // The object is not kept: creating it before the drawer item is tapped is enough for the
        // scan to find it.
        new SkinSensor("HOWSKIN-01", "00:11:22:33:44:55");
        MainActivity main = toMain();
        openDrawerItem(main, R.string.menu_oil_moisture_measure);
        assertTrue(current(main) instanceof Etc01Fragment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fragment's callback is called directly with request code 1 and a granted result, as
        // if the permission prompt had been answered.
        current(main).onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Idle.until(() -> current(main) instanceof Om01Fragment, 120_000);
        assertTrue(screen(main).contains("Connected to HOWSKIN-01."));

        // After the round trip through the main item, the drawer skips the connect screen because
        // the link is already up.
        openDrawerItem(main, R.string.menu_main);
        openDrawerItem(main, R.string.menu_oil_moisture_measure);
        assertTrue(current(main) instanceof Om01Fragment);
    }

    @Test
    public void aSlowLinkShowsTheConnectingDialogUntilItIsUp() throws Exception {
        // `slowLink(3_000)` holds the link back, so the connecting dialog has time to appear.
        new SkinSensor("HOWSKIN-01", "00:11:22:33:44:55").slowLink(3_000);
        MainActivity main = toMain();
        // The permission is granted before the item is opened, so no callback has to be delivered
        // by hand, unlike the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openDrawerItem(main, R.string.menu_ph_measure);
        // the screen stays live while the link comes up: the dialog shows
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(), 20_000);
        // `ProgressDialog` extends `AlertDialog`, so the cast gives access to its message.
        assertEquals(main.getString(R.string.msg_connecting), String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        Idle.until(() -> current(main) instanceof Ph01Fragment, 20_000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noSensorOffersANewScanAndOfTwoTheUserPicksOne() throws Exception {
        MainActivity main = toMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openDrawerItem(main, R.string.menu_oil_moisture_measure);
        // Waits past the end of the first scan, which finds nothing because no sensor exists yet.
        frames(5_100);
        assertEquals(main.getString(R.string.msg_no_device_found_scan_again), dialogText());
        assertTrue(screen(main).contains(main.getString(R.string.msg_no_device_found)));

        // These sensors appear only after the first scan, so only the rescan started by the
        // positive button can list them.
        new SkinSensor("HOWSKIN-01", "00:11:22:33:44:01");
        new SkinSensor("HOWSKIN-02", "00:11:22:33:44:02");
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        frames(5_100);
        ListView devices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals(main.getString(R.string.msg_scan_finish), dialogTitle());
        for (int i = 0; i < 2; i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            // `texts` ends each TextView with a newline, so this matches rows whose first text is
            // exactly "HOWSKIN-02".
            if (texts(row).startsWith("HOWSKIN-02\n")) devices.performItemClick(row, i, i);
        }
        Idle.until(() -> current(main) instanceof Om01Fragment, 120_000);
        // The connection went to the chosen second sensor, not the first one listed.
        assertEquals("00:11:22:33:44:02", BluetoothServiceManager.getInstance().getConnectedAddress());
    }

    /** The main screen; from here frames come only as looper time passes (Etc01's dots and the measuring spinner animate for ever). */
    public static MainActivity toMain() throws Exception {
        MainActivity main = AppRun.firstStartToMain();
        ShadowChoreographer.setPaused(true);
        return main;
    }

    /** Lets looper time pass in steps, a frame at each. */
    public static void frames(long ms) {
        // Uses 10 ms steps, so `frames(5_100)` runs 510 idles, each giving one frame.
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static void tap(View view) {
        AppRun.click(view);
        // 100 ms lets the click's posted work and any fragment change run.
        frames(100);
    }

    public static void openDrawerItem(MainActivity main, int title) {
        // Reaches the drawer rows by position: the second child of the first child of `nav_view`.
        // Every row there must be a TextView or the cast fails, and every row with matching text
        // is tapped.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(main.getString(title))) tap(rows.getChildAt(i));
        }
    }

    public static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts the screen shows. */
    public static String screen(MainActivity main) {
        return texts(main.findViewById(android.R.id.content));
    }

    public static String dialogText() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    static String dialogTitle() {
        return String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // GONE and INVISIBLE views both hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
