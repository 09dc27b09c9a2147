/*
 * Robolectric tests that drive the settings screen, St01Activity, as a user would. Each test opens
 * it from the main screen's navigation drawer, taps preference rows and dialog buttons, and checks
 * titles, toasts, dialog texts and stored values. A SkinSensor built in a test is a sensor the
 * scan can find and that can be given pH readings, so tests that connect create one before the
 * scan. The helpers share the controller and settings fields that openSettings sets, and they find
 * the page shown in R.id.settings_container. They also move the main looper on so that posted
 * work, scans and permission answers take effect.
 */
package com.melvetec.howskinbiz.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.device.SkinSensor;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Address of the first sensor. Once that sensor is connected, the device_number row shows this
     * value as its title.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private ActivityController<St01Activity> controller;
    private St01Activity settings;

    @Before
    public void start() throws Exception {
        AppRun.start();
        // Cleared before each test, because the first test asserts the flag is false after a
        // disconnect.
        AppUtils.setFlag(false);
    }

    @After
    public void stop() {
        // The null check covers a test that never opened the settings and a test that already
        // destroyed them.
        if (controller != null) controller.pause().stop().destroy();
        AppRun.stop();
    }

    @Test
    public void settingsShowVersionSwitchDeviceTermsAndLicences() throws Exception {
        // Built before the scan so that connectWithSwitch finds it. Without a sensor, the scan in
        // searchAgainAfterNothingFoundThenChooseOneOfTwo finds nothing.
        new SkinSensor("HOWSKIN-01", ADDRESS);
        openSettings();
        assertEquals("1.0.0", pref("app_version").getTitle());
        assertEquals("Not calibrated yet", pref("device_calibration_date").getTitle());
        assertEquals("No sensor connected", pref("device_number").getTitle());

        connectWithSwitch();
        assertEquals("Connected to HOWSKIN-01.", ShadowToast.getTextOfLatestToast());
        assertTrue(((SwitchPreference) pref("device_number")).isChecked());
        assertEquals(ADDRESS, pref("device_number").getTitle());

        // Tapping the checked switch disconnects: the switch turns off, the title returns to the
        // empty text, and no address remains connected.
        tap("device_number");
        assertFalse(((SwitchPreference) pref("device_number")).isChecked());
        assertEquals("No sensor connected", pref("device_number").getTitle());
        assertFalse(AppUtils.isFlag());
        assertEquals(null, BluetoothServiceManager.getInstance().getConnectedAddress());

        tap("licence_membership_terms");
        // The terms text appears after the page opens, so the test waits for it, with a limit of
        // 10_000.
        Idle.until(() -> text(R.id.txt_terms).startsWith("Terms of membership"), 10_000);
        // Returns to the list so that the next tap finds its preference on the settings page
        // again.
        frameworkBack();
        tap("licence_privacy_policy");
        Idle.until(() -> text(R.id.txt_terms).startsWith("Privacy policy"), 10_000);
        frameworkBack();

        tap("licence_open_source");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.licensesFragmentWebView);
        Idle.until(() -> web.getVisibility() == View.VISIBLE, 10_000);
        // The check passes once the licence dialog's WebView has been given data containing
        // markup.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<"));
    }

    @Test
    public void calibrationStoresTheDateOnlyWhenTheSensorReadsSeven() throws Exception {
        SkinSensor sensor = new SkinSensor("HOWSKIN-01", ADDRESS);
        openSettings();
        connectWithSwitch();
        // Set ahead of calibration so that the 0 asserted after completion shows that calibration
        // resets the count.
        AppUtils.putInt(settings, "PH_OUT_OF_LIMIT_COUNT", 3);
        tap("device_calibration_date");
        assertTrue(page() instanceof St05Fragment);

        sensor.measurePh(6.5);   // first pass: the offset +0.5 goes to the sensor
        Idle.until(() -> text(R.id.txt_calibration_title).equals("Reference value set"), 10_000);
        // Traced: the offset is 0.5, so 6.0 reads 6.5, which is not 7.0. A retry dialog appears
        // and no date is stored.
        sensor.measurePh(6.0);   // reads 6.5: calibrate again
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        assertEquals("The sensor read pH 6.5 instead of 7.0. Calibrate again.", dialogMessage());
        assertNull(AppUtils.getString(settings, "LAST_CALIBRATION_DATE"));
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        sensor.measurePh(6.0);   // 6.5 again: the offset grows by +0.5
        Idle.until(() -> text(R.id.txt_calibration_title).equals("Reference value set"), 10_000);
        // The offset is now 1.0, so 6.0 reads 7.0. Calibration completes, today's date is stored
        // and the count is reset.
        sensor.measurePh(6.0);
        Idle.until(() -> ShadowDialog.getLatestDialog().isShowing(), 10_000);
        assertEquals("Calibration is complete.", dialogMessage());
        // Built the same way as the stored date: the current day in yyyy.MM.dd, with the default
        // locale.
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        assertEquals(today, AppUtils.getString(settings, "LAST_CALIBRATION_DATE"));
        assertEquals(0, AppUtils.getInt(settings, "PH_OUT_OF_LIMIT_COUNT"));
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Read after the dialog is dismissed, once the settings list shows again with the new
        // date.
        assertEquals("Last calibrated: " + today, pref("device_calibration_date").getTitle());
    }

    @Test
    public void calibrationWithoutSensorConnectsOneFirstAndGoesOnToCalibration() throws Exception {
        SkinSensor sensor = new SkinSensor("HOWSKIN-01", ADDRESS);
        // Slows the link so that the calibration page opens before the sensor is ready.
        sensor.slowLink(3_000);
        openSettings();
        tap("device_calibration_date");
        // With no sensor connected, the calibration row opens the search page St06 first, and
        // calibration follows only after the connection.
        assertTrue(page() instanceof St06Fragment);
        answerLocationRequest(true);
        scanEnds();
        Idle.until(() -> page() instanceof St05Fragment, 10_000);
        // linked, the sensor not yet subscribed: the page shows without waiting, and calibration starts once it is
        assertFalse(BluetoothServiceManager.getInstance().getService().isReady());
        assertEquals(ADDRESS, BluetoothServiceManager.getInstance().getConnectedAddress());
        // A longer limit, 20_000, because the link was slowed and readiness comes late.
        Idle.until(() -> BluetoothServiceManager.getInstance().getService().isReady(), 20_000);
        sensor.measurePh(6.5);
        Idle.until(() -> text(R.id.txt_calibration_title).equals("Reference value set"), 10_000);
    }

    @Test
    public void calibrationLeftBeforeItsRequestFailsShowsNothing() throws Exception {
        SkinSensor sensor = new SkinSensor("HOWSKIN-01", ADDRESS);
        openSettings();
        connectWithSwitch();
        tap("device_calibration_date");
        NumberProgressBar progress = page().getView().findViewById(R.id.calibration_progress);
        View progressLayout = page().getView().findViewById(R.id.progress_ly);
        // Counts the Crashlytics-tagged log entries before the failure, so that the test can wait
        // for one more.
        int logged = ShadowLog.getLogsForTag("Crashlytics").size();
        // AppRun is stopped here, before the reading; the test name says the reference request
        // then fails, and @After stops AppRun again.
        AppRun.stop();
        sensor.measurePh(6.5);
        // the last reading in: the reference request is on its way
        Idle.until(() -> progress.getProgress() == 26 && progressLayout.getVisibility() == View.INVISIBLE, 10_000);
        // the user leaves the settings before the answer comes
        controller.pause().stop().destroy();
        controller = null;
        // A new Crashlytics-tagged entry marks the failed request's answer arriving after the
        // activity was destroyed.
        Idle.until(() -> ShadowLog.getLogsForTag("Crashlytics").size() > logged, 30_000);
        idle();
        // After the looper drains, no dialog is showing, because the answer came with no settings
        // screen to show it on.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchAgainAfterNothingFoundThenChooseOneOfTwo() throws Exception {
        openSettings();
        tap("device_number");
        answerLocationRequest(true);
        scanEnds();
        // The first scan runs with no sensor built, so it ends with a retry question.
        assertEquals("No sensor was found. Search again?", dialogMessage());
        new SkinSensor("HOWSKIN-01", ADDRESS);
        new SkinSensor("HOWSKIN-02", "00:11:22:33:44:66");
        // The positive button starts a new scan, which now finds the two sensors created just
        // above.
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        scanEnds();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Each list item is a map, and its DEVICE_ADDRESS entry is the address that the chosen row
        // should show afterwards.
        String chosen = ((Map<?, ?>) list.getAdapter().getItem(1)).get("DEVICE_ADDRESS").toString();
        // Clicks position 1 with id 1, picking the second of the two sensors; the null view is
        // ignored by the test.
        list.performItemClick(null, 1, 1);
        Idle.until(() -> page() instanceof St01Activity.SettingsFragment, 10_000);
        assertEquals(chosen, pref("device_number").getTitle());
    }

    @Test
    public void deniedLocationSaysSoAndSearchesNot() throws Exception {
        openSettings();
        tap("device_number");
        answerLocationRequest(false);
        assertEquals("The permission was not granted.\nThe location permission is needed for the weather and the sensor search.", dialogMessage());
        // text returns an empty string also when the page has no such view, so this holds whenever
        // no scan result is shown.
        assertEquals("", text(R.id.txt_device_scan_result));
    }

    @Test
    public void backupThenRestorePutsTheStoredValuesBack() throws Exception {
        openSettings();
        AppUtils.putString(settings, "LAST_CALIBRATION_DATE", "2024.01.02");
        tap("backup");
        AppRun.click(page().getView().findViewById(R.id.btn_backup));
        assertEquals("The settings have been backed up.", dialogMessage());
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The backup stores LAST_AVAILABLE_BACKUP_DATE, and the restore row's summary is built
        // from that date.
        String backup = "Restore the backup of " + AppUtils.getString(settings, "LAST_AVAILABLE_BACKUP_DATE");
        assertEquals(backup, pref("restore").getSummary());

        AppUtils.putString(settings, "LAST_CALIBRATION_DATE", "2024.05.06");
        AppUtils.putInt(settings, "PH_OUT_OF_LIMIT_COUNT", 3);   // stored after the backup: gone after the restore
        tap("restore");
        assertEquals(backup, text(R.id.txt_restore_guide));
        AppRun.click(page().getView().findViewById(R.id.btn_restore));
        assertEquals("The settings have been restored.", dialogMessage());
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Last calibrated: 2024.01.02", pref("device_calibration_date").getTitle());
        // The count was absent at backup time, so after the restore getInt answers -1 for it.
        assertEquals(-1, AppUtils.getInt(settings, "PH_OUT_OF_LIMIT_COUNT"));
    }

    @Test
    public void withoutBackupRestoreIsOff() throws Exception {
        openSettings();
        tap("restore");
        assertEquals("There is no backup to restore.", text(R.id.txt_restore_guide));
        // With no backup, the restore button is disabled, so it cannot be clicked.
        assertFalse(page().getView().findViewById(R.id.btn_restore).isEnabled());
    }

    @Test
    public void backAndHomeLeaveCalibrationForTheListAndCloseFromTheList() throws Exception {
        new SkinSensor("HOWSKIN-01", ADDRESS);
        openSettings();
        connectWithSwitch();
        tap("device_calibration_date");
        // Back from the calibration page returns to the settings list instead of finishing the
        // activity.
        settings.onBackPressed();
        idle();
        assertTrue(page() instanceof St01Activity.SettingsFragment);
        tap("device_calibration_date");
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertTrue(page() instanceof St01Activity.SettingsFragment);
        // Home on the list itself finishes the activity; from a sub page it only went back to the
        // list.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    private void openSettings() throws Exception {
        // Goes through the app's first start to reach the main screen, then clicks the drawer row
        // whose text is exactly Settings.
        MainActivity main = AppRun.firstStartToMain();
        AppRun.click(find(main.findViewById(R.id.nav_view), "Settings"));
        // The activity is built from the intent that the main screen started and is taken through
        // setup, so the settings list is shown.
        controller = Robolectric.buildActivity(St01Activity.class, AppRun.nextStarted(St01Activity.class)).setup();
        settings = controller.get();
        idle();
    }

    /** The user's answer to the app's request for the location permission (St06 asks before a scan). */
    private void answerLocationRequest(boolean grant) {
        // Activity.requestPermissions starts an activity with this action, so this confirms the
        // page asked before the answer is given.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(settings).getNextStartedActivity().getAction());
        // Granting through the application shadow makes later permission checks pass as well as
        // the delivered result.
        if (grant) shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the answer to the current page with request code 1, which must match the code
        // the page checks.
        page().onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /** What Activity.onBackPressed does on a device for St01's other pages (Robolectric's shadow only finishes). */
    private void frameworkBack() {
        // Pops synchronously, so the settings list is the current page as soon as this returns.
        settings.getFragmentManager().popBackStackImmediate();
    }

    /** The settings switch turned on: the search finds the one sensor and connects it. */
    private void connectWithSwitch() throws Exception {
        tap("device_number");
        answerLocationRequest(true);
        scanEnds();
        Idle.until(() -> page() instanceof St01Activity.SettingsFragment, 10_000);
    }

    /** The sensor search runs 5 s. */
    private static void scanEnds() {
        // Six seconds, one past the scan's length, so the work posted for the scan's end has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        return settings.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private Preference pref(String key) {
        // Valid only while the current page is a PreferenceFragment; the cast fails on the other
        // pages.
        return ((PreferenceFragment) page()).findPreference(key);
    }

    /** A tap on the row of the preference, through the list the page shows. */
    private void tap(String key) {
        Preference preference = pref(key);
        ListView list = page().getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity against the adapter's items. If the preference is not in the
            // list, nothing is clicked, but the looper is still idled.
            if (adapter.getItem(i) == preference) list.performItemClick(null, i, i);
        }
        idle();
    }

    private String text(int id) {
        View view = page().getView();
        return view == null || view.findViewById(id) == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // Assumes a dialog has been shown; with none, the lookup fails with a
        // NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static View find(View view, String text) {
        // Searches depth first and returns the first TextView whose whole text equals the given
        // text; it returns null if none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
