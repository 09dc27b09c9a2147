/*
 * Holds the devices found by scans for a list or dialog, using the caller's list itself as its
 * data and redrawing after each change. Rows use the platform's two-line layout, and child lookups
 * are cached through ViewFinder.
 */
package com.melvetec.howskinbiz.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The devices found by a scan, each a map with DEVICE_NAME and DEVICE_ADDRESS; a row shows both.
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * The caller's list, changed in place by addDevice and clearDevices.
     */
    private List<Map<String, String>> devices;

    public DeviceListAdapter(List<Map<String, String>> devices) {
        this.devices = devices;
    }

    /** A device whose address is already listed is not added again. */
    public void addDevice(Map<String, String> device) {
        for (Map<String, String> listed : devices) {
            // Matches on address only. Every listed map must hold DEVICE_ADDRESS, or get returns
            // null and equals throws.
            if (listed.get("DEVICE_ADDRESS").equals(device.get("DEVICE_ADDRESS"))) return;
        }
        devices.add(device);
        notifyDataSetChanged();
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public Map<String, String> getDevice(int index) {
        return devices.get(index);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only new rows are inflated.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Map<String, String> device = getDevice(position);
        ((TextView) ViewFinder.findView(convertView, android.R.id.text1)).setText(device.get("DEVICE_NAME"));
        ((TextView) ViewFinder.findView(convertView, android.R.id.text2)).setText(device.get("DEVICE_ADDRESS"));
        return convertView;
    }
}
