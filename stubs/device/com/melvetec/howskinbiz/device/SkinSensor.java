// Stand-in for the Bluetooth LE skin sensor (oil/moisture and pH probe), played through Robolectric's
// Bluetooth shadows: found by a scan, connected and written to through the framework's GATT classes.
package com.melvetec.howskinbiz.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The sensor's GATT service has a write characteristic for commands and a notify characteristic
 * for its packets. Its own work (connecting, answering, notifying) runs on its radio thread, as a
 * real device's answers reach the app on a binder thread.
 */
public class SkinSensor {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify =
            new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "skin-sensor");
        t.setDaemon(true);
        return t;
    });
    // State below is touched on the radio thread only.
    private final Deque<int[]> oilMoisture = new ArrayDeque<>();
    private final Deque<Integer> ph = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean subscribed;
    /** The measurement asked for: 2 oil/moisture, 1 pH (the command's fourth byte), 0 none. */
    private int mode;
    /** pH calibration offset, in tenths. */
    private int offset;
    /** How long the link takes to come up, and again to take the app's subscription (ms). */
    private volatile long linkDelay;

    /** Advertises under this name and address; the adapter must be enabled. */
    public SkinSensor(String name, String address) {
        this.address = address;
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
    }

    /** The probe on the skin: this reading answers the current or next oil/moisture start. */
    public void measureOilMoisture(int moisture, int oil) {
        radio.execute(() -> {
            oilMoisture.add(new int[] {moisture, oil});
            stream();
        });
    }

    /** The probe on the skin: this pH answers the current or next pH start, after the offset. */
    public void measurePh(double pH) {
        radio.execute(() -> {
            ph.add((int) Math.round(pH * 10));
            stream();
        });
    }

    /** The probe lifted off the skin. */
    public void detach() {
        radio.execute(() -> send(0x00, 0x59, 0x01, 0x02, 0x03));
    }

    /** A sensor at the edge of range: from now on its link comes up this long after the app asks, and takes the app's subscription as long again. */
    public void slowLink(long ms) {
        linkDelay = ms;
    }

    /** The link drops (out of range, switched off). */
    public void dropLink() {
        radio.execute(() -> shadowOf(gatt).notifyDisconnection(address));
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback callback = shadow.getGattCallback();
        // The link: what the app does on its side reaches the sensor, then the app's callback.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    radio.execute(() -> {
                        subscribed = false;
                        mode = 0;
                    });
                }
                callback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                callback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                radio.execute(() -> subscribed = on);
                pause();
                callback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                radio.execute(() -> command(value));
                callback.onCharacteristicWrite(g, c, status);
            }
        });
        radio.execute(() -> {
            gatt = newGatt;
            app = callback;
            subscribed = false;
            mode = 0;
            pause();
            shadow.notifyConnection(address);
        });
    }

    private void pause() {
        try {
            Thread.sleep(linkDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 00 59 01 0K 01 starts and 00 59 01 0K 00 stops measurement K; 00 59 01 01 02 00 VV.. adds VV.. (signed) to the pH offset. */
    private void command(byte[] v) {
        if (v.length < 5 || v[0] != 0x00 || v[1] != 0x59 || v[2] != 0x01) {
            return;
        }
        if (v.length > 6 && v[3] == 0x01 && v[4] == 0x02 && v[5] == 0x00) {
            offset += new BigInteger(Arrays.copyOfRange(v, 6, v.length)).intValue();
            return;
        }
        mode = v[4] == 0x01 ? v[3] : 0;
        stream();
    }

    private void stream() {
        if (mode == 2 && !oilMoisture.isEmpty()) {
            int[] reading = oilMoisture.poll();
            mode = 0;
            for (int i = 0; i < 13; i++) {
                send(0x00, 0x59, 0x01, 0x02, 0x02, reading[0], reading[1]);
            }
            send(0x00, 0x59, 0x01, 0x02, 0x00);
        } else if (mode == 1 && !ph.isEmpty()) {
            int reading = ph.poll() + offset;
            mode = 0;
            for (int i = 0; i < 26; i++) {
                send(0x00, 0x59, 0x01, 0x01, 0x02, reading);
            }
            send(0x00, 0x59, 0x01, 0x01, 0x00);
        }
    }

    /** One notification, delivered as the framework's BluetoothGatt delivers it. */
    private void send(int... bytes) {
        if (!subscribed || shadowOf(gatt).isClosed()) {
            return;
        }
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify, value);
    }
}
