package com.melvetec.howskinbiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.FileProvider;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.server.StandInServer;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The system's part of a run (DESIGN.md): the stand-ins, the providers, the bound Bluetooth service, a location. */
public final class AppRun {
    public static void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melvetec.howskinbiz.com.squareup.picasso");
        Robolectric.setupContentProvider(FileProvider.class, "com.melvetec.howskinbiz.fileprovider");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(37.52);
        location.setLongitude(127.03);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    public static void stop() {
        StandInServer.stop();
    }
}
