/*
 * Checks the main screen's service info and tip pages: every ImageView on a page must get a bitmap
 * from the image server scaled to a set fraction of the screen width, and a tip shows the error
 * picture once the servers are stopped. Each test starts from the main screen reached through
 * AppRun in start, moves around by tapping views found by their text, and waits for image loads
 * with Idle.until. The screen size qualifiers on each test set the widths the images are expected
 * to take.
 */
package com.melvetec.howskinbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.melvetec.howskinbiz.tp.Tp01Fragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Service info pages (Si01-Si05) and tips (Tp01-Tp08), each page's images from the image server. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    /**
     * The main screen reached in start; every test drives it.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppRun.start();
        main = AppRun.firstStartToMain();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    /** A large screen: the first page's images span the width, the others three quarters of it. */
    @Test
    @Config(qualifiers = "large")
    public void serviceInfoTabsShowTheirImages() throws Exception {
        // Opens the service info section through the drawer item with that title.
        tap(main.findViewById(R.id.nav_view), R.string.menu_info);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int[] titles = {R.string.msg_service_info_howskin, R.string.msg_service_info_measure_guide,
                R.string.msg_service_info_skincare, R.string.btn_recommended_product};
        int[][] pages = {{R.id.img_service_howskin_1, R.id.img_service_howskin_2, R.id.img_service_howskin_3},
                {R.id.img_service_measure_1, R.id.img_service_measure_2}, {R.id.img_service_care_1}, {R.id.img_service_recommend_1}};
        // The tabs are visited from the last back to the first, so the first page is also checked
        // after a real tab switch and not only as the page shown at first.
        for (int i = 3; i >= 0; i--) {
            tap(main.findViewById(R.id.tab), titles[i]);
            List<ImageView> images = new ArrayList<>();
            for (int id : pages[i]) images.add(main.findViewById(id));
            // Integer math: on a 1000 px wide screen the first page expects 1000 px and the others
            // 1000 × 3 / 4 = 750 px.
            loaded(images, i == 0 ? width : width * 3 / 4);
        }
    }

    /** An extra-large screen: tip images take two thirds of the width; back leads to the tip list. */
    @Test
    @Config(qualifiers = "xlarge")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTipShowsItsImages() throws Exception {
        tap(main.findViewById(R.id.nav_view), R.string.menu_tip);
        // Integer math: a 1280 px wide screen gives 1280 × 2 / 3 = 853 px.
        int width = main.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        int[] tips = {R.string.label_tip_oil_moisture, R.string.label_tip_acid, R.string.label_tip_caution, R.string.label_tip_conserve,
                R.string.label_tip_calibration, R.string.label_tip_scenario_cosmetics, R.string.label_tip_scenario_skin_care_center};
        // The number of ImageViews on each tip page, in the same order as tips.
        int[] counts = {5, 6, 2, 3, 7, 8, 10};
        for (int i = 0; i < tips.length; i++) {
            tap(main.getWindow().getDecorView(), tips[i]);
            List<ImageView> images = new ArrayList<>();
            // Collects every ImageView under the fragment container, so the count includes each
            // one the page holds.
            collect(main.findViewById(R.id.fragment_container), images);
            assertEquals(counts[i], images.size());
            loaded(images, width);
            // each image its own file (the stand-in's colour follows from the path: real pixels in native graphics)
            assertEquals(counts[i], images.stream().map(v -> ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0)).distinct().count());
            // Back returns to the tip list, checked before the next tip is looked up by text in
            // the window.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown() instanceof Tp01Fragment);
        }
    }

    @Test
    public void withoutTheImageServerATipShowsTheErrorPicture() throws Exception {
        tap(main.findViewById(R.id.nav_view), R.string.menu_tip);
        // The servers stop only after the tip list is shown, so only the chosen tip's images fail
        // to load.
        AppRun.stop();
        tap(main.getWindow().getDecorView(), R.string.label_tip_caution);
        List<ImageView> images = new ArrayList<>();
        collect(main.findViewById(R.id.fragment_container), images);
        // The error picture is recognised by its intrinsic width, compared with the same drawable
        // loaded from resources.
        Drawable error = main.getDrawable(R.drawable.img_load_error);
        Idle.until(() -> images.stream().allMatch(v -> v.getDrawable() != null
                && v.getDrawable().getIntrinsicWidth() == error.getIntrinsicWidth()), 30_000);
    }

    /**
     * Waits up to 20 s until every image holds a bitmap of exactly this width; an empty list
     * passes at once.
     */
    private static void loaded(List<ImageView> images, int width) throws Exception {
        Idle.until(() -> images.stream().allMatch(v -> v.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width), 20_000);
    }

    /**
     * Depth-first, parent before children, so images are added in layout order.
     */
    private static void collect(View v, List<ImageView> images) {
        if (v instanceof ImageView) images.add((ImageView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), images);
    }

    private Object shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * When no view under root shows the text, find returns null and the click fails with a
     * NullPointerException.
     */
    private void tap(View root, int text) {
        AppRun.click(find(root, main.getString(text)));
    }

    /**
     * Returns the first TextView, parent before children, whose whole text equals the given one,
     * or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
