/*
 * Drives the main screen's home tab under Robolectric: the clock text, the weather and UV served
 * by StandInServer, the UV guide images, the two-hour weather cache kept in AppUtils preferences,
 * a retry after a failed load, and the location-settings prompt. Each test runs AppRun.start first
 * and AppRun.stop last, usually reaches the main screen through AppRun.firstStartToMain, and waits
 * with Idle.until for results that background threads post to the main looper. The public static
 * helpers at the end find views by their displayed text, tap them and read dialog and text
 * contents.
 */
package com.melvetec.howskinbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.server.StandInServer;
import com.sun.net.httpserver.HttpServer;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Timeout for the Idle.until waits in this class: 60 000 ms, one minute, for weather calls and
     * image loads.
     */
    public static final long T = 60_000;
    /**
     * Permissions granted and preferences written through this application hold for every activity
     * a test builds afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Resets the app's statics and starts the servers, the providers, the bound Bluetooth
        // service and a network location at 37.52, 127.03.
        AppRun.start();
    }

    @After
    public void stop() {
        // Stops the servers that StandInServer started; this still runs when a test has already
        // stopped one of them.
        AppRun.stop();
    }

    @Test
    public void homeShowsTimeWeatherUvAndTheUvGuide() throws Exception {
        // the platform blocks cleartext: only https reaches the weather service
        ReflectionHelpers.<HttpServer>getStaticField(StandInServer.class, "http").stop(0);
        // No location permission is granted in this test, so the main screen asks for it, and
        // allowLocation below answers the request.
        MainActivity main = AppRun.firstStartToMain();
        // The clock must read as two digits, a dot, two digits, a word, AM or PM, then hh:mm, for
        // example "05.21 Wed PM 03:07".
        assertTrue(text(main, R.id.txt_current_time).matches("\\d\\d\\.\\d\\d \\S+ (AM|PM) \\d\\d:\\d\\d"));
        // Until the permission is granted, the fine-location message is shown as a text somewhere
        // in the window.
        assertNotNull(find(main.getWindow().getDecorView(), main.getString(R.string.msg_permission_access_fine_location)));
        allowLocation(main);
        // The weather comes back on a background thread, so the test waits on the UV text and then
        // reads the other fields directly.
        Idle.until(() -> text(main, R.id.txt_uv).equals("5"), T);
        assertEquals("Seoul", text(main, R.id.txt_province));
        assertEquals("14.5", text(main, R.id.txt_temperature));
        assertEquals("58", text(main, R.id.txt_humidity));
        // A UV of 5 falls in the normal band; the band test below puts 2.5 (shown as 3) in normal
        // and 5.5 (shown as 6) in high.
        assertEquals(main.getString(R.string.msg_uv_information_normal), text(main, R.id.txt_uv_explain));
        ImageView icon = main.findViewById(R.id.img_icon);
        // The weather icon loads apart from the text fields and gets its own wait.
        Idle.until(() -> icon.getDrawable() != null, T);

        // Tapping the UV detail opens the guide, whose two images are expected to be scaled to the
        // screen width in pixels.
        AppRun.click(main.findViewById(R.id.txt_uv_detail));
        int width = main.getResources().getDisplayMetrics().widthPixels;
        ImageView step = main.findViewById(R.id.img_uv_step_guide), suncream = main.findViewById(R.id.img_uv_suncream_guide);
        // width gives -1 until a bitmap is set, so this single wait covers both the load and the
        // scaling.
        Idle.until(() -> width(step) == width && width(suncream) == width, T);
    }

    @Test
    public void weatherIsKeptTwoHoursThenLoadedForTheNewPlace() throws Exception {
        // Granting the permission up front skips the request, so the weather loads as soon as the
        // main screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppRun.firstStartToMain();
        Idle.until(() -> text(main, R.id.txt_uv).equals("5"), T);
        Location tokyo = new Location(LocationManager.NETWORK_PROVIDER);
        tokyo.setLatitude(35.69);
        tokyo.setLongitude(139.69);
        // Moves the last known location to 35.69, 139.69, which the server answers with Tokyo.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, tokyo);

        // A second main screen within two hours of the first call reuses the stored weather, so it
        // shows Seoul and 5 with no wait.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Seoul", text(again, R.id.txt_province));
        assertEquals("5", text(again, R.id.txt_uv));

        // Moves API_CALL_TIME back by 2 × 3 600 000 + 60 000 = 7 260 000 ms, one minute past two
        // hours, so the next screen calls the server again for the new location.
        AppUtils.putLong(app, "API_CALL_TIME", System.currentTimeMillis() - 2 * 3600_000 - 60_000);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> text(later, R.id.txt_uv).equals("6"), T);
        assertEquals("Tokyo", text(later, R.id.txt_province));
        assertEquals("17.2", text(later, R.id.txt_temperature));
        // A UV of 6 is in the high band.
        assertEquals(later.getString(R.string.msg_uv_information_high), text(later, R.id.txt_uv_explain));
    }

    @Test
    public void weatherThatFailedLoadsAgainAtTheNextStart() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Stops only the https server, so the weather request fails to connect.
        ReflectionHelpers.<HttpServer>getStaticField(StandInServer.class, "https").stop(0);
        MainActivity main = AppRun.firstStartToMain();
        // The failed call is detected through a ConnectException logged under the tag
        // "Crashlytics"; waiting for that log tells the test the call has ended.
        Idle.until(() -> ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.throwable instanceof ConnectException), T);
        // A failed load leaves the province empty.
        assertEquals("", text(main, R.id.txt_province));

        // Restarting brings both servers back; the next main screen loading Seoul shows that the
        // failed call left nothing that kept the screen from asking again.
        StandInServer.start();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> text(again, R.id.txt_uv).equals("5"), T);
        assertEquals("Seoul", text(again, R.id.txt_province));
    }

    @Test
    public void uvBandsExplainTheRoundedIndex() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each row is the stored UV string, the index shown after rounding, and the band's
        // message; the .5 values check that halves round up, for example "5.5" shows "6" and the
        // high message, while "0.4" shows "0" and the none message.
        Object[][] bands = {{"0.4", "0", R.string.msg_uv_information_none}, {"0.5", "1", R.string.msg_uv_information_low},
                {"2.5", "3", R.string.msg_uv_information_normal}, {"5.5", "6", R.string.msg_uv_information_high},
                {"7.5", "8", R.string.msg_uv_information_very_high}, {"10.5", "11", R.string.msg_uv_information_dangerous}};
        for (Object[] band : bands) {
            // A current API_CALL_TIME keeps the stored UV inside the two-hour window, so each
            // screen shows it straight from preferences without a server call.
            AppUtils.putLong(app, "API_CALL_TIME", System.currentTimeMillis());
            AppUtils.putString(app, "UV", (String) band[0]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(band[1], text(main, R.id.txt_uv));
            assertEquals(main.getString((Integer) band[2]), text(main, R.id.txt_uv_explain));
        }
    }

    @Test
    public void locationOffAsksForTheSettingsUntilCancelled() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // With both the network and GPS providers off, the main screen asks the user to open the
        // location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = AppRun.firstStartToMain();
        assertEquals(main.getString(R.string.msg_gps_check_msg), dialogMessage());
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the system's location-source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Leaving home through the notice item and coming back shows the prompt again, because it
        // was not cancelled.
        drawer(main, R.string.menu_notice);
        drawer(main, R.string.menu_main);
        assertEquals(main.getString(R.string.msg_gps_check_msg), dialogMessage());
        // The negative button cancels; after that, returning home shows no prompt and no province
        // is loaded.
        AppRun.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        drawer(main, R.string.menu_notice);
        drawer(main, R.string.menu_main);
        assertNotEquals(main.getString(R.string.msg_gps_check_msg), dialogMessage());
        assertEquals("", text(main, R.id.txt_province));
    }

    /** The system's permission dialog over the activity: it pauses, the user allows, the result comes back, it resumes. */
    private void allowLocation(Activity activity) {
        // The permission request reaches the shadow as an activity started for a result; its
        // intent carries the names of the requested permissions.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, names[0]);
        // performPause and performResume are internal Activity methods called by reflection so the
        // activity pauses and resumes as it would behind the system's dialog; the two extra
        // arguments match the signature that reflection requires for performResume.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        // Granted before the result is delivered, so any permission check the activity makes while
        // handling it already sees the grant.
        shadowOf(app).grantPermissions(names);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED});
        // The names and results extras are the form in which the platform reports a permission
        // request back to the activity.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "permission"));
        // Runs what the result and the resume posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Width in pixels of the view's bitmap, or -1 while the drawable is null or not a
     * BitmapDrawable, so size checks fail until a real bitmap is set.
     */
    private static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    /**
     * Throws ClassCastException when the id names a view that is not a TextView, and
     * NullPointerException when no view has that id.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the drawer item with this title. */
    public static void drawer(Activity activity, int title) {
        // When no item has this title, find returns null and the click fails with a
        // NullPointerException.
        AppRun.click(find(activity.findViewById(R.id.nav_view), activity.getString(title)));
    }

    /** Taps a row of a list, as a touch on it does. */
    public static void tapRow(AbsListView list, int position) {
        // getChildAt counts only the rows on screen, so the position is offset by the first
        // visible one: position 5 with row 3 first visible taps child 2; a row off screen gives a
        // null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays the latest after it is dismissed, so isShowing decides whether
        // it counts.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first and parent before children: returns the first TextView (buttons included) whose
     * whole text equals the given text, or null when none does.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A TextView counts only when it and every ancestor are visible; children of a hidden
        // group are still visited but then fail isShown themselves.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
