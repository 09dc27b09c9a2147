/*
 * Runs the app's Bluetooth LE link for bound clients. startScan reports each newly seen device
 * once and signals the end of the scan after five seconds. connect then hands off to the GATT
 * callbacks, which discover the service, turn on notifications from one characteristic and keep
 * another for writes. Connection state lives in volatile fields that the callbacks set on a binder
 * thread and callers read from any thread; ready turns true only after the notification descriptor
 * write succeeds. Incoming notifications move to the main thread, where onPacket gathers progress
 * packets until a stop code posts them together.
 */
package com.melvetec.howskinbiz.common;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.model.BluetoothEvent;
import com.melvetec.howskinbiz.model.NamedValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans for, connects to and talks with the skin sensor over Bluetooth LE. Commands are hex text
 * ("0x0059010201") written as bytes; each notification is read back as hex text the same way and
 * posted on EventBus, on the main thread.
 */
public class BluetoothLeService extends Service {

    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Scan length in milliseconds: scanTimeout runs this long after startScan.
     */
    private static final long SCAN_PERIOD = 5000;

    private final IBinder binder = new LocalBinder();
    /**
     * Main-thread handler: it runs the scan timeout and carries every EventBus post and every
     * notification off the callback threads, so subscribers always see them on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    /**
     * Addresses reported during the current scan. startScan clears it, so each device gives one
     * DEVICE_FIND per scan, however many advertisements arrive.
     */
    private final Set<String> foundAddresses = new HashSet<>();

    private BluetoothGatt gatt;
    /**
     * These fields are written by GATT callbacks on a binder thread and read by callers on other
     * threads, hence volatile.
     */
    private volatile BluetoothGattCharacteristic writeCharacteristic;
    private volatile String deviceAddress;
    private volatile boolean connected;
    private volatile boolean ready;
    /** Progress packets of the reading in progress, handed on with the stop code. */
    private final List<String> packets = new ArrayList<>();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startScan() {
        // Stopping first cancels any pending timeout and the previous callback registration, so
        // repeated calls never leave two timeouts running.
        stopScan();
        foundAddresses.clear();
        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
        // With Bluetooth off there is no scanner: the scan ends after its period with nothing found.
        handler.postDelayed(scanTimeout, SCAN_PERIOD);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
    }

    /**
     * Ends the scan after SCAN_PERIOD and posts STOP_BLUETOOTH_SCAN. A client calling stopScan
     * directly gets no such event.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            post(new BluetoothEvent("STOP_BLUETOOTH_SCAN"));
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Set.add returns false for an address already seen in this scan, so repeats are
            // dropped.
            if (foundAddresses.add(device.getAddress())) {
                post(new BluetoothEvent("DEVICE_FIND", device.getName(), device.getAddress()));
            }
        }
    };

    /** True when this device is connected already; false while the connection is being made. */
    public boolean connect(String address) {
        // Same address and still connected: nothing to do. Any other case, including a second call
        // while a connection is still pending, closes the old GATT and starts over.
        if (connected && address.equals(deviceAddress)) {
            return true;
        }
        if (gatt != null) {
            gatt.close();
        }
        deviceAddress = address;
        // Resets the state so isConnected and isReady stay false until the new link's callbacks
        // set them.
        connected = false;
        ready = false;
        writeCharacteristic = null;
        // autoConnect false makes a direct connection attempt; its outcome arrives in
        // onConnectionStateChange.
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connected, with the device's notifications enabled: commands can go. */
    public boolean isReady() {
        return ready;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        // closed() clears the flags and AppUtils' flag here at once, rather than leaving this to a
        // callback.
        deviceAddress = null;
        closed();
    }

    /** Writes a command given as hex text ("0x0059010201") to the device. */
    public void sendCommand(String command) {
        // Read once into a local, because a disconnect callback can clear the volatile field
        // between the check and the write.
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null) {
            return;
        }
        // A new command starts a new reading, so progress packets from the earlier one are
        // dropped.
        packets.clear();
        // Example: "0x0059010201" loses its first two characters, leaving ten digits, which become
        // five bytes 00 59 01 02 01. The prefix is not checked, a last odd digit is ignored, a
        // non-hex pair throws NumberFormatException and a command shorter than two characters
        // throws.
        String hex = command.substring(2);
        byte[] value = new byte[hex.length() / 2];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        characteristic.setValue(value);
        gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                AppUtils.setFlag(true);
                // Discovery continues in onServicesDiscovered. From here connected is true but
                // ready is not.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any disconnect, requested or not, clears the state; the event goes out through
                // the main-thread handler.
                closed();
                post(new BluetoothEvent("DEVICE_DISCONNECTED"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // On failure, or without the service, setup stops here: connected stays true, but
            // ready and writeCharacteristic stay unset, so sendCommand does nothing.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // Enabling locally only routes notifications to this callback. The descriptor write
            // below asks the device to send them.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Set before the descriptor write, so the write target is known by the time ready
            // turns true.
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Also checks connected, in case the link dropped before this write returned.
            ready = connected && status == BluetoothGatt.GATT_SUCCESS;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Writes "0x" and then each byte as two upper-case digits, the reverse of sendCommand,
            // so packets compare with the constants in onPacket. The mask turns a byte such as -1
            // into 255, printed FF.
            StringBuilder text = new StringBuilder("0x");
            for (byte b : characteristic.getValue()) {
                text.append(String.format("%02X", b & 0xFF));
            }
            final String packet = text.toString();
            // Posted to the main thread, so onPacket and the packets list run on one thread in
            // arrival order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPacket(packet);
                }
            });
        }
    };

    private void onPacket(String packet) {
        // Prefix matches collect a progress packet and post a measuring event; exact matches are
        // control codes. A packet matching none of them is dropped.
        if (packet.startsWith("0x0059010202")) {
            packets.add(packet);
            EventBus.getDefault().post(new NamedValues("ON_OIL_MOISTURE_MEASURE"));
        } else if (packet.startsWith("0x0059010102")) {
            packets.add(packet);
            EventBus.getDefault().post(new NamedValues("ON_PH_MEASURE"));
        } else if ("0x0059010203".equals(packet)) {
            EventBus.getDefault().post(new NamedValues("DEVICE_DETACHED"));
        } else if ("0x0059010200".equals(packet) || "0x0059010100".equals(packet)) {
            // Either stop code hands over every packet gathered since the last command or stop,
            // with the stop code itself as the event name, then starts a fresh list.
            String[] values = packets.toArray(new String[0]);
            packets.clear();
            EventBus.getDefault().post(new NamedValues(packet, values));
        }
    }

    private void closed() {
        connected = false;
        ready = false;
        writeCharacteristic = null;
        // AppUtils' flag follows the connected state: set true on connect and false here.
        AppUtils.setFlag(false);
    }

    private void post(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
