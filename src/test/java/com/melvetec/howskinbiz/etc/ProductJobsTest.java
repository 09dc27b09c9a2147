/*
 * Tests the care-method, recommended-products and product-detail screens. They are reached either
 * through a real pH measurement from the drawer (`phResult`) or by opening a screen directly with
 * `AppUtils.showFragment` and the arguments its callers pass (`open`). `firstStart` runs the
 * intro, the company-number dialog and the terms activity to set `main`, so it must come before
 * `open` or `shown`. Loading is asynchronous, so every check waits with `Idle.until`. Swipes are
 * synthetic touch sequences followed by two seconds of looper time.
 */
package com.melvetec.howskinbiz.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.IntroActivity;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.device.SkinSensor;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import com.melvetec.howskinbiz.ph.Ph04Fragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 21-23: the care method of a result, the recommended products, a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Set only by `firstStart`, which `phResult` also calls.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // `phResult` pauses the Choreographer, so each test starts again from frames on demand.
        ShadowChoreographer.setPaused(false);
        AppRun.start();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void careMethodOfAPhResult() throws Exception {
        click(phResult().findViewById(R.id.btn_care_mode));
        View care = shownView(Etc02Fragment.class);
        Idle.until(() -> !text(care, R.id.txt_care_description).isEmpty(), 10_000);
        assertEquals("Care method for Weakly acidic skin", text(care, R.id.txt_care_method_guide));
        assertEquals("The skin is weakly acidic, the healthy range: keep a gentle routine.", text(care, R.id.txt_care_description));
        ImageView image = care.findViewById(R.id.img_care_method);
        Idle.until(() -> image.getDrawable() instanceof BitmapDrawable, 10_000);
        // With the default qualifiers, the care image spans the whole screen width. The xlarge
        // test expects two thirds of it.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Visible for a business start; the personal-user test expects GONE.
        assertEquals(View.VISIBLE, care.findViewById(R.id.btn_product).getVisibility());
    }

    @Test
    public void recommendedProductsByCategoryNameAndNextPage() throws Exception {
        click(phResult().findViewById(R.id.btn_product));
        View products = shownView(Etc03Fragment.class);
        RecyclerView list = products.findViewById(R.id.recycler_view);
        Idle.until(() -> rows(list).size() > 0, 10_000);
        Spinner categories = products.findViewById(R.id.spinner_category);
        assertEquals(List.of("All", "Cleanser", "Toner", "Moisturizer", "Sun care", "Mask"), items(categories));
        // pH 5.5 (weakly acidic) on the face: products 1, 3, 7 and the 18 masks, 20 a page
        assertEquals(List.of("Mild Foam Cleanser", "Balancing Toner", "Daily Sun Fluid"), rows(list).subList(0, 3));
        // The first page holds 20 items.
        assertEquals(20, list.getAdapter().getItemCount());
        for (int i = 0; i < 20 && !rows(list).contains("Sheet Mask 18"); i++) {
            // `dy = -1` drags upward, which scrolls the list down. At most 20 swipes are made to
            // reach the last row.
            swipe(list, 0, -1);
        }
        assertEquals("Sheet Mask 18", rows(list).get(rows(list).size() - 1));
        // The 21st item arrives as the next page once the end of the list is reached.
        assertEquals(21, list.getAdapter().getItemCount());

        // Position 2 is "Toner" and position 5 is "Mask" in the spinner order asserted above.
        categories.setSelection(2);
        Idle.until(() -> rows(list).equals(List.of("Balancing Toner")), 10_000);
        categories.setSelection(5);
        Idle.until(() -> rows(list).size() > 1, 10_000);
        ((EditText) products.findViewById(R.id.edt_search_product)).setText("mask 1");
        Idle.until(() -> rows(list).get(1).equals("Sheet Mask 10"), 10_000);
        // 10 items fits "Sheet Mask 1" plus 10 through 18, which implies the search ignores case.
        assertEquals(10, list.getAdapter().getItemCount());

        // the search cleared and "All" again: paging starts over, so the end of the list brings the second page
        ((EditText) products.findViewById(R.id.edt_search_product)).setText("");
        // The search is cleared while Mask is still selected, so all 18 masks return.
        Idle.until(() -> list.getAdapter().getItemCount() == 18, 10_000);
        categories.setSelection(0);
        Idle.until(() -> rows(list).get(0).equals("Mild Foam Cleanser"), 10_000);
        for (int i = 0; i < 20 && !rows(list).contains("Sheet Mask 18"); i++) {
            swipe(list, 0, -1);
        }
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void productDetailWithDescriptionAndIngredientTabs() throws Exception {
        click(phResult().findViewById(R.id.btn_care_mode));
        click(shownView(Etc02Fragment.class).findViewById(R.id.btn_product));
        RecyclerView list = shownView(Etc03Fragment.class).findViewById(R.id.recycler_view);
        Idle.until(() -> rows(list).size() > 0, 10_000);
        // Opens the first row, which the list test shows is "Mild Foam Cleanser".
        click(list.getChildAt(0));
        View detail = shownView(Etc04Fragment.class);
        Idle.until(() -> !text(detail, R.id.txt_product_name).isEmpty(), 10_000);
        assertEquals("Mild Foam Cleanser", text(detail, R.id.txt_product_name));
        assertEquals("Cleanser", text(detail, R.id.txt_product_category));
        assertEquals("150 ml / 18000", text(detail, R.id.txt_capacity_price));
        assertEquals("Open the product site", text(detail, R.id.txt_product_url));
        ViewPager pager = detail.findViewById(R.id.fragment_container);
        // Waits until the ingredient page has been created; until then, `text` on it would fail.
        Idle.until(() -> pager.findViewById(R.id.txt_product_ingredient) != null, 10_000);
        assertEquals("A low-acid foam for daily cleansing.", text(pager, R.id.txt_product_description));
        ViewGroup tabs = detail.findViewById(R.id.tab);
        assertEquals("Description", ((TextView) tabs.getChildAt(0)).getText().toString());
        click(tabs.getChildAt(1));
        Idle.until(() -> pager.getCurrentItem() == 1, 5_000);
        assertEquals("Water, glycerin, coco glucoside", text(pager, R.id.txt_product_ingredient));
        // `dx = 1` drags rightward, back to the description page. The tab selection then follows
        // the pager.
        swipe(pager, 1, 0);
        Idle.until(() -> pager.getCurrentItem() == 0, 5_000);
        assertTrue(tabs.getChildAt(0).isSelected());
        ImageView image = detail.findViewById(R.id.img_product);
        Idle.until(() -> image.getDrawable() instanceof BitmapDrawable, 10_000);
        assertEquals(700, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void careMethodOfFaceAndBodyOilMoistureLevels() throws Exception {
        firstStart("24681357");
        // the arguments Om04 (face: both zones) and Om05 (body) give
        View care = open(192, "MEAS_ITEM_CODE", "O", "MEAS_REGION_CODE", "F", "SKIN_TYPE_NAME", "Dehydrated", "SKIN_TYPE_CODE", "S2",
                "TZONE_MOIS_LV_CODE", "M2", "UZONE_MOIS_LV_CODE", "M1", "TZONE_OIL_LV_CODE", "O2", "UZONE_OIL_LV_CODE", "O2");
        Idle.until(() -> !text(care, R.id.txt_care_description).isEmpty(), 10_000);
        assertEquals("Care method for Dehydrated skin", text(care, R.id.txt_care_method_guide));
        // The two different moisture levels give two paragraphs, the equal oil levels give one,
        // and blank lines join them.
        assertEquals("Moisture is low: add a hydrating serum after cleansing.\n\nMoisture is very low: use a hydrating toner and a rich cream"
                + " morning and night, and drink enough water.\n\nOil is balanced: cleanse twice a day and keep the routine.", text(care, R.id.txt_care_description));
        // Body results pass single `MOIS_LV_CODE` and `OIL_LV_CODE` values in place of the zone
        // pairs.
        View body = open(192, "MEAS_ITEM_CODE", "O", "MEAS_REGION_CODE", "B", "SKIN_TYPE_NAME", "Oily", "SKIN_TYPE_CODE", "S6",
                "MOIS_LV_CODE", "M3", "OIL_LV_CODE", "O3");
        Idle.until(() -> !text(body, R.id.txt_care_description).isEmpty(), 10_000);
        assertEquals("Moisture is normal: keep the current routine with a light moisturizer.\n\n"
                + "Oil is high: use an oil-control cleanser and an oil-free moisturizer.", text(body, R.id.txt_care_description));
        ImageView image = body.findViewById(R.id.img_care_method);
        Idle.until(() -> image.getDrawable() instanceof BitmapDrawable, 10_000);
        assertEquals(main.getResources().getDisplayMetrics().widthPixels * 2 / 3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void careMethodForAPersonalUserWithTheServerDown() throws Exception {
        firstStart(null);
        // The server is stopped after the start, so the care request fails.
        AppRun.stop();
        View care = open(192, "MEAS_ITEM_CODE", "A", "MEAS_REGION_CODE", "F", "SKIN_TYPE_NAME", "Acidic", "SKIN_TYPE_CODE", "A1", "ACID_LV_CODE", "A1");
        // Checked at once, before any load: a personal user never gets the product button.
        assertEquals(View.GONE, care.findViewById(R.id.btn_product).getVisibility());
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20_000);
        assertEquals("An error occurred. Please try again.", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // After the failure, the description stays empty.
        assertEquals("", text(care, R.id.txt_care_description));
    }

    @Test
    public void productListAndDetailRules() throws Exception {
        firstStart("24681357");
        View products = open(193, "SKIN_TYPE_CODE", "A2", "MEAS_REGION_CODE", "F", "AGE_CODE", "2", "SEX_CODE", "F");
        RecyclerView list = products.findViewById(R.id.recycler_view);
        Idle.until(() -> rows(list).size() > 2, 10_000);
        assertEquals("18000", text(list.getChildAt(0), R.id.txt_price));
        // Three products in, the price shows "Ask the staff" in place of a number. The detail
        // repeats that text and leaves the site link empty.
        assertEquals("Ask the staff", text(list.getChildAt(2), R.id.txt_price));
        ImageView image = list.getChildAt(0).findViewById(R.id.img_product);
        Idle.until(() -> image.getDrawable() instanceof BitmapDrawable, 10_000);
        assertEquals(700, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        click(list.getChildAt(2));
        View detail = shownView(Etc04Fragment.class);
        Idle.until(() -> !text(detail, R.id.txt_product_name).isEmpty(), 10_000);
        assertEquals("Daily Sun Fluid", text(detail, R.id.txt_product_name));
        assertEquals("50 ml / Ask the staff", text(detail, R.id.txt_capacity_price));
        assertEquals("", text(detail, R.id.txt_product_url));
        // back to the list: the categories come from the memory cache
        main.onBackPressed();
        // Back returns to the very same view object, not a rebuilt one.
        assertEquals(products, shownView(Etc03Fragment.class));
        Spinner categories = products.findViewById(R.id.spinner_category);
        Idle.until(() -> rows(list).size() > 2, 10_000);
        assertEquals(List.of("All", "Cleanser", "Toner", "Moisturizer", "Sun care", "Mask"), items(categories));
        ((EditText) products.findViewById(R.id.edt_search_product)).setText("serum");
        View none = products.findViewById(R.id.txt_no_result);
        Idle.until(() -> none.getVisibility() == View.VISIBLE, 10_000);
        // An empty result hides the list and shows the no-result text instead.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No results.", text(products, R.id.txt_no_result));
        // a search typed just before leaving does not run for the list that is gone
        int dialogs = ShadowDialog.getShownDialogs().size();
        ((EditText) products.findViewById(R.id.edt_search_product)).setText("cream");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after leaving, no further dialog has been shown, so the late search ran no
        // request that failed.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Opens a screen as its callers do (AppUtils.showFragment with their arguments). */
    private View open(int screen, String... args) throws Exception {
        Bundle bundle = new Bundle();
        // `args` are key/value pairs; an odd count throws on `args[i + 1]`.
        for (int i = 0; i < args.length; i += 2) bundle.putString(args[i], args[i + 1]);
        Fragment before = shown();
        AppUtils.showFragment(main, main.getSupportFragmentManager(), screen, bundle);
        // Waits for a different fragment whose view exists, so reopening the screen already shown
        // would time out.
        Idle.until(() -> shown() != before && shown().getView() != null, 10_000);
        return shown().getView();
    }

    /** A first start to the main screen: as a business user with the company number, or personal (null). */
    private void firstStart(String companyNumber) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(IntroActivity.class).setup();
        // The negative button starts as a personal user. The positive button leads to the
        // company-number dialog, whose first EditText receives the number before it is confirmed.
        clickDialog(companyNumber == null ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        if (companyNumber != null) {
            editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(companyNumber);
            clickDialog(DialogInterface.BUTTON_POSITIVE);
        }
        // Each activity is built from the intent the previous screen started, since no real
        // activity start happens here.
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class, AppRun.nextStarted(Etc05Activity.class)).setup().get();
        click(terms.findViewById(R.id.check_agree_terms_policy));
        click(terms.findViewById(R.id.btn_confirm));
        main = Robolectric.buildActivity(MainActivity.class, AppRun.nextStarted(MainActivity.class)).setup().get();
    }

    /** One pH measurement (a woman in her 20s, face) after a business start, as the drawer leads to it; returns the result's view. */
    private View phResult() throws Exception {
        firstStart("24681357");
        SkinSensor sensor = new SkinSensor("SKIN-SENSOR", "00:11:22:AA:BB:33");
        // Etc01's dots animate on without end: with frames on demand the looper would never be idle, so frames come as the clock moves
        ShadowChoreographer.setPaused(true);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_ph_measure, 0);
        View form = shownView(Ph01Fragment.class);
        // Taps in form order: sex, age, region, then start.
        for (int id : new int[] {R.id.btn_female, R.id.radio_age_20, R.id.btn_face, R.id.btn_start}) {
            click(form.findViewById(id));
        }
        // The reading arrives after start is tapped, and the result screen follows from it.
        sensor.measurePh(5.5);
        return shownView(Ph04Fragment.class);
    }

    private View shownView(Class<? extends Fragment> screen) throws Exception {
        Idle.until(() -> screen.isInstance(shown()) && shown().getView() != null, 20_000);
        return shown().getView();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A tap, then a frame's time of the looper. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void clickDialog(int which) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** A quick drag across most of the view (dx, dy: -1, 0 or 1), then the scroll settles. */
    private static void swipe(View v, int dx, int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The start point sits 10% in from the edge opposite the drag. With `dy = -1`, for
        // example, y starts at 0.9 of the height and ends at 0.1 after four 0.2 moves.
        float x = v.getWidth() * (0.5f - 0.4f * dx), y = v.getHeight() * (0.5f - 0.4f * dy);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + v.getWidth() * 0.2f * dx * i, y + v.getHeight() * 0.2f * dy * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + v.getWidth() * 0.8f * dx, y + v.getHeight() * 0.8f * dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Counts only attached children, that is the rows laid out on screen, not every adapter
        // item; `getItemCount` covers those.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txt_product_name));
        }
        return names;
    }

    private static List<String> items(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return names;
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        // Depth first, returning the first EditText found, or null if there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
