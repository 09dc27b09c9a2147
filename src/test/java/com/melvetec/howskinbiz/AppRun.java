package com.melvetec.howskinbiz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.support.v4.content.FileProvider;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.etc.Etc05Activity;
import com.melvetec.howskinbiz.server.StandInServer;
import com.squareup.picasso.PicassoProvider;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The system's part of a run, which Robolectric leaves to whoever starts the app: the stand-ins, the providers, the bound Bluetooth service, a location. */
public final class AppRun {
    public static void start() throws Exception {
        // a fresh process: the app's own statics that Robolectric does not reset between tests
        AppUtils.setFlag(false);
        // EventBus keeps its default bus in a static field. Clearing it makes getDefault() build a
        // new bus, so subscribers registered by an earlier test's activities cannot get this
        // test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The authorities must match the manifest's provider entries. PicassoProvider is where
        // Picasso takes its context from.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melvetec.howskinbiz.com.squareup.picasso");
        Robolectric.setupContentProvider(FileProvider.class, "com.melvetec.howskinbiz.fileprovider");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Robolectric does not bind services itself. A bind to this component gets this instance's
        // binder, so the app talks to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Only the network provider is enabled and given a last fix. The weather tests expect this
        // place to come back as Seoul.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(37.52);
        location.setLongitude(127.03);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** A first start as a user makes it: the permission granted, a personal account, both terms agreed; returns the main screen. */
    public static MainActivity firstStartToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(IntroActivity.class).setup();
        // Negative on the account dialog picks the personal account. Positive would ask for a
        // business authentication number.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Etc05Activity terms = Robolectric.buildActivity(Etc05Activity.class, nextStarted(Etc05Activity.class)).setup().get();
        // Agree-all ticks both boxes, which is what enables confirm.
        click(terms.findViewById(R.id.check_agree_terms_policy));
        click(terms.findViewById(R.id.btn_confirm));
        // Robolectric launches nothing, so each screen is built from the intent the previous one
        // started.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
    }

    /** Waits for the activity that the app starts next (the system would launch it). */
    public static Intent nextStarted(Class<?> activity) throws Exception {
        // An array, so the lambda can hand the intent out.
        Intent[] started = new Intent[1];
        Idle.until(() -> {
            // getNextStartedActivity consumes the intent. Intents for other activities started
            // earlier are dropped while waiting.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        }, 30_000);
        return started[0];
    }

    /** A tap; the main looper runs after it (ButterKnife takes one click until it has). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the dialog that shows last. */
    public static void clickDialogButton(int which) {
        // Throws if no dialog has shown yet, or if the latest one is not a framework AlertDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * InfoJobsTest also calls this in the middle of a test to take the image server away, so there
     * it runs twice.
     */
    public static void stop() {
        StandInServer.stop();
    }
}
