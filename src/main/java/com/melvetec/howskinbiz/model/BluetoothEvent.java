/*
 * Carries a scan or connection action from BluetoothLeService to subscribers such as St06. In that
 * service only DEVICE_FIND sets name and address; STOP_BLUETOOTH_SCAN and DEVICE_DISCONNECTED
 * leave them null.
 */
package com.melvetec.howskinbiz.model;

/** An EventBus event of BluetoothLeService: the action, and the device it is about. */
public class BluetoothEvent {

    private String action;

    private String deviceName;

    private String deviceAddress;

    public String getAction() {
        return action;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public BluetoothEvent(String action) {
        this.action = action;
    }

    public BluetoothEvent(String action, String deviceName, String deviceAddress) {
        this.action = action;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }
}
