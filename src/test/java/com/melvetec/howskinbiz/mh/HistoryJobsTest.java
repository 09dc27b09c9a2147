/*
 * Tests the measurement history and one customer's history. Records are inserted straight through
 * the API with `send` and `measure`, then the screens are reached by tapping views found by their
 * text. Each test starts on the main screen through `AppRun.firstStartToMain`. The `age` field is
 * shared state read by `measure`, so a test can store a record with a different age code. List
 * checks wait with `rows` until the count matches and the layout has settled.
 */
package com.melvetec.howskinbiz.mh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.lib.view.GraphView;
import com.melvetec.howskinbiz.om.Om04Fragment;
import com.melvetec.howskinbiz.om.Om05Fragment;
import com.melvetec.howskinbiz.ph.Ph04Fragment;
import cz.msebera.android.httpclient.Header;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Measurement history (Mh01) and one customer's history (Mh02-Mh04); records are stored as Om02/Ph02 send them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    private MainActivity main;
    /**
     * The age code sent with each record; "3" is shown as "30s".
     */
    private String age = "3";

    @Before
    public void start() throws Exception {
        AppRun.start();
        main = AppRun.firstStartToMain();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void historyFiltersPagesAndOpensResult() throws Exception {
        // 22 records: 20 for Lee, one for Lee with an empty age, and one pH record for Kim with
        // customer number 5, the newest.
        for (int i = 0; i < 20; i++) measure("Lee", -1, "B", "O");
        age = "";
        measure("Lee", -1, "B", "O");
        age = "3";
        measure("Kim", 5, "F", "A");
        tap(main.findViewById(R.id.nav_view), R.string.menu_measure_history);
        ListView list = main.findViewById(R.id.list_history);
        // Only the first 20 rows load; scrolling to row 19 brings the other 2.
        rows(list, 20);
        assertEquals("Kim Female 30s Face pH Weakly acidic", texts(list.getChildAt(0), R.id.txt_customer_name, R.id.txt_gender,
                R.id.txt_age, R.id.txt_measure_region, R.id.txt_measure_item, R.id.txt_skin_type));
        list.smoothScrollToPosition(19);
        rows(list, 22);

        Spinner type = main.findViewById(R.id.spinner_history);
        type.setSelection(1);
        // Selection 1 keeps one record, matching Kim's as the only one with a customer number.
        // Selection 2 shows a first page of the others.
        rows(list, 1);
        type.setSelection(2);
        rows(list, 20);
        // the newest guest record has no age: its row shows none, not the age its view showed for Kim
        assertEquals("", text(list.getChildAt(0), R.id.txt_age));

        ((TextView) main.findViewById(R.id.edt_input_name)).setText("Kim");
        rows(list, 1);
        // DatePicker months count from 0, so month 0 is shown as "2020.1.1".
        pickDate(R.id.txt_start_date, 2020, 0, 1);
        assertEquals("2020.1.1", text(main.getWindow().getDecorView(), R.id.txt_start_date));
        // A year of 0 keeps the dialog's preset date.
        pickDate(R.id.txt_end_date, 0, 0, 0);
        rows(list, 1);

        tapRow(list);
        assertTrue(shown() instanceof Ph04Fragment);
        Idle.until(() -> "Weakly acidic".equals(text(main.getWindow().getDecorView(), R.id.txt_skin_type)), 10_000);
    }

    @Test
    public void customerHistoryListFiltersAndGraph() throws Exception {
        RequestParams customer = new RequestParams();
        customer.put("name", "Park");
        customer.put("birth_year", "1990");
        customer.put("sex_code", "F");
        customer.put("memo", "");
        send("insertCustomer", customer);
        // Takes the first customer in the list, which is Park because no other customer is
        // inserted.
        int sn = send("selectCustomerList", null).getJSONArray("data").getJSONObject(0).getInt("account_sn");
        // Park gets a face oil/moisture record with T- and U-zone packets, a body one and a body
        // pH one. The guest's record is excluded from Park's history.
        measure("Park", sn, "F", "O", "0x00590102022925", "0x00590102023325");
        measure("Park", sn, "B", "O", "0x00590102021E25");
        measure("Park", sn, "B", "A", "0x005901010234");
        measure("Guest", -1, "F", "O");

        tap(main.findViewById(R.id.nav_view), R.string.menu_customer_management);
        ListView customers = main.findViewById(R.id.customer_list);
        Idle.until(() -> customers.getChildCount() == 1, 10_000);
        tapRow(customers);
        Idle.until(() -> "Park".equals(text(main.getWindow().getDecorView(), R.id.edt_name)), 10_000);
        tap(main.findViewById(R.id.bottom_navigation_view), R.string.menu_measure_history);

        assertTrue(shown() instanceof Mh02Fragment);
        View screen = main.getWindow().getDecorView();
        assertEquals("Park", text(screen, R.id.txt_customer_name));
        assertEquals("Sex / birth year: Female / 1990", text(screen, R.id.txt_gender_and_birtyear));
        ListView list = main.findViewById(R.id.list_customer_history);
        rows(list, 3);
        ViewGroup graph = main.findViewById(R.id.linear_graph);
        Idle.until(() -> graph.getChildCount() == 3, 10_000);
        // newest first: pH 5.2, body moisture 30, face moisture (41 + 51) / 2
        Field percent = GraphView.class.getDeclaredField("percent");
        percent.setAccessible(true);
        int[] bars = new int[3];
        for (int i = 0; i < 3; i++) bars[i] = percent.getInt(graph.getChildAt(i));
        assertArrayEquals(new int[] {52, 30, 46}, bars);

        tap(screen.findViewById(R.id.tab), R.string.msg_customer_history_graph);
        // Tab index 1 is the graph page.
        assertEquals(1, ((Mh02Fragment) shown()).viewPager.getCurrentItem());
        tap(screen.findViewById(R.id.tab), R.string.msg_customer_history_list);

        AppRun.click(main.findViewById(R.id.radio_ph));
        rows(list, 1);
        // The only pH record is on the body, so selecting face next leaves no rows.
        assertEquals("Body pH Weakly acidic", texts(list.getChildAt(0), R.id.txt_measure_region, R.id.txt_measure_item, R.id.txt_skin_type));
        AppRun.click(main.findViewById(R.id.radio_face));
        rows(list, 0);
        AppRun.click(main.findViewById(R.id.radio_measure_item_all));
        // Face with all items keeps Park's face oil/moisture record. That record opens Om04 below
        // once the date range is set back.
        rows(list, 1);
        pickDate(R.id.txt_start_date, 2020, 0, 1);
        pickDate(R.id.txt_end_date, 2020, 0, 2);
        rows(list, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_result).getVisibility());
        pickDate(R.id.txt_end_date, 0, 0, 0);
        rows(list, 1);
        tapRow(list);
        assertTrue(shown() instanceof Om04Fragment);
    }

    @Test
    public void bodyRecordOpensItsResultAndBackReturnsToHistory() throws Exception {
        measure("Lee", -1, "B", "O");
        tap(main.findViewById(R.id.nav_view), R.string.menu_measure_history);
        ListView list = main.findViewById(R.id.list_history);
        rows(list, 1);
        assertEquals(main.getString(R.string.msg_body), text(list.getChildAt(0), R.id.txt_measure_region));
        tapRow(list);
        assertTrue(shown() instanceof Om05Fragment);
        Idle.until(() -> "Normal".equals(text(main.getWindow().getDecorView(), R.id.txt_skin_type)), 10_000);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof Mh01Fragment);
        rows(main.findViewById(R.id.list_history), 1);
    }

    @Test
    public void historyWithoutServerShowsTheErrorAlert() throws Exception {
        // The server stops after the main screen is up, so the history request itself fails.
        AppRun.stop();
        tap(main.findViewById(R.id.nav_view), R.string.menu_measure_history);
        String error = main.getString(R.string.msg_error_occurred);
        Idle.until(() -> {
            Dialog alert = ShadowDialog.getLatestDialog();
            return alert.isShowing() && error.equals(text(alert.getWindow().getDecorView(), android.R.id.message));
        }, 30_000);
    }

    private static void rows(ListView list, int n) throws Exception {
        // For n above 0, it also waits for no pending layout, so `getChildAt` finds laid-out rows.
        Idle.until(() -> list.getCount() == n && (n == 0 || !list.isLayoutRequested()), 10_000);
    }

    private static void tapRow(ListView list) {
        // Always opens the first row, then runs the looper until idle.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int field, int y, int m, int d) {
        AppRun.click(main.findViewById(field));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        if (y > 0) dialog.updateDate(y, m, d);
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private Object shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(View row, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the texts with single spaces, with none before the first.
        for (int id : ids) b.append(b.length() == 0 ? "" : " ").append(text(row, id));
        return b.toString();
    }

    private void tap(View root, int text) {
        // Clicks the first view, depth first, whose text equals the string resource.
        View v = find(root, main.getString(text));
        AppRun.click(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private JSONObject send(String call, RequestParams params) throws Exception {
        // A one-element array, because the anonymous handler can only assign through an
        // effectively final reference.
        JSONObject[] answer = {null};
        ApiRequester.send(main, "/api/b2b/" + call + ".do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                answer[0] = response;
            }
        });
        // Only `onSuccess` is handled, so a failed call leaves the answer null and the wait times
        // out after 10 seconds.
        Idle.until(() -> answer[0] != null, 10_000);
        return answer[0];
    }

    /** A measurement stored with the parameters Om02 (oil/moisture) and Ph02 (pH) send; packets: T-zone (or body, pH), U-zone. */
    private void measure(String name, int customer, String region, String item, String... packets) throws Exception {
        RequestParams p = new RequestParams();
        p.put("company_sn", 1);
        p.put("product_number", "00:11:22:AA:BB:CC");
        p.put("user_name", name);
        p.put("sex_code", "F");
        p.put("age_code", age);
        p.put("meas_region_code", region);
        p.put("customer_account_sn", customer);
        // Without packets, a default one is used. For a face record, a single packet serves both
        // the T and U zones.
        String[] om = {packets.length > 0 ? packets[0] : "0x00590102022925"};
        // Item "A" stores a pH record whatever the region. Otherwise region "F" stores a face
        // record, and any other region stores a body record.
        if ("A".equals(item)) {
            p.put("acid_measure_packet[]", new String[] {packets.length > 0 ? packets[0] : "0x005901010237"});
            send("insertAcidMeasureValue", p);
        } else if ("F".equals(region)) {
            p.put("tzone_measure_packet[]", om);
            p.put("uzone_measure_packet[]", new String[] {packets.length > 1 ? packets[1] : om[0]});
            send("insertFaceOilMoistureMeasureValue", p);
        } else {
            p.put("body_measure_packet[]", om);
            send("insertBodyOilMoistureMeasureValue", p);
        }
    }
}
