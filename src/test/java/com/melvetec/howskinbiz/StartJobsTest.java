/*
 * Drives the start flow through IntroActivity: the phone-state permission, the choice of a
 * personal or business account, the authentication number, the company data kept in AppUtils
 * preferences, the terms screen Etc05Activity, and then the drawer, back navigation and language
 * changes of MainActivity. Every test starts with AppRun.start and the fine-location permission
 * already granted. Dialogs are read through ShadowDialog; server failures come from stopping
 * StandInServer and are detected by errorAfter, which waits for a new dialog with the generic
 * error message. The drawer tests pause the choreographer and step the main looper in 17 ms frames
 * so fragment animations run to their end.
 */
package com.melvetec.howskinbiz;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;
import com.melvetec.howskinbiz.bb.Bb01Fragment;
import com.melvetec.howskinbiz.bb.Bb02Fragment;
import com.melvetec.howskinbiz.bb.Bb03Fragment;
import com.melvetec.howskinbiz.bb.Bb04Fragment;
import com.melvetec.howskinbiz.cm.Cm01Fragment;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.MemoryCache;
import com.melvetec.howskinbiz.etc.Etc01Fragment;
import com.melvetec.howskinbiz.etc.Etc05Activity;
import com.melvetec.howskinbiz.mh.Mh01Fragment;
import com.melvetec.howskinbiz.om.Om01Fragment;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import com.melvetec.howskinbiz.server.StandInServer;
import com.melvetec.howskinbiz.si.Si01Fragment;
import com.melvetec.howskinbiz.st.St01Activity;
import com.melvetec.howskinbiz.tp.Tp01Fragment;
import com.melvetec.howskinbiz.tp.Tp02Fragment;
import java.time.Duration;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Issue 11: the first and later starts, the terms screen and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Permissions and preferences set on this application are seen by every activity built later
     * in the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppRun.start();
        // With location already granted, the main screen loads without asking for it, so the flow
        // tests never meet that request.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    // 1. first start: the phone-state permission

    @Test
    public void firstStartAsksForThePhoneStatePermission() throws Exception {
        // Without READ_PHONE_STATE the intro first shows a dialog explaining the permission.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(text(R.string.msg_permission_read_phone_state), message());
        AppRun.clickDialogButton(BUTTON_POSITIVE);
        PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The intro asks with request code 2, the same code that answer and the
        // interrupted-request test pass back.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {READ_PHONE_STATE}, request.requestedPermissions);
        // A denial brings the cannot-use-app dialog; its negative button goes back to the
        // explanation, from which the user is asked again.
        answer(intro, PERMISSION_DENIED);
        assertEquals(text(R.string.msg_cannot_using_app), message());
        AppRun.clickDialogButton(BUTTON_NEGATIVE);
        assertEquals(text(R.string.msg_permission_read_phone_state), message());
        AppRun.clickDialogButton(BUTTON_POSITIVE);
        // Granted before the answer, so a permission check the app makes while handling the result
        // agrees with it.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        answer(intro, PERMISSION_GRANTED);
        assertEquals(text(R.string.msg_input_account_select), message());
        // After the grant the intro stores a DEVICE_ID that must parse as a UUID, and moves on to
        // choosing the account.
        assertNotNull(UUID.fromString(AppUtils.getString(app, "DEVICE_ID")));
    }

    @Test
    public void anInterruptedRequestCountsAsDenialAndConfirmQuits() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AppRun.clickDialogButton(BUTTON_POSITIVE);
        // An empty results array is what the platform delivers for an interrupted request; the
        // intro treats it as a denial.
        intro.onRequestPermissionsResult(2, new String[] {READ_PHONE_STATE}, new int[0]);
        assertEquals(text(R.string.msg_cannot_using_app), message());
        // In this dialog the positive button finishes the intro, and no DEVICE_ID has been stored.
        AppRun.clickDialogButton(BUTTON_POSITIVE);
        assertTrue(intro.isFinishing());
        assertNull(AppUtils.getString(app, "DEVICE_ID"));
    }

    // 2. the account

    @Test
    public void businessUserEntersItsAuthenticationNumber() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        Robolectric.buildActivity(IntroActivity.class).setup();
        // In the account dialog the positive button picks a business account, which asks for an
        // authentication number.
        AppRun.clickDialogButton(BUTTON_POSITIVE);
        assertEquals(text(R.string.msg_input_authentication_number), message());
        // An empty number is refused without the server: the prompt comes back with the
        // invalid-number message in front of it.
        enterNumber("");
        String again = text(R.string.msg_invalid_authentication_number) + text(R.string.msg_input_authentication_number);
        assertEquals(again, message());
        // The current dialog is kept so the wait below can tell when the server's answer has
        // opened a new one.
        Dialog asked = ShadowDialog.getLatestDialog();
        // The server refuses 11112222; the same combined prompt returns and COMPANY_SN stays at
        // -1.
        enterNumber("11112222");
        Idle.until(() -> ShadowDialog.getLatestDialog() != asked, 30_000);
        assertEquals(again, message());
        assertEquals(-1, AppUtils.getInt(app, "COMPANY_SN"));
        // The server accepts 24681357: company 2's fields are stored and the terms screen starts.
        enterNumber("24681357");
        AppRun.nextStarted(Etc05Activity.class);
        assertEquals(2, AppUtils.getInt(app, "COMPANY_SN"));
        assertEquals("샘플 뷰티 살롱", AppUtils.getString(app, "COMPANY_NAME"));
        assertEquals("Sample Beauty Salon", AppUtils.getString(app, "COMPANY_NAME_EN"));
        assertEquals("images/ci/company_2.png", AppUtils.getString(app, "COMPANY_CI_URL"));
        assertEquals("Y", AppUtils.getString(app, "COMPANY_PRODUCT_YN"));
    }

    @Test
    public void cancelGoesBackAStepAndFailuresStoreNothing() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AppRun.clickDialogButton(BUTTON_POSITIVE);
        // Negative in the number dialog goes back to the account choice, and back in that dialog
        // finishes the intro.
        AppRun.clickDialogButton(BUTTON_NEGATIVE);
        assertEquals(text(R.string.msg_input_account_select), message());
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        Robolectric.buildActivity(IntroActivity.class).setup();
        // With the servers stopped, choosing a personal account ends in the generic error dialog.
        StandInServer.stop();
        errorAfter(() -> AppRun.clickDialogButton(BUTTON_NEGATIVE));
        // With no active network, the same choice shows the unavailable-network message instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(IntroActivity.class).setup();
        AppRun.clickDialogButton(BUTTON_NEGATIVE);
        assertEquals(text(R.string.msg_unavailable_network), message());
        // None of the failed attempts stored a company serial.
        assertEquals(-1, AppUtils.getInt(app, "COMPANY_SN"));
    }

    // 3. later starts

    @Test
    public void laterStartReloadsTheCompanyAndGoesToMain() throws Exception {
        // firstStartToMain chooses the personal account, whose product flag is N.
        AppRun.firstStartToMain();
        assertEquals("N", AppUtils.getString(app, "COMPANY_PRODUCT_YN"));
        // A stored value is overwritten so the check below shows that the later start fetched the
        // company again.
        AppUtils.putString(app, "COMPANY_NAME_EN", "stale");
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(IntroActivity.class).setup();
        AppRun.nextStarted(MainActivity.class);
        // The latest dialog is unchanged, so the later start reached main without opening any
        // dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("Personal user", AppUtils.getString(app, "COMPANY_NAME_EN"));
    }

    @Test
    public void theServersAgreementDecidesUntilOneIsStored() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        Robolectric.buildActivity(IntroActivity.class).setup();
        AppRun.clickDialogButton(BUTTON_NEGATIVE);
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class, AppRun.nextStarted(Etc05Activity.class)).setup().get();
        // Back finishes the terms screen without storing an agreement, so the next intro opens the
        // terms again.
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        Robolectric.buildActivity(IntroActivity.class).setup();
        terms = Robolectric.buildActivity(Etc05Activity.class, AppRun.nextStarted(Etc05Activity.class)).setup().get();
        AppRun.click(terms.findViewById(R.id.check_agree_terms_policy));
        AppRun.click(terms.findViewById(R.id.btn_confirm));
        AppRun.nextStarted(MainActivity.class);
        // With the local agreement removed, the agreement already on the server decides: main
        // opens at once and "Y" is stored again.
        AppUtils.remove(app, "agreement");
        Robolectric.buildActivity(IntroActivity.class).setup();
        AppRun.nextStarted(MainActivity.class);
        assertEquals("Y", AppUtils.getString(app, "agreement"));
        // A company serial of 99 makes the company reload fail with the error dialog.
        AppUtils.putInt(app, "COMPANY_SN", 99);
        errorAfter(() -> Robolectric.buildActivity(IntroActivity.class).setup());
    }

    // 4. the terms screen

    @Test
    public void termsAreReadAgreedAndOpenTheMainScreen() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        Robolectric.buildActivity(IntroActivity.class).setup();
        AppRun.clickDialogButton(BUTTON_NEGATIVE);
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class, AppRun.nextStarted(Etc05Activity.class)).setup().get();
        View confirm = terms.findViewById(R.id.btn_confirm);
        // Confirm stays disabled until both boxes are checked; checking one is not enough.
        assertFalse(confirm.isEnabled());
        AppRun.click(terms.findViewById(R.id.check_terms_of_service));
        assertFalse(confirm.isEnabled());
        AppRun.click(terms.findViewById(R.id.check_privacy_policy));
        assertTrue(confirm.isEnabled());
        // openText returns the first line of the loaded text.
        assertEquals("Terms of membership", openText(terms, R.id.btn_terms_of_service));
        // Back while a text is open closes it and shows the contents again instead of finishing.
        terms.onBackPressed();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.linear_contents).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.fragment_container).getVisibility());
        assertEquals("Privacy policy", openText(terms, R.id.btn_privacy_policy));
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        AppRun.click(confirm);
        AppRun.nextStarted(MainActivity.class);
        // Confirm stores agreement "Y", starts main and finishes the terms screen.
        assertEquals("Y", AppUtils.getString(app, "agreement"));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void agreeAllAndTheTwoBoxesKeepConfirmInStep() {
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class).setup().get();
        CheckBox all = terms.findViewById(R.id.check_agree_terms_policy);
        CheckBox service = terms.findViewById(R.id.check_terms_of_service);
        CheckBox privacy = terms.findViewById(R.id.check_privacy_policy);
        View confirm = terms.findViewById(R.id.btn_confirm);
        // "Agree all" checks both boxes; unchecking one clears "agree all" and disables confirm;
        // two more taps on "agree all" check, then clear, both boxes.
        AppRun.click(all);
        assertTrue(service.isChecked() && privacy.isChecked() && confirm.isEnabled());
        AppRun.click(privacy);
        assertFalse(all.isChecked() || confirm.isEnabled());
        AppRun.click(all);
        AppRun.click(all);
        assertFalse(service.isChecked() || privacy.isChecked() || confirm.isEnabled());
    }

    @Test
    public void failedLoadsShowTheErrorAndConfirmStays() throws Exception {
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class).setup().get();
        AppRun.click(terms.findViewById(R.id.check_agree_terms_policy));
        // The servers stop after the boxes are checked, so both the text load and the confirm
        // fail.
        StandInServer.stop();
        errorAfter(() -> AppRun.click(terms.findViewById(R.id.btn_terms_of_service)));
        // No progress dialog is left showing after the error.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        terms.onBackPressed();
        errorAfter(() -> AppRun.click(terms.findViewById(R.id.btn_confirm)));
        // A failed confirm stores no agreement and keeps the terms screen open.
        assertNull(AppUtils.getString(app, "agreement"));
        assertFalse(terms.isFinishing());
    }

    // 5. the drawer

    @Test
    public void drawerOpensEachScreenAndBackLeadsHome() throws Exception {
        MainActivity main = toMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals("Personal user", toolbar.getTitle());
        // Each row holds a drawer title and the fragment it must show; both measuring items give
        // Etc01Fragment here because AppRun.start clears the flag that the next test sets.
        Object[][] rows = {{R.string.menu_info, Si01Fragment.class}, {R.string.menu_tip, Tp01Fragment.class},
                {R.string.menu_oil_moisture_measure, Etc01Fragment.class}, {R.string.menu_ph_measure, Etc01Fragment.class},
                {R.string.menu_measure_history, Mh01Fragment.class}, {R.string.menu_customer_management, Cm01Fragment.class},
                {R.string.menu_notice, Bb01Fragment.class}, {R.string.menu_faq, Bb02Fragment.class},
                {R.string.menu_inquiry, Bb03Fragment.class}};
        for (Object[] row : rows) {
            tapDrawer(main, (int) row[0]);
            assertEquals(row[1], shown(main).getClass());
            assertEquals("Personal user", toolbar.getTitle());
            // Back from each screen returns to MainFragment and keeps the title.
            back(main);
            assertTrue(shown(main) instanceof MainFragment);
        }
        tapDrawer(main, R.string.menu_settings);
        // Settings opens St01Activity, a separate activity, instead of a fragment.
        AppRun.nextStarted(St01Activity.class);
        tapDrawer(main, R.string.menu_main);
        assertTrue(shown(main) instanceof MainFragment);
        // With the drawer open the first back only closes it; the second back on the home screen
        // finishes the activity.
        main.<DrawerLayout>findViewById(R.id.drawer_layout).openDrawer(GravityCompat.START);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void measuringScreensOpenWithTheSensorLinkedAndSubScreensGoBackToTheirList() throws Exception {
        MainActivity main = toMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // With the flag set, the two measuring items open their own fragments and the toolbar
        // shows the item's title.
        AppUtils.setFlag(true);
        tapDrawer(main, R.string.menu_oil_moisture_measure);
        assertEquals(Om01Fragment.class, shown(main).getClass());
        assertEquals(text(R.string.menu_oil_moisture_measure), toolbar.getTitle());
        tapDrawer(main, R.string.menu_ph_measure);
        assertEquals(Ph01Fragment.class, shown(main).getClass());
        assertEquals(text(R.string.menu_ph_measure), toolbar.getTitle());
        back(main);
        assertTrue(shown(main) instanceof MainFragment);
        tapDrawer(main, R.string.menu_inquiry);
        // The inquire button opens Bb04Fragment; back returns to Bb03Fragment, not home.
        tap(main.findViewById(R.id.btn_inquire));
        assertEquals(Bb04Fragment.class, shown(main).getClass());
        back(main);
        assertEquals(Bb03Fragment.class, shown(main).getClass());
        tapDrawer(main, R.string.menu_tip);
        // The oil-moisture tip in the tip list opens Tp02Fragment.
        tap(main.findViewById(R.id.txt_oil_moisture_tip));
        assertEquals(Tp02Fragment.class, shown(main).getClass());
        // back with the drawer open only closes it
        main.<DrawerLayout>findViewById(R.id.drawer_layout).openDrawer(GravityCompat.START);
        back(main);
        assertFalse(main.<DrawerLayout>findViewById(R.id.drawer_layout).isDrawerOpen(GravityCompat.START));
        assertEquals(Tp02Fragment.class, shown(main).getClass());
        back(main);
        assertEquals(Tp01Fragment.class, shown(main).getClass());
        AppUtils.setFlag(false);
        tapDrawer(main, R.string.menu_ph_measure);
        assertEquals(Etc01Fragment.class, shown(main).getClass());
        // With the flag cleared, pH measure opens Etc01Fragment carrying TO_FRAGMENT 121; back
        // from it returns to Tp01Fragment, the screen it was opened from, not home.
        assertEquals(121, shown(main).getArguments().getInt("TO_FRAGMENT"));
        back(main);
        assertEquals(Tp01Fragment.class, shown(main).getClass());
    }

    @Test
    public void languageChangeResetsTheLanguageCode() throws Exception {
        MainActivity main = toMain();
        // The activity's controller is read from the shadow by reflection so the configuration
        // change acts on this running activity.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        // Each row is a qualifier, the toolbar title expected, and the language code the image
        // base URL must end with; zh-rTW gives the English title and "en".
        String[][] languages = {{"ko-rKR", "개인 사용자", "ko"}, {"zh-rCN", "个人用户", "zhCN"},
                {"zh-rTW", "Personal user", "en"}, {"ja-rJP", "個人ユーザー", "ja"}};
        for (String[] language : languages) {
            // An entry put before each change must be gone after it.
            MemoryCache.put("key", "value");
            RuntimeEnvironment.setQualifiers("+" + language[0]);
            controller.configurationChange();
            // The configuration change can recreate the activity, so the current instance is
            // fetched again.
            main = (MainActivity) controller.get();
            tapDrawer(main, R.string.menu_main);
            assertEquals(language[1], main.<Toolbar>findViewById(R.id.toolbar).getTitle());
            assertEquals("http://server.example:8080/images/app/" + language[2] + "/", AppUtils.getImageBaseUrl());
            assertNull(MemoryCache.get("key"));
        }
    }

    private String text(int id) {
        return app.getString(id);
    }

    /**
     * Gives the message of the latest dialog even when it is dismissed, null when it is not an
     * AlertDialog, and the string "null" when it has no message.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
    }

    /**
     * The latest dialog is taken first so an earlier error dialog cannot end the wait; it waits up
     * to 30 s for a new one with the error message.
     */
    private void errorAfter(Runnable action) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        Idle.until(() -> ShadowDialog.getLatestDialog() != before && text(R.string.msg_error_occurred).equals(message()), 30_000);
    }

    private static void answer(IntroActivity intro, int result) {
        // Request code 2, as the intro uses; the looper then runs what the intro posted in
        // response.
        intro.onRequestPermissionsResult(2, new String[] {READ_PHONE_STATE}, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The number field is the AlertDialog's custom view, so that view is cast to EditText before
     * the positive button is clicked.
     */
    private static void enterNumber(String number) {
        ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(number);
        AppRun.clickDialogButton(BUTTON_POSITIVE);
    }

    private static String openText(Etc05Activity terms, int button) throws Exception {
        AppRun.click(terms.findViewById(button));
        TextView[] text = new TextView[1];
        // txt_terms may not exist until the text's fragment is in place, and it fills only when
        // the load returns, so the wait checks both.
        Idle.until(() -> (text[0] = terms.findViewById(R.id.txt_terms)) != null && text[0].getText().length() > 0, 30_000);
        // A text with no line break is returned whole.
        return text[0].getText().toString().split("\n")[0];
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void back(MainActivity main) {
        // The frames after back let the fragment transition finish before the next check.
        main.onBackPressed();
        aSecond();
    }

    /** The main screen with frames only as the clock goes on (an endless animation would keep idle() going). */
    private static MainActivity toMain() throws Exception {
        MainActivity main = AppRun.firstStartToMain();
        // Paused, the choreographer draws frames only when idleFor moves the clock.
        ShadowChoreographer.setPaused(true);
        return main;
    }

    private static void tap(View view) {
        view.performClick();
        aSecond();
    }

    /** A second of the main looper, frame by frame (the fragment animations run 300 ms). */
    private static void aSecond() {
        // 60 steps × 17 ms = 1 020 ms, past the 300 ms animations; each step moves the clock, so
        // delayed posts come due.
        for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    private void tapDrawer(MainActivity main, int title) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened first so its rows are laid out and tappable.
        drawer.openDrawer(GravityCompat.START);
        tap(row(main.findViewById(R.id.nav_view), text(title)));
        // Tapping a row must close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Same search as find in the other tests: first TextView with exactly this text, or null,
     * after which tap fails with a NullPointerException.
     */
    private static View row(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }
}
