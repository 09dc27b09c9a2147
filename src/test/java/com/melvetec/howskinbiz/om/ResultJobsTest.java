/*
 * Checks what can be done from a finished oil and moisture result page. The first test mails a
 * face result as a JPEG shared through the app's file provider. The second registers the measured
 * guest of a body result as a customer, and the third shows a history result whose loading dialog
 * is still up when the user taps and then leaves the app. measure() takes the drawer route through
 * the connect page to Om01, enters a female guest in her 20s and feeds moisture and oil pairs
 * until the given result page opens. With the choreographer paused and a 250 ms frame delay, the
 * UI only moves when frames() gives the main looper time, a quarter second per frame.
 */
package com.melvetec.howskinbiz.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toolbar;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.cm.Cm01Fragment;
import com.melvetec.howskinbiz.cm.Cm02Fragment;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.device.SkinSensor;
import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        main = AppRun.firstStartToMain();
        // As in PhJobsTest: frames only with looper time (Etc01's dots never stop).
        ShadowChoreographer.setPaused(true);
        // 250 ms between frames is the same step frames() gives the looper, so each pass of
        // frames() is one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(250));
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void sharesAFaceResultByMail() throws Exception {
        // A face measurement takes two pairs, each moisture then oil: (41, 37) for the first zone
        // and (30, 52) for the second.
        measure(R.id.btn_face, Om04Fragment.class, 41, 37, 30, 52);
        // Storage permission is granted before the mail item is clicked, so the click starts the
        // send intent at once instead of a permission request, the case PhJobsTest covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.menu_mail);
        // measure() has already drained the earlier started activities, so the next one is the
        // send intent.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is written to capture.jpg at the top of external storage and shared through
        // the provider's capture path, and the provider must report it as image/jpeg.
        assertEquals("content://com.melvetec.howskinbiz.fileprovider/capture/capture.jpg", uri.toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "capture.jpg").length() > 0);
        assertEquals("image/jpeg", main.getContentResolver().getType(uri));
    }

    @Test
    public void registersTheGuestOfABodyResult() throws Exception {
        // A body measurement takes a single pair.
        measure(R.id.btn_body, Om05Fragment.class, 30, 40);
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_add).isVisible());
        // Adding opens the registration page (Cm02) with the guest's name and sex carried over
        // from the measurement form.
        shadowOf(main).clickMenuItem(R.id.menu_add);
        frames(2);
        assertTrue(current() instanceof Cm02Fragment);
        assertEquals("Park", ((TextView) main.findViewById(R.id.edt_name)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_female)).isChecked());

        tap(R.id.edt_birth_year);
        // The birth year field opens a list dialog, and item 25 must give the year 25 before the
        // current one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(25);
        frames(1);
        String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 25);
        assertEquals(year, ((TextView) main.findViewById(R.id.edt_birth_year)).getText().toString());
        tap(R.id.btn_register);
        // Registering returns to the customer list, and its first row must show the new customer's
        // name.
        Idle.until(() -> current() instanceof Cm01Fragment && ((ListView) main.findViewById(R.id.customer_list)).getCount() > 0, 10_000);
        ListView list = main.findViewById(R.id.customer_list);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_name);
        assertEquals("Park", name.getText().toString());
    }

    @Test
    public void aFaceResultFromTheHistoryTakesATapAndALeaveBeforeItsAnswer() throws Exception {
        // Opens screen 113 (which must be Om04) for history record 1. The looper gets no time, so
        // the server's answer is still pending.
        Bundle args = new Bundle();
        args.putString("WHERE", "isHistory");
        args.putInt("HIST_SN", 1);
        AppUtils.showFragment(main, main.getSupportFragmentManager(), 113, args);
        // no looper time until the user has left: the answer stays on its way
        main.getFragmentManager().executePendingTransactions();
        // The latest dialog at this point is the loading dialog the page shows while it waits.
        Dialog loading = ShadowDialog.getLatestDialog();
        // A tap on the care button while it is loading must leave the page on Om04.
        main.findViewById(R.id.btn_care_method).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof Om04Fragment);
        // the user leaves the app; then the answer comes
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.pause().stop().destroy();
        // With the activity gone, the answer is let through: the loading dialog must close, and no
        // new dialog may be shown after it.
        Idle.until(() -> !loading.isShowing(), 10_000);
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    /** A guest (Park, female, 20s) measured from the drawer: Etc01 connects, Om01, then a reading for each zone. */
    private void measure(int region, Class<?> result, int... moistureOil) throws Exception {
        // The sensor is created before the scan starts, so the connect page can find it.
        SkinSensor sensor = new SkinSensor("SKIN-SENSOR", "00:11:22:AA:BB:CC");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_oil_moisture_measure, 0);
        // Six seconds of looper time covers the connect page's five-second scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Om01 alone is not enough; the Bluetooth service must also be ready before start is
        // tapped.
        Idle.until(() -> current() instanceof Om01Fragment && BluetoothServiceManager.getInstance().getService().isReady(), 10_000);
        ((TextView) main.findViewById(R.id.edt_name)).setText("Park");
        tap(R.id.btn_female);
        tap(R.id.radio_age_20);
        tap(region);
        tap(R.id.btn_start);
        // moistureOil holds pairs, moisture first, one pair per reading: two pairs give a face
        // result and one pair a body result.
        for (int i = 0; i < moistureOil.length; i += 2) {
            sensor.measureOilMoisture(moistureOil[i], moistureOil[i + 1]);
        }
        Idle.until(() -> result.isInstance(current()), 15_000);
        // Four frames let the result page lay itself out before a test reads it.
        frames(4);
        // Drains every started activity, so a test's next getNextStartedActivity sees only what
        // that test triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's location request
        }
    }

    private void tap(int id) {
        // One frame after the click lets changed views be laid out before the next step.
        AppRun.click(main.findViewById(id));
        frames(1);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each pass is 250 ms of main looper time, one frame at the delay set in setUp.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private Fragment current() {
        // The fragment now in the container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
