/*
 * Robolectric tests for the customer screens: the list with its name search (Cm01Fragment),
 * registration (Cm02Fragment), and the detail screen (Cm03Fragment) with modify, delete and the
 * bottom bar that opens the measurement screens with the customer filled in. Customers are seeded
 * straight through ApiRequester before the UI is used. The test then moves through toolbar, drawer
 * and bottom bar items by finding them by text or content description. screen() always reads the
 * fragment now in fragment_container, so every wait and assertion applies to whichever screen is
 * current. Dialogs are read and closed through ShadowDialog, and every wait goes through waitFor.
 */
package com.melvetec.howskinbiz.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.mh.Mh02Fragment;
import com.melvetec.howskinbiz.om.Om01Fragment;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import cz.msebera.android.httpclient.Header;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Sends Robolectric's log output to standard output.
        ShadowLog.stream = System.out;
        AppRun.start();
        main = AppRun.firstStartToMain();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void listSearchOpensTheSearchedCustomer() throws Exception {
        seed("Kim Minji", "F", "1990");
        seed("Lee Junho", "M", "1985");
        // Seeded customers appear in the order they were inserted, as the row assertions below
        // expect.
        ListView list = customers(2);
        assertEquals("Kim Minji", text(list.getChildAt(0), R.id.txt_name));
        // A row's second text is the gender string and the birth year joined by " / ".
        assertEquals(main.getString(R.string.msg_male) + " / 1985", text(list.getChildAt(1), R.id.txt_sex_age));

        // The name is typed with no button tapped; the list filters as the text changes, and
        // lowercase "lee" is expected to match "Lee Junho".
        search("lee");
        waitFor(() -> list.getChildCount() == 1);
        open(list, 0);
        assertEquals("Lee Junho", text(screen().getView(), R.id.edt_name));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyViewAndClearingRestores() throws Exception {
        seed("Kim Minji", "F", "1990");
        seed("Lee Junho", "M", "1985");
        ListView list = customers(2);
        search("park");
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_result).getVisibility());
        // Clearing the search field brings back the full list.
        search("");
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void registerRefusesMissingValuesAndListsTheComplete() throws Exception {
        // Waiting for the empty view makes sure the list has finished loading before the add item
        // is tapped.
        customers(0);
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_add));
        waitFor(() -> screen() instanceof Cm02Fragment);
        View form = screen().getView();
        // The missing fields are reported one at a time, in this order: name, gender, then
        // birthday. Each alert is closed before the next attempt.
        AppRun.click(form.findViewById(R.id.btn_register));
        assertEquals(main.getString(R.string.msg_no_input_customer_name), alert());
        ((TextView) form.findViewById(R.id.edt_name)).setText("Park Sora");
        AppRun.click(form.findViewById(R.id.btn_register));
        assertEquals(main.getString(R.string.msg_no_input_customer_gender), alert());
        AppRun.click(form.findViewById(R.id.radio_female));
        AppRun.click(form.findViewById(R.id.btn_register));
        assertEquals(main.getString(R.string.msg_no_input_customer_birthday), alert());
        AppRun.click(form.findViewById(R.id.edt_birth_year));
        // The year dialog's item 0 is the current year, and each later item is one year earlier,
        // so the current year minus 1995 selects 1995.
        pick(Calendar.getInstance().get(Calendar.YEAR) - 1995);
        assertEquals("1995", text(form, R.id.edt_birth_year));
        AppRun.click(form.findViewById(R.id.btn_register));

        // A successful registration returns to the list, now with the new customer.
        ListView list = listed(1);
        assertEquals("Park Sora", text(list.getChildAt(0), R.id.txt_name));
        assertEquals(main.getString(R.string.msg_female) + " / 1995", text(list.getChildAt(0), R.id.txt_sex_age));
    }

    @Test
    public void modifyAndBottomBarOpenWithTheCustomersValues() throws Exception {
        seed("Choi Yuna", "F", "1992");
        open(customers(1), 0);
        View detail = screen().getView();
        // every item of the bottom bar, the checked one too, shows on the bar
        ViewGroup bar = main.findViewById(R.id.bottom_navigation_view);
        // Each bar item's text colour must differ from the bar's solid background colour, which is
        // read by casting the background to ColorDrawable.
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), ((TextView) bar.getChildAt(i)).getCurrentTextColor());
        }
        assertTrue(((RadioButton) detail.findViewById(R.id.radio_female)).isChecked());
        assertEquals("1992", text(detail, R.id.edt_birth_year));
        ((TextView) detail.findViewById(R.id.edt_name)).setText("");
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_save));
        assertEquals(main.getString(R.string.msg_no_input_customer_name), alert());
        ((TextView) detail.findViewById(R.id.edt_name)).setText("Choi Yuna B");
        AppRun.click(detail.findViewById(R.id.radio_male));
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_save));
        // The saved change shows in the list as male with the birth year unchanged.
        assertEquals(main.getString(R.string.msg_male) + " / 1992", text(listed(1).getChildAt(0), R.id.txt_sex_age));

        int[] items = {R.string.menu_oil_moisture_measure, R.string.menu_ph_measure, R.string.menu_measure_history};
        Class<?>[] screens = {Om01Fragment.class, Ph01Fragment.class, Mh02Fragment.class};
        // Integer division rounds the age down to its decade, so an age of 37 gives 30 and the id
        // name "radio_age_30".
        String age = "radio_age_" + (Calendar.getInstance().get(Calendar.YEAR) - 1992) / 10 * 10;
        for (int i = 0; i < 3; i++) {
            // The detail screen is reopened on each pass because the bottom bar leaves it.
            open(customers(1), 0);
            tap(main.findViewById(R.id.bottom_navigation_view), main.getString(items[i]));
            Class<?> next = screens[i];
            // Copied to a local variable so the lambda can use it.
            waitFor(() -> next.isInstance(screen()) && screen().getView() != null);
            View form = screen().getView();
            // The history screen shows the name and a formatted gender and year; the two
            // measurement screens instead prefill the name, the gender button and the age radio.
            if (i == 2) {
                assertEquals("Choi Yuna B", text(form, R.id.txt_customer_name));
                assertEquals(main.getString(R.string.msg_birth_year, main.getString(R.string.msg_male) + " / 1992"),
                        text(form, R.id.txt_gender_and_birtyear));
            } else {
                assertEquals("Choi Yuna B", text(form, R.id.edt_name));
                assertTrue(form.findViewById(R.id.btn_male).isActivated());
                // The age radio id is found by its name at run time because it depends on the
                // current year.
                assertTrue(((RadioButton) form.findViewById(main.getResources().getIdentifier(age, "id", main.getPackageName()))).isChecked());
            }
        }
    }

    @Test
    public void deleteOnlyAfterConfirmation() throws Exception {
        seed("Jung Hana", "F", "1980");
        open(customers(1), 0);
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_delete));
        // The negative button cancels, so the customer is still listed when the list is opened
        // again.
        assertEquals(main.getString(R.string.msg_customer_delete), alert(DialogInterface.BUTTON_NEGATIVE));
        open(customers(1), 0);
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_delete));
        // Confirming deletes the customer, and the list goes back to its empty view.
        alert(DialogInterface.BUTTON_POSITIVE);
        listed(0);
    }

    @Test
    public void pickingForAMeasurementHandsTheCustomerBack() throws Exception {
        seed("Yoon Jisu", "F", "2001");
        open(customers(1), 0);
        tap(main.findViewById(R.id.bottom_navigation_view), main.getString(R.string.menu_oil_moisture_measure));
        waitFor(() -> screen() instanceof Om01Fragment);
        ((TextView) screen().getView().findViewById(R.id.edt_name)).setText("");
        AppRun.click(screen().getView().findViewById(R.id.btn_customer));
        ListView list = listed(1);
        // Tapping a row in picking mode returns to the measurement screen and does not open the
        // detail screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> screen() instanceof Om01Fragment && screen().getView() != null);
        assertEquals("Yoon Jisu", text(screen().getView(), R.id.edt_name));
        assertTrue(screen().getView().findViewById(R.id.btn_female).isActivated());
    }

    @Test
    public void serverErrorsAreShownAndTheScreenStays() throws Exception {
        seed("Han Mira", "F", "1975");
        open(customers(1), 0);
        // The app run is stopped while the activity stays, so later requests fail.
        AppRun.stop();
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_delete));
        alert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.msg_error_occurred), nextAlert());
        // A failed delete keeps the detail screen.
        assertTrue(screen() instanceof Cm03Fragment);

        drawer(R.string.menu_customer_management);
        // Loading the list fails in the same way and shows the same alert.
        assertEquals(main.getString(R.string.msg_error_occurred), nextAlert());
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.menu_add));
        waitFor(() -> screen() instanceof Cm02Fragment && screen().getView() != null);
        View form = screen().getView();
        ((TextView) form.findViewById(R.id.edt_name)).setText("Han Mira");
        AppRun.click(form.findViewById(R.id.radio_female));
        AppRun.click(form.findViewById(R.id.edt_birth_year));
        // Item 0, the current year, is enough here because only the failure matters.
        pick(0);
        AppRun.click(form.findViewById(R.id.btn_register));
        assertEquals(main.getString(R.string.msg_error_occurred), nextAlert());
        // A failed registration keeps the form on screen.
        assertTrue(screen() instanceof Cm02Fragment);
    }

    /** Waits for an alert, checks that no progress dialog still shows, and closes the alert. */
    private static String nextAlert() throws Exception {
        // ProgressDialog is itself an AlertDialog, so it is ruled out explicitly to wait for the
        // real alert.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Fails if any shown progress dialog is still open once the alert has appeared.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        return alert();
    }

    /** Opens the customer list from the drawer and waits for its rows. */
    private ListView customers(int rows) throws Exception {
        drawer(R.string.menu_customer_management);
        return listed(rows);
    }

    /** Waits for the shown customer list to load its rows (none: the empty view). */
    private ListView listed(int rows) throws Exception {
        waitFor(() -> screen() instanceof Cm01Fragment && screen().getView() != null);
        ListView list = (ListView) screen().getView().findViewById(R.id.customer_list);
        // With no rows, the list only counts as loaded once its empty view shows and the latest
        // dialog has been closed.
        waitFor(() -> rows == 0 ? list.getEmptyView().getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing()
                : list.getChildCount() == rows);
        return list;
    }

    private void search(String name) {
        ((TextView) screen().getView().findViewById(R.id.edt_search_name)).setText(name);
    }

    /** Taps a row and waits for the customer's detail to load. */
    private void open(ListView list, int row) throws Exception {
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        // A non-empty name field means the detail has loaded from the server, not just that the
        // fragment exists.
        waitFor(() -> screen() instanceof Cm03Fragment && screen().getView() != null
                && ((TextView) screen().getView().findViewById(R.id.edt_name)).length() > 0);
    }

    private void drawer(int title) {
        // The drawer button is found by its content description.
        tap(main.findViewById(R.id.toolbar), main.getString(R.string.desc_drawer_open));
        tap(main.findViewById(R.id.nav_view), main.getString(title));
    }

    private void seed(String name, String sex, String year) throws Exception {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("sex_code", sex);
        params.put("birth_year", year);
        params.put("memo", "");
        // A one-element array lets the anonymous handler set a flag that the lambda below can
        // read; only onSuccess sets it.
        boolean[] done = new boolean[1];
        ApiRequester.send(main, "/api/b2b/insertCustomer.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                done[0] = true;
            }
        });
        // Waits for the insert reply so that the customer exists before any screen loads the list.
        waitFor(() -> done[0]);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The message of the shown alert, closed with its positive button. */
    private static String alert() {
        return alert(DialogInterface.BUTTON_POSITIVE);
    }

    private static String alert(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is read before the button is clicked, because the click closes the dialog.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        AppRun.clickDialogButton(button);
        return message;
    }

    /** Picks an item of the shown single-choice dialog. */
    private static void pick(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is clicked by position with no view, which is enough to choose it.
        dialog.getListView().performItemClick(null, item, item);
        AppRun.click(new View(dialog.getContext()));
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Every wait in this class uses the same 15_000 limit.
        Idle.until(condition, 15_000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the shown view under root whose text or description is the given one. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // The message names the text that was not found, so a failure shows what was being looked
        // for.
        assertTrue("no " + text, view != null);
        AppRun.click(view);
    }

    private static View find(View view, String text) {
        // A view that is not visible is skipped together with all its children, so hidden items
        // with the same text are never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // A null content description counts as empty. The view matches if the text equals its
        // description or, for a TextView, its text. The search is depth-first, and the first match
        // in child order wins.
        if (text.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
