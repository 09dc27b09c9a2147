/*
 * Reads a location once, from the device's last known fix. The network provider is tried first,
 * and GPS is used only when the network gave nothing. The class is constructed directly with a
 * context rather than started as a service: the constructor queries immediately, registers this
 * object for periodic updates, and the getters return cached coordinates. The update callbacks are
 * empty, so values change only when getLocation runs again; stopUsingGps unregisters the listener.
 */
package com.melvetec.howskinbiz.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;

public class GpsTracker extends Service implements LocationListener {

    private static final String TAG = "d";

    private final Context context;

    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;

    // flag for whether any provider is enabled
    boolean hasLocation = false;

    Location location; // location
    double latitude; // latitude
    double longitude; // longitude

    // Declaring a Location Manager
    protected LocationManager locationManager;


    public GpsTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {

        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // 프로바이더 중 하나라도 활성화되었으면
            if (gpsEnabled || networkEnabled) {
                // Set whenever a provider is enabled, even if no last known location exists. So
                // canGetLocation can be true while getLatitude still returns 0.0.
                hasLocation = true;

                if (networkEnabled) {
                    // Requests updates at most every 60,000 ms (1000 * 60 * 1) or every 10 metres
                    // of movement. onLocationChanged is empty, so these updates are never stored.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000 * 60 * 1,          // 시간
                            10,                     // 거리
                            this);

                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS is consulted only when the network provider produced no last known
                    // location.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000 * 60 * 1,          // 시간
                                10,                     // 거리
                                this);

                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors, including a SecurityException when location permission is missing, are
            // logged. The method then returns whatever location was already held, which may be
            // null.
            Crashlytics.logException(e);
        }
        return location;
    }


    public void stopUsingGps(){
        if (locationManager != null){
            locationManager.removeUpdates(this);
        }
    }


    public double getLatitude(){
        // Refreshes the value from the stored Location if there is one. Otherwise it returns the
        // last cached value, which is 0.0 if nothing was ever read.
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public double getLongitude(){
        if (location != null){
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * Function to check GPS/network enabled
     * @return boolean
     * */
    public boolean canGetLocation() {
        return hasLocation;
    }

    @Override
    public void onLocationChanged(Location location) { }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so binding to this service is not supported.
        return null;
    }
}
