/*
 * Holds a single process-wide binding to the BLE service. bind starts the binding, the connection
 * callback stores the service once it arrives, and stop, unbind and getConnectedAddress act only
 * while that service is non-null. getService returns null until the asynchronous bind has
 * completed.
 */
package com.melvetec.howskinbiz.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.common.BluetoothLeService;

public class BluetoothServiceManager {

    private String simpleName = BluetoothServiceManager.class.getSimpleName();

    private BluetoothLeService service;

    /**
     * Kept so that unbind calls unbindService on the same activity that bound.
     */
    private Activity activity;


    public void bind(Activity activity) {
        this.activity = activity;

        Intent intent = new Intent(activity, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding completes later,
        // through onServiceConnected.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Code to manage Service lifecycle.
     */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            BluetoothServiceManager.this.service = ((BluetoothLeService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    public BluetoothLeService getService() {
        return service;
    }

    public void stop() {
        if (service != null) {
            service.disconnect();
        }
        AppUtils.setFlag(false);
    }

    public void unbind() {
        if (service != null && activity != null) {
            try {
                // Any exception, such as unbinding a connection that is not registered, is logged
                // to Crashlytics rather than thrown to the caller.
                activity.unbindService(connection);
                service.disconnect();
                service.stopSelf();
                service = null;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    public String getConnectedAddress() {
        return service != null ? service.getDeviceAddress() : null;
    }

    public static BluetoothServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily, and only once.
     */
    private static class InstanceHolder {
        private static final BluetoothServiceManager INSTANCE = new BluetoothServiceManager();
    }
}
