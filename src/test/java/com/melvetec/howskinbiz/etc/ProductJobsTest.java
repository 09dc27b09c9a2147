package com.melvetec.howskinbiz.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.IntroActivity;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.device.SkinSensor;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import com.melvetec.howskinbiz.ph.Ph04Fragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Thread dog = new Thread(() -> { for (int k = 0; k < 20; k++) { try { Thread.sleep(30_000); } catch (InterruptedException e) { return; }
            Thread.getAllStackTraces().forEach((t, st) -> { if (!t.getName().startsWith("SDK")) return; System.out.println("DUMP " + (main == null ? "" : shown()) + " " + android.os.SystemClock.uptimeMillis());
                for (int n = 0; n < Math.min(st.length, 25); n++) System.out.println("   at " + st[n]); }); } System.exit(3); });
        dog.setDaemon(true); dog.start();
        ShadowChoreographer.setPaused(true);
        AppRun.start();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void careMethodOfAPhResult() throws Exception {
        main = businessStartToMain();
        View result = phResult(5.5);
        click(result.findViewById(R.id.btn_care_mode));
        Fragment care = shown();
        assertTrue(care instanceof Etc02Fragment);
        TextView desc = care.getView().findViewById(R.id.txt_care_description);
        Idle.until(() -> desc.getText().length() > 0, 10_000);
        assertEquals("Care method for Weakly acidic skin", text(care, R.id.txt_care_method_guide));
        assertEquals("The skin is weakly acidic, the healthy range: keep a gentle routine.", desc.getText().toString());
    }

    /** A start as a business user (company number 24681357, products on) to the main screen. */
    private static MainActivity businessStartToMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(IntroActivity.class).setup();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("24681357");
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class, AppRun.nextStarted(Etc05Activity.class)).setup().get();
        click(terms.findViewById(R.id.check_agree_terms_policy));
        click(terms.findViewById(R.id.btn_confirm));
        return Robolectric.buildActivity(MainActivity.class, AppRun.nextStarted(MainActivity.class)).setup().get();
    }

    /** One pH measurement from the drawer (a woman in her 20s, face); returns the result screen's view. */
    private View phResult(double ph) throws Exception {
        SkinSensor sensor = new SkinSensor("SKIN-SENSOR", "00:11:22:AA:BB:33");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_ph_measure, 0);
        Idle.until(() -> shown() instanceof Ph01Fragment, 20_000);
        View form = shown().getView();
        for (int id : new int[] {R.id.btn_female, R.id.radio_age_20, R.id.btn_face, R.id.btn_start}) click(form.findViewById(id));
        sensor.measurePh(ph);
        Idle.until(() -> shown() instanceof Ph04Fragment, 20_000);
        return shown().getView();
    }

    /** A tap, then a frame's time of the looper (with vsync on the clock: idle() never returns while an endless animation runs, e.g. Etc01's dots). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
