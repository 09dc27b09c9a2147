/*
 * On resume, checks the location permission, clears the list, shows a non-cancellable picker
 * backed by a DeviceListAdapter and starts a scan through the BluetoothLeService. Found devices
 * arrive as BluetoothEvents on EventBus and fill the picker. When the scan ends, an empty list
 * offers a rescan and a single device is connected without a tap. Connecting polls the service
 * every 100 ms; once connected, it opens the next settings page with this fragment's arguments.
 * The scanning flag stops a late scan-end event from acting after a choice or a pause.
 */
package com.melvetec.howskinbiz.st;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.common.DeviceListAdapter;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.model.BluetoothEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Settings page that scans for devices, lists them and connects the one chosen (a single device
 * found connects at once), then opens TO_FRAGMENT when given, otherwise the settings list (151).
 */
public class St06Fragment extends Fragment {

    private TextView txtDeviceScanResult;
    private BluetoothLeService bluetoothService;
    /**
     * One adapter for the fragment's life; the dialog built on it is reused across scans.
     */
    private DeviceListAdapter adapter = new DeviceListAdapter(new ArrayList<Map<String, String>>());
    private AlertDialog dialog;
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the connection polling.
     */
    private Handler handler = new Handler();
    /**
     * True from startScan until the scan ends, a device is picked or the page pauses.
     * STOP_BLUETOOTH_SCAN is ignored while false.
     */
    private boolean scanning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.st06_fragment, container, false);
        txtDeviceScanResult = view.findViewById(R.id.txt_device_scan_result);
        // Registered here and unregistered in onDestroyView, so events are received for as long as
        // the view exists.
        EventBus.getDefault().register(this);
        bluetoothService = BluetoothServiceManager.getInstance().getService();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning needs fine location. Without it, the request goes out and scanning waits for
        // onRequestPermissionsResult. The check runs on every resume, so each return to the page
        // starts a new scan.
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        } else {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only a scan that this page started and that is still running.
        if (scanning) {
            scanning = false;
            bluetoothService.stopScan();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the request in onResume. A denial, or an empty result as when the
        // request is interrupted, shows the alert and starts no scan.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            AppUtils.showAlert(this, getString(R.string.msg_cannot_granted_permission) + "\n" + getString(R.string.msg_permission_access_fine_location));
        }
    }

    private void startScan() {
        adapter.clearDevices();
        // Built once; later scans only retitle it and show it again, because the scan-end handler
        // changes its title.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.msg_select_device_to_connect)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Picking a device stops the scan, and stopScan cancels the timeout,
                            // so no scan-end event follows.
                            scanning = false;
                            bluetoothService.stopScan();
                            connectDevice(which);
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppUtils.showSettingsFragment(getFragmentManager(), 151, null);
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        dialog.setTitle(R.string.msg_select_device_to_connect);
        dialog.show();

        scanning = true;
        txtDeviceScanResult.setText(R.string.msg_scanning);
        // Results come back as BluetoothEvents handled in updateDeviceList.
        bluetoothService.startScan();
    }

    @Subscribe
    public void updateDeviceList(BluetoothEvent event) {
        // The adapter drops an address that is already listed.
        if ("DEVICE_FIND".equals(event.getAction())) {
            Map<String, String> device = new HashMap<>();
            device.put("DEVICE_NAME", event.getDeviceName());
            device.put("DEVICE_ADDRESS", event.getDeviceAddress());
            adapter.addDevice(device);
        } else if ("STOP_BLUETOOTH_SCAN".equals(event.getAction()) && scanning) {
            scanning = false;
            dialog.setTitle(R.string.msg_scan_finish);
            txtDeviceScanResult.setText(R.string.msg_scan_finish);
            // Zero devices closes the picker and offers a rescan or the settings list. One device
            // connects directly. Two or more keep the picker open, titled as finished, for the
            // user to choose.
            if (adapter.getCount() == 0) {
                dialog.dismiss();
                txtDeviceScanResult.setText(R.string.msg_no_device_found);
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.msg_no_device_found_scan_again)
                        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startScan();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.showSettingsFragment(getFragmentManager(), 151, null);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else if (adapter.getCount() == 1) {
                connectDevice(0);
            }
        }
    }

    /** Connects the device and waits, checking every 100 ms, until it is connected. */
    private void connectDevice(int index) {
        // The picker is dismissed on both paths: a tap and the single-device auto-connect.
        dialog.dismiss();
        final Map<String, String> device = adapter.getDevice(index);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_connecting));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // For an address already connected, connect returns true at once, and the poll below
        // finishes on its first run.
        bluetoothService.connect(device.get("DEVICE_ADDRESS"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // connected turns true on the GATT connect, before services are discovered, so the
                // next page can open while isReady is still false.
                if (!bluetoothService.isConnected()) {
                    handler.postDelayed(this, 100);
                    return;
                }
                progressDialog.dismiss();
                // If the fragment was detached while waiting, the dialog still closes but no page
                // opens.
                if (isAdded()) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.msg_device_connected), device.get("DEVICE_NAME")), Toast.LENGTH_SHORT).show();
                    Bundle args = getArguments();
                    // Without arguments or TO_FRAGMENT, 151 is used. The arguments pass on to the
                    // next page unchanged.
                    int toFragment = args != null ? args.getInt("TO_FRAGMENT", 151) : 151;
                    AppUtils.showSettingsFragment(getFragmentManager(), toFragment, args);
                }
            }
        });
    }
}
