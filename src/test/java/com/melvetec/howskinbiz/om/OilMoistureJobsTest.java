/*
 * Drives the oil and moisture measurement flow from start to finish through a SkinSensor object
 * that the tests control. Each test reaches the main screen and opens the measurement item from
 * the drawer, so the connect page links the sensor and the entry form (Om01) opens. It then fills
 * that form, starts, feeds readings and checks the result page: Om04 for the face and Om05 for the
 * body. A face measurement takes two readings, one per zone, while a body measurement takes one.
 * Other tests cover the colour bands of both result pages, a server that stops answering, a lifted
 * probe, a dropped link and starting with no sensor connected. timers() is shared with the pH
 * tests to check that a measuring page's animation thread ends with the page.
 */
package com.melvetec.howskinbiz.om;

import static com.melvetec.howskinbiz.etc.ConnectJobsTest.current;
import static com.melvetec.howskinbiz.etc.ConnectJobsTest.openDrawerItem;
import static com.melvetec.howskinbiz.etc.ConnectJobsTest.screen;
import static com.melvetec.howskinbiz.etc.ConnectJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.cm.Cm01Fragment;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.device.SkinSensor;
import com.melvetec.howskinbiz.etc.ConnectJobsTest;
import com.melvetec.howskinbiz.etc.Etc01Fragment;
import com.melvetec.howskinbiz.server.StandInServer;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 16-18: face and body oil/moisture measurement (Om01-Om05) and the T-zone/U-zone explanation (Om06). */
@RunWith(RobolectricTestRunner.class)
public class OilMoistureJobsTest {
    /**
     * The sensor every test connects to and drives through measureOilMoisture(moisture, oil),
     * detach and dropLink.
     */
    private SkinSensor sensor;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppRun.start();
        // Made before toMain() so it already exists when a test's connection scan runs; the
        // arguments are a device name and a Bluetooth address.
        sensor = new SkinSensor("HOWSKIN-01", "00:11:22:33:44:55");
        // Location permission is granted up front, ahead of any scan a test starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = ConnectJobsTest.toMain();
    }

    @After
    public void stop() {
        // Paired with AppRun.start() in start(), so each test gets its own app run.
        AppRun.stop();
    }

    @Test
    public void faceOfAListedCustomerGivesBothZonesThenTheZoneExplanation() throws Exception {
        boolean[] added = new boolean[1];
        // The birth year is the current year minus 34, so the customer is 34, and the form must
        // later select the 30s age button (radio_age_30).
        RequestParams customer = new RequestParams("name", "Kim Mina", "birth_year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 34), "sex_code", "F", "memo", "");
        // The customer must exist on the server before the customer list opens. added is a
        // one-element array so that the anonymous handler can set it and the lambda below can read
        // it.
        ApiRequester.send(main, "/api/b2b/insertCustomer.do", customer, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int status, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                added[0] = true;
            }
        });
        Idle.until(() -> added[0], 60_000);
        connect();
        tap(main.findViewById(R.id.btn_customer));
        // Waits for a list with exactly the one customer inserted above, so item 0 is that
        // customer.
        Idle.until(() -> current(main) instanceof Cm01Fragment && ((ListView) main.findViewById(R.id.customer_list)).getCount() == 1, 60_000);
        ListView customers = main.findViewById(R.id.customer_list);
        // Picking the customer fills the entry form; the next three asserts check its name, the
        // female button and the 30s age button.
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
        ConnectJobsTest.frames(100);
        assertEquals("Kim Mina", ((EditText) main.findViewById(R.id.edt_name)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_female).isActivated());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_age_30)).isChecked());
        tap(main.findViewById(R.id.btn_face));
        tap(main.findViewById(R.id.btn_start));
        // A face measurement opens with the T-zone prompt.
        assertTrue(screen(main).contains(main.getString(R.string.msg_measure_tzone)));

        // Two readings, each moisture then oil, one for each zone; only after the second does the
        // app move on to Om04.
        sensor.measureOilMoisture(30, 40);
        sensor.measureOilMoisture(50, 60);
        Idle.until(() -> current(main) instanceof Om04Fragment, 120_000);
        String result = screen(main);
        // The expected texts follow the bands checked in levelColoursFollowTheBands: moisture 30
        // is Dry (23-35), oil 40 Normal (36-50), moisture 50 Normal (36-54) and oil 60 Oily (51
        // and up). The average line names the 30s female group.
        for (String shown : new String[] {"Normal\nMoisture and oil are in balance.", "Dry\n30%", "Normal\n40 A.U.", "Normal\n50%", "Oily\n60 A.U.", "Average for 30s Female"}) {
            assertTrue(shown + " in " + result, result.contains(shown));
        }

        // On the zone explanation page, the first ForegroundColorSpan of the T-zone text must use
        // the tzone colour and cover exactly its label.
        tap(main.findViewById(R.id.btn_tzone_uzone_information));
        Spanned tzone = (Spanned) ((TextView) main.findViewById(R.id.txt_tzone)).getText();
        ForegroundColorSpan colour = tzone.getSpans(0, tzone.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(main, R.color.tzone), colour.getForegroundColor());
        assertEquals("T-zone area:", tzone.subSequence(tzone.getSpanStart(colour), tzone.getSpanEnd(colour)).toString());
        assertTrue(((TextView) main.findViewById(R.id.txt_uzone)).getText().toString().startsWith("U-zone area"));
    }

    @Test
    public void bodyGivesItsResultOnOm05() throws Exception {
        connect();
        // These are the Timer threads running before the measuring page opens; afterwards the test
        // waits until no others are left.
        Set<Thread> before = timers();
        ((EditText) main.findViewById(R.id.edt_name)).setText("Guest");
        tap(main.findViewById(R.id.btn_male));
        tap(main.findViewById(R.id.radio_age_40));
        tap(main.findViewById(R.id.btn_body));
        tap(main.findViewById(R.id.btn_start));
        // A body measurement takes one reading. Moisture 20 is Very dry (0-22) and oil 55 is Oily
        // (51 and up), shown together as oily dehydrated.
        sensor.measureOilMoisture(20, 55);
        Idle.until(() -> current(main) instanceof Om05Fragment, 120_000);
        String result = screen(main);
        for (String shown : new String[] {"Oily dehydrated\n", "Very dry\n20%", "Oily\n55 A.U.", "Average for 40s Male"}) {
            assertTrue(shown + " in " + result, result.contains(shown));
        }
        // the measuring page's frame animation ends with the page
        Idle.until(() -> before.containsAll(timers()), 10_000);
    }

    @Test
    public void levelColoursFollowTheBands() {
        // Each row holds a reading and the colour resource expected for it, with rows on both
        // sides of each band edge: 0-22 very dry, 23-35 dry, 36-54 normal, 55 and up
        // over-moisture. A reading of -1 is expected to take the over-moisture colour.
        int[][] moisture = {{-1, R.color.moisture_over_moisture}, {0, R.color.moisture_very_dry}, {22, R.color.moisture_very_dry},
                {23, R.color.moisture_dry}, {35, R.color.moisture_dry}, {36, R.color.moisture_normal}, {54, R.color.moisture_normal},
                {55, R.color.moisture_over_moisture}};
        // The oil bands are 0-35 dry, 36-50 normal and 51 and up oily, and -1 is expected to be
        // oily.
        int[][] oil = {{-1, R.color.oil_oily}, {0, R.color.oil_dry}, {35, R.color.oil_dry}, {36, R.color.oil_normal},
                {50, R.color.oil_normal}, {51, R.color.oil_oily}};
        // The fragments are never shown; their colour methods are called on them directly.
        Om04Fragment face = new Om04Fragment();
        Om05Fragment body = new Om05Fragment();
        // The face page and the body page have separate colour methods, and both must return the
        // same resource for every reading.
        for (int[] band : moisture) {
            assertEquals("moisture " + band[0], band[1], face.getMoistureColor(band[0]));
            assertEquals("moisture " + band[0], band[1], body.getMoistureColorRes(band[0]));
        }
        for (int[] band : oil) {
            assertEquals("oil " + band[0], band[1], face.getOilColor(band[0]));
            assertEquals("oil " + band[0], band[1], body.getOilColorRes(band[0]));
        }
    }

    @Test
    public void noAnswerFromTheServerOffersTheMeasurementAgain() throws Exception {
        connect();
        tap(main.findViewById(R.id.btn_female));
        tap(main.findViewById(R.id.radio_age_20));
        tap(main.findViewById(R.id.btn_body));
        tap(main.findViewById(R.id.btn_start));
        // The server is stopped after start and before the reading, so the result request gets no
        // answer.
        StandInServer.stop();
        sensor.measureOilMoisture(40, 40);
        Idle.until(() -> main.getString(R.string.msg_cannot_calculate_measure_result).equals(ConnectJobsTest.dialogText()), 60_000);
        // OK on the alert must lead back to the measuring page (Om02) with the body prompt, ready
        // to measure again.
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ConnectJobsTest.frames(100);
        assertTrue(current(main) instanceof Om02Fragment);
        assertTrue(screen(main).contains(main.getString(R.string.msg_measure_body)));
    }

    @Test
    public void aLiftedProbeIsToldAndALostLinkReconnectsToTheSameMeasurement() throws Exception {
        connect();
        tap(main.findViewById(R.id.btn_female));
        tap(main.findViewById(R.id.radio_age_20));
        tap(main.findViewById(R.id.btn_face));
        tap(main.findViewById(R.id.btn_start));
        // Lifting the probe mid-measurement must show the detached message.
        sensor.detach();
        Idle.until(() -> screen(main).contains(main.getString(R.string.msg_device_detached)), 60_000);

        // Losing the link sends the app to the connect page (Etc01) with the disconnected message,
        // and once it reconnects it returns to Om02.
        sensor.dropLink();
        Idle.until(() -> current(main) instanceof Etc01Fragment, 60_000);
        assertTrue(screen(main).contains(main.getString(R.string.msg_device_disconnected)));
        Idle.until(() -> current(main) instanceof Om02Fragment, 120_000);
        // Two face readings after the reconnect reach Om04. Its 20s female average shows that the
        // form entered before the drop was kept.
        sensor.measureOilMoisture(30, 40);
        sensor.measureOilMoisture(30, 40);
        Idle.until(() -> current(main) instanceof Om04Fragment, 120_000);
        assertTrue(screen(main).contains("Average for 20s Female"));
    }

    @Test
    public void startingWithoutASensorConnectsFirstAndRefillsTheForm() throws Exception {
        connect();
        // The link is dropped right after connecting, and the test waits for AppUtils.isFlag() to
        // turn false before it fills the form.
        sensor.dropLink();
        Idle.until(() -> !com.melvetec.howskinbiz.core.AppUtils.isFlag(), 60_000);
        ((EditText) main.findViewById(R.id.edt_name)).setText("Lee");
        tap(main.findViewById(R.id.btn_male));
        tap(main.findViewById(R.id.radio_age_50));
        // Name, sex and age are not enough: start stays disabled until a region is chosen.
        assertFalse(main.findViewById(R.id.btn_start).isEnabled());
        tap(main.findViewById(R.id.btn_face));
        tap(main.findViewById(R.id.btn_start));
        // With no sensor, start opens Etc01 with its no-device message instead of measuring.
        assertTrue(current(main) instanceof Etc01Fragment);
        assertTrue(screen(main).contains(main.getString(R.string.msg_no_device_connected_replace_to_etc01)));
        // After Etc01 connects, Om01 returns with every field the user entered, and start is
        // enabled.
        Idle.until(() -> current(main) instanceof Om01Fragment, 120_000);
        assertEquals("Lee", ((EditText) main.findViewById(R.id.edt_name)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_male).isActivated());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_age_50)).isChecked());
        assertTrue(main.findViewById(R.id.btn_face).isActivated());
        assertTrue(main.findViewById(R.id.btn_start).isEnabled());
    }

    /** The timer threads running now (the measuring pages' frame animations). */
    public static Set<Thread> timers() {
        // Threads are found by name. java.util.Timer names its threads "Timer-" plus a number, so
        // every such thread in the JVM counts, not only the app's.
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    /** The drawer's measurement item: Etc01 scans and connects the sensor, then Om01 opens. */
    private void connect() throws Exception {
        // Waits up to 120 s for the scan and the connection to reach Om01.
        openDrawerItem(main, R.string.menu_oil_moisture_measure);
        Idle.until(() -> current(main) instanceof Om01Fragment, 120_000);
    }
}
