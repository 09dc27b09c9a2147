/*
 * Checks BluetoothLeService end to end against a simulated SkinSensor under Robolectric, by
 * recording every EventBus event the service posts as a plain string in `events`. The single test
 * runs in order: scan, connect, an oil/moisture command with readings, a pH command with readings
 * and a stop, a detach, and finally a dropped link. The main looper is advanced by hand between
 * steps, so each assertion sees only what has been delivered so far.
 */
package com.melvetec.howskinbiz.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.device.SkinSensor;
import com.melvetec.howskinbiz.model.BluetoothEvent;
import com.melvetec.howskinbiz.model.NamedValues;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";
    private final List<String> events = new ArrayList<>();
    /**
     * The latest `NamedValues` that carried values; events with a key only, such as command
     * replies, leave it unchanged.
     */
    private NamedValues last;

    @Subscribe
    public void onDevice(BluetoothEvent event) {
        // Flattens device events to the action alone or to "action name address", which is the
        // form the asserted strings use.
        events.add(event.getAction() + (event.getDeviceName() == null ? "" : " " + event.getDeviceName() + " " + event.getDeviceAddress()));
    }

    @Subscribe
    public void onMeasure(NamedValues values) {
        // Every `NamedValues` adds its key, so readings and command replies appear in `events` in
        // the order they arrived.
        events.add(values.getKey());
        if (values.getValues() != null) {
            last = values;
        }
    }

    @After
    public void unregister() {
        // The default EventBus is process-wide, so this instance must leave it or it would keep
        // receiving events after the test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void findsConnectsAndStreamsReadings() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SkinSensor sensor = new SkinSensor("SKIN-SENSOR", ADDRESS);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Registered only after the service is set up, so anything posted while the service is
        // created is not recorded.
        EventBus.getDefault().register(this);

        service.startScan();
        // Ten seconds of looper time is enough for the scan to both find the sensor and stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("DEVICE_FIND SKIN-SENSOR " + ADDRESS, "STOP_BLUETOOTH_SCAN"), events);

        // The first call only starts the link and reports false; once the service is ready, the
        // same call returns true.
        assertFalse(service.connect(ADDRESS));
        idleUntil(service::isReady);
        assertTrue(service.isConnected());
        assertTrue(AppUtils.isFlag());
        assertTrue(service.connect(ADDRESS));
        assertEquals(ADDRESS, service.getDeviceAddress());

        events.clear();
        service.sendCommand("0x0059010201");
        sensor.measureOilMoisture(41, 37);
        idleUntil(() -> events.contains("0x0059010200"));
        // The oil/moisture run gives 13 reading events followed by the reply to the command.
        List<String> expected = new ArrayList<>(Collections.nCopies(13, "ON_OIL_MOISTURE_MEASURE"));
        expected.add("0x0059010200");
        assertEquals(expected, events);
        assertArrayEquals(Collections.nCopies(13, "0x00590102022925").toArray(), last.getValues());

        // pH 5.5 read as 55, plus the calibration offset +5: 0x3C.
        events.clear();
        service.sendCommand("0x00590101020005");
        sensor.measurePh(5.5);
        service.sendCommand("0x0059010101");
        sensor.detach();
        idleUntil(() -> events.contains("DEVICE_DETACHED"));
        // 28 events: the readings, the stop reply at index 26 and the detach event last.
        assertEquals(28, events.size());
        assertEquals("0x0059010100", events.get(26));
        assertArrayEquals(Collections.nCopies(26, "0x00590101023C").toArray(), last.getValues());

        sensor.dropLink();
        idleUntil(() -> events.contains("DEVICE_DISCONNECTED"));
        assertFalse(service.isConnected());
        assertFalse(AppUtils.isFlag());
    }

    /**
     * Advances the looper 10 ms and also sleeps 10 ms of real time each round, so work off the
     * main looper keeps moving too. The wait fails after 5 seconds of wall-clock time, not looper
     * time.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
