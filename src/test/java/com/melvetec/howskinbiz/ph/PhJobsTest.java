/*
 * Exercises the pH measurement flow: the drawer route through the connect page to the entry form
 * (Ph01), the measuring page (Ph02) and the result page (Ph04). It also covers the guide (Ph06),
 * mailing a result and history results whose answer never comes. Out-of-range readings are counted
 * in the stored PH_OUT_OF_LIMIT_COUNT: the first gives a cannot-calculate alert, the second a
 * calibration alert, and a reading in range resets the count to 0. showResult() opens Ph04
 * straight from a prepared map, so the colour, guide and mail tests need no sensor.
 */
package com.melvetec.howskinbiz.ph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toolbar;
import android.widget.TextView;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.device.SkinSensor;
import com.melvetec.howskinbiz.model.NamedValues;
import com.melvetec.howskinbiz.om.OilMoistureJobsTest;
import com.melvetec.howskinbiz.server.StandInServer;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PhJobsTest {
    private MainActivity main;
    /**
     * Set only by connectAndOpenPh01, so tests that use showResult leave it null.
     */
    private SkinSensor sensor;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        main = AppRun.firstStartToMain();
        // Frames come with looper time (Etc01's dots animate without end; unpaused, idle() never ends), 4 a second.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(250));
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void measuresPhFromTheDrawerToTheResult() throws Exception {
        connectAndOpenPh01();
        // The count starts at 1 so the test can see an in-range reading reset it.
        AppUtils.putInt(main, "PH_OUT_OF_LIMIT_COUNT", 1);
        measure("Kim", 5.5, Ph04Fragment.class);
        assertEquals(0, AppUtils.getInt(main, "PH_OUT_OF_LIMIT_COUNT"));
        TextView result = main.findViewById(R.id.txt_result);
        // The reading is shown through the msg_measure_value_ph format with 5.5 as a float.
        assertEquals(String.format(main.getString(R.string.msg_measure_value_ph), 5.5f), result.getText().toString());
        assertEquals(main.getColor(R.color.ph_subacidity), result.getCurrentTextColor());
        // 5.5 is 55 in tenths, inside the 45-58 band checked in resultColourFollowsThePhBands, so
        // it is weakly acidic.
        assertEquals("Weakly acidic", ((TextView) main.findViewById(R.id.txt_skin_type)).getText().toString());
        // For 5.5, the acid arrow must be turned to 168 degrees, within 0.01.
        assertEquals(168f, main.findViewById(R.id.img_acid_arrow).getRotation(), 0.01f);
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_add).isVisible());
    }

    @Test
    public void outOfRangeTwiceAsksForCalibrationAndNoReadingCannotBeCalculated() throws Exception {
        connectAndOpenPh01();
        // 1.5 is out of range, so no result page opens; only an alert does.
        measure("Lee", 1.5, null);
        assertEquals(main.getString(R.string.msg_cannot_calculate_measure_result), alertMessage());
        measureAgain();
        // A second out-of-range reading, 12.5, asks for calibration and brings the count to 2.
        sensor.measurePh(12.5);
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        assertEquals(main.getString(R.string.msg_calibration_required), alertMessage());
        assertEquals(2, AppUtils.getInt(main, "PH_OUT_OF_LIMIT_COUNT"));
        measureAgain();
        // The device stops without a reading: the server answers 01.
        EventBus.getDefault().post(new NamedValues("0x0059010100", new String[0]));
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        assertEquals(main.getString(R.string.msg_cannot_calculate_measure_result), alertMessage());
    }

    @Test
    public void resultColourFollowsThePhBands() throws Exception {
        // Values are pH times ten, in pairs on both sides of each band edge: below 45 ph_acidity,
        // 45-58 ph_subacidity, 59-75 ph_alkalescent, 76 and up ph_alkaline.
        int[] values = {44, 45, 58, 59, 75, 76};
        int[] colours = {R.color.ph_acidity, R.color.ph_subacidity, R.color.ph_subacidity,
                R.color.ph_alkalescent, R.color.ph_alkalescent, R.color.ph_alkaline};
        for (int i = 0; i < values.length; i++) {
            // Each value opens a fresh Ph04 through showResult.
            showResult(values[i]);
            TextView result = main.findViewById(R.id.txt_result);
            assertEquals("pH x10 = " + values[i], main.getColor(colours[i]), result.getCurrentTextColor());
        }
    }

    @Test
    public void guideShowsItsImagesFromTheResult() throws Exception {
        showResult(55);
        // The info button on the result page opens the guide (Ph06).
        tap(R.id.btn_acid_info);
        assertTrue(current() instanceof Ph06Fragment);
        int[] ids = {R.id.img_acid_guide1, R.id.img_acid_guide2, R.id.img_acid_guide3, R.id.img_acid_guide4, R.id.img_acid_guide5};
        for (int id : ids) {
            ImageView image = main.findViewById(id);
            // Each of the five guide images must get a drawable with a positive width; the test
            // waits up to 10 s for each one.
            Idle.until(() -> image.getDrawable() != null, 10_000);
            assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
        }
    }

    @Test
    public void sharesTheResultByMailOnceStorageIsAllowed() throws Exception {
        showResult(55);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's location request
        }
        // Without storage permission, the mail item only requests WRITE_EXTERNAL_STORAGE, and the
        // assertNull below shows nothing else was started.
        shadowOf(main).clickMenuItem(R.id.menu_mail);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once permission is granted, the same menu item sends the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.menu_mail);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The subject must end with the subject text followed by .jpg.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(main.getString(R.string.msg_email_subject_text) + ".jpg"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.melvetec.howskinbiz.fileprovider/capture/capture.jpg", uri.toString());
        File capture = new File(Environment.getExternalStorageDirectory(), "capture.jpg");
        assertTrue(capture.length() > 0);
        // What the mail app sees through the provider (reading it needs java.io opened to Robolectric).
        assertEquals("image/jpeg", main.getContentResolver().getType(uri));
        // The provider's row for the URI must name capture.jpg and give the file's size in bytes.
        try (Cursor shared = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("capture.jpg", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(capture.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aBodyMeasurementEndsItsFrameAnimationWithItsPage() throws Exception {
        connectAndOpenPh01();
        // These are the Timer threads before the measuring page opens; later, every thread left
        // must be among them.
        Set<Thread> before = OilMoistureJobsTest.timers();
        ((TextView) main.findViewById(R.id.edt_name)).setText("Kim");
        tap(R.id.btn_female);
        tap(R.id.radio_age_30);
        tap(R.id.btn_body);
        tap(R.id.btn_start);
        // 6.2 is 62 in tenths, inside the 59-75 band, and is shown as weakly alkaline.
        sensor.measurePh(6.2);
        Idle.until(() -> current() instanceof Ph04Fragment, 10_000);
        frames(4);
        assertEquals("Weakly alkaline", ((TextView) main.findViewById(R.id.txt_skin_type)).getText().toString());
        // the measuring page's frame animation ends with the page
        Idle.until(() -> before.containsAll(OilMoistureJobsTest.timers()), 10_000);
    }

    @Test
    public void aHistoryResultTakesTheCareAndProductTapsBeforeItsAnswer() throws Exception {
        // a shop that shows products, and a result from the history that does not come (the server is down)
        StandInServer.stop();
        AppUtils.putString(main, "COMPANY_PRODUCT_YN", "Y");
        Bundle args = new Bundle();
        args.putString("WHERE", "isHistory");
        args.putString("MEASURE_ITEM_CODE", "A");
        args.putString("MEASURE_REGION_CODE", "F");
        args.putInt("HIST_SN", 1);
        args.putInt("CUSTOMER_SN", -1);
        // Screen 124 is Ph04. With WHERE set to isHistory it loads history record 1 instead of
        // taking a map.
        AppUtils.showFragment(main, main.getSupportFragmentManager(), 124, args);
        frames(2);
        // Each button is tried while the page still waits for its answer: the page must stay on
        // Ph04 and show the error alert. Alerts are reset first so each button's own alert is
        // read.
        for (int button : new int[] {R.id.btn_care_mode, R.id.btn_product}) {
            ShadowAlertDialog.reset();
            tap(button);
            assertTrue(current() instanceof Ph04Fragment);
            assertEquals(main.getString(R.string.msg_error_occurred), alertMessage());
        }
    }

    /** Drawer pH item with no device: Etc01 scans (5 s), connects to the one sensor and opens Ph01. */
    private void connectAndOpenPh01() throws Exception {
        // Kept in a field so measure() and the tests can feed readings through it.
        sensor = new SkinSensor("SKIN-SENSOR", "00:11:22:AA:BB:CC");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_ph_measure, 0);
        // Six seconds of looper time covers the five-second scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Ph01 alone is not enough; the test also waits for the Bluetooth service to report ready.
        Idle.until(() -> current() instanceof Ph01Fragment && BluetoothServiceManager.getInstance().getService().isReady(), 10_000);
    }

    /** Fills Ph01 (female, 30s, face), starts, and waits for the screen the reading leads to (or an alert). */
    private void measure(String name, double ph, Class<?> next) throws Exception {
        // Earlier alerts are cleared so that, when next is null, only an alert from this reading
        // ends the wait.
        ShadowAlertDialog.reset();
        ((TextView) main.findViewById(R.id.edt_name)).setText(name);
        tap(R.id.btn_female);
        tap(R.id.radio_age_30);
        tap(R.id.btn_face);
        tap(R.id.btn_start);
        // Start must open the measuring page before the reading is sent.
        assertTrue(current() instanceof Ph02Fragment);
        sensor.measurePh(ph);
        Idle.until(() -> next == null ? ShadowAlertDialog.getLatestAlertDialog() != null : next.isInstance(current()), 10_000);
        // Four frames let the next page be laid out before a test reads it.
        frames(4);
    }

    /** A tap, then a frame: a view that changed holds the looper's posts until it is laid out. */
    private void tap(int id) {
        AppRun.click(main.findViewById(id));
        frames(1);
    }

    /** Looper time, a frame at a time (a view that changed is laid out in the next frame). */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** OK on the error alert: a new measurement screen. */
    private void measureAgain() throws Exception {
        // The failed page is kept so the wait below needs a different Ph02, a new page rather than
        // the one already shown.
        Fragment failed = current();
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Cleared so that the next check sees only the alert that comes after this one.
        ShadowAlertDialog.reset();
        Idle.until(() -> current() != failed && current() instanceof Ph02Fragment, 10_000);
    }

    private void showResult(int acid) {
        HashMap<String, Object> map = new HashMap<>();
        // acid_meas_val is the reading in tenths (55 for pH 5.5), the unit that
        // resultColourFollowsThePhBands bands.
        map.put("acid_meas_val", acid);
        map.put("acid_average_val", 55);
        map.put("skin_type_name", "pH");
        map.put("sex_code", "M");
        map.put("age_code", "2");
        map.put("customer_account_sn", -1);
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        // Screen 124 opens Ph04 from the map alone, with no sensor reading.
        AppUtils.showFragment(main, main.getSupportFragmentManager(), 124, args);
        frames(4);
    }

    private String alertMessage() {
        // The message of the latest alert; each caller first waits for or triggers an alert.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Fragment current() {
        // The fragment now in the container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
