/*
 * Finds nearby Bluetooth LE devices, lets the user pick one from a dialog, connects to it, and
 * then opens the next screen. Each visit starts in onResume. It may first ask to drop an existing
 * connection, then checks the location permission, and startScan shows the device dialog and tells
 * the shared service to scan. Scan results come back as BluetoothEvent posts to updateDeviceList,
 * which fills the adapter behind the dialog. When the scan ends, no result offers a rescan, one
 * result connects automatically, and more results wait for a tap. The scanning flag, the adapter
 * and the dialog are reused across scans, and openNextScreen picks the target from the TO_FRAGMENT
 * argument.
 */
package com.melvetec.howskinbiz.etc;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.common.DeviceListAdapter;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.model.BluetoothEvent;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Etc01Fragment extends Fragment {
    private final String TAG = Etc01Fragment.class.getSimpleName();

    /**
     * Cached layout. It is inflated only on the first onCreateView and returned again on later
     * calls, so the bound views stay valid.
     */
    private View view;
    private Context context;

    /**
     * Taken once from the BluetoothServiceManager singleton and used for every scan, stopScan and
     * connect call here.
     */
    private BluetoothLeService bluetoothService;
    /**
     * Created in the first showDeviceDialog and emptied at each scan start. It holds one map per
     * found device, keyed by DEVICE_NAME and DEVICE_ADDRESS.
     */
    DeviceListAdapter adapter;
    /**
     * The builder and the dialog are built once and reused by every later scan.
     */
    AlertDialog.Builder builder;
    AlertDialog dialog;
    @BindView(R.id.txt_device_scan_result)
    TextView txtDeviceScanResult;
    @BindView(R.id.dots_device_search)
    DilatingDotsProgressBar dotsProgressBar;

    private Bundle args;

    /**
     * Set by startScan. Cleared by the scan-stop event, a device tap or stopScan. It blocks a
     * second scan from the menu and decides whether onPause must stop the service.
     */
    private boolean scanning = false;
    /**
     * 0 means no TO_FRAGMENT argument was given, and openNextScreen then shows fragment 100.
     */
    private int toFragment = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first creation inflates and binds, so setHasOptionsMenu and ButterKnife.bind
        // run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.etc01_fragment, container, false);

            setHasOptionsMenu(true);
            ButterKnife.bind(this, view);
        }
        // Registration happens on every view creation and is undone in onDestroyView(), so the two calls must
        // stay paired.
        EventBus.getDefault().register(this);

        context = getContext();
        if (bluetoothService == null) {
            bluetoothService = BluetoothServiceManager.getInstance().getService();
        }

        // Kept so openNextScreen can forward the same bundle to the target fragment.
        args = getArguments();
        if (args != null && args.containsKey("TO_FRAGMENT")) {
            toFragment = args.getInt("TO_FRAGMENT");
        }

        dotsProgressBar.showNow();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AppUtils.isFlag() is true, scanning waits for the user to confirm a disconnect, and
        // cancel leaves for fragment 100. isAdded keeps getString from running on a detached
        // fragment.
        if (AppUtils.isFlag() && isAdded()) {
            new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.msg_already_connected_device_existed))
                    .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The current connection is dropped before the permission check leads
                            // into a new scan.
                            BluetoothServiceManager.getInstance().getService().disconnect();
                            checkLocationPermission();
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppUtils.showFragment(getActivity(), getFragmentManager(), 100, null);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (isAdded()) {
            checkLocationPermission();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends a running scan. stopScan does nothing when no scan is marked
        // as running.
        stopScan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_etc01, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is ignored during a scan, because startScan would clear the list and
        // reopen the dialog midway.
        if (item.getItemId() == R.id.search && !scanning) {
            startScan();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the permission granted, it scans at once. Otherwise it shows the reason and requests
     * the permission with code 1, and the answer arrives in onRequestPermissionsResult.
     */
    protected void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (isAdded()) {
                Snackbar.make(view, getString(R.string.msg_permission_access_fine_location), Snackbar.LENGTH_LONG)
                        .show();
                requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
            }
        } else {
            startScan();
        }
    }

    /**
     * 현재 장소에서 가용한 블루투스 장치 찾기 시작
     */
    public void startScan() {
        // The dialog comes first so the adapter exists and is empty before the service can report
        // any device.
        showDeviceDialog();

        scanning = true;
        txtDeviceScanResult.setText(getString(R.string.msg_scanning));
        dotsProgressBar.showNow();
        bluetoothService.startScan();
    }

    /**
     * EventBus calls this for each BluetoothEvent posted while the fragment is registered. Only
     * DEVICE_FIND and STOP_BLUETOOTH_SCAN are handled, and other actions are ignored.
     */
    @Subscribe
    public void updateDeviceList(BluetoothEvent event) {
        String action = event.getAction();
        if ("DEVICE_FIND".equals(action)) {
            // Each device becomes a two-key map, the same shape connectDevice reads its address
            // and name from.
            Map<String, String> device = new HashMap<>();
            device.put("DEVICE_NAME", event.getDeviceName());
            device.put("DEVICE_ADDRESS", event.getDeviceAddress());

            adapter.addDevice(device);
        } else if ("STOP_BLUETOOTH_SCAN".equals(action)) {
            scanning = false;
            dialog.setTitle(R.string.msg_scan_finish);

            // With 0 devices the dialog closes and a rescan prompt appears, and with 1 it connects
            // without a tap. With 2 or more the dialog stays open under the finished title until
            // the user chooses.
            int deviceCnt = adapter.getCount();
            if (deviceCnt == 0) {
                dialog.dismiss();

                txtDeviceScanResult.setText(getString(R.string.msg_no_device_found));

                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.msg_no_device_found_scan_again)
                        .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirm runs the whole scan again, which clears the list and
                                // reopens the device dialog.
                                startScan();
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.showFragment(getActivity(), getFragmentManager(), 100, null);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else if (deviceCnt == 1) {
                dialog.dismiss();
                // Index 0 is the only entry in the list.
                connectDevice(0);
            }
        }
    }

    /**
     * 다음 화면으로 이동
     */
    public void openNextScreen() {
        // When TO_FRAGMENT was absent, fragment 100 is shown without arguments. Otherwise the
        // original arguments go along to the requested fragment.
        if (toFragment == 0) {
            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 100, null);
        } else {
            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), toFragment, args);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request in checkLocationPermission. An empty grantResults, as from an
        // interrupted request, takes the alert path.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                AppUtils.showAlert(this, getString(R.string.msg_cannot_granted_permission) + "\n" + getString(R.string.msg_permission_access_fine_location));
            }
        }
    }

    /**
     * which is the tapped row position, and it indexes the same adapter. The scan is marked
     * finished and stopped before connecting.
     */
    DialogInterface.OnClickListener deviceClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            scanning = false;
            bluetoothService.stopScan();
            connectDevice(which);
        }
    };

    /**
     * 사용가능한 장치 리스트 출력 다이얼로그 보여주기
     */
    private void showDeviceDialog() {
        // setAdapter binds this adapter instance into the builder once, so it is cleared and
        // reused, never replaced.
        if (adapter == null) {
            adapter = new DeviceListAdapter(new ArrayList<Map<String, String>>());
        }
        adapter.clearDevices();

        if (builder == null) {
            builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.msg_select_device_to_connect)
                    .setAdapter(adapter, deviceClickListener)
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel stops the scan and then leaves for fragment 100.
                            bluetoothService.stopScan();
                            AppUtils.showFragment(getActivity(), getFragmentManager(), 100, null);
                        }
                    });
        }

        if (dialog == null) {
            dialog = builder.create();
            // Returning true consumes every key while the dialog is shown. Back acts only on
            // ACTION_UP, so one press dismisses and navigates once, not on both down and up.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        dialogInterface.dismiss();
                        AppUtils.showFragment(getActivity(), getFragmentManager(), 100, null);
                    }
                    return true;
                }
            });
        }

        // A dialog still open from an earlier scan is closed before it is shown again. Its title
        // is reset because the scan-stop handler changed it to the finished message.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setTitle(R.string.msg_select_device_to_connect);
        dialog.show();
    }

    /**
     * 선택된 기기와 연결
     */
    private void connectDevice(int index) {
        // index must be below the adapter count, and the map supplies the address used to connect.
        final Map<String, String> device = adapter.getDevice(index);
        // A true result is treated as connected at once. A false result shows a progress dialog
        // and waits until isConnected reports true.
        boolean connectResult = bluetoothService.connect(device.get("DEVICE_ADDRESS"));

        // The progress dialog is built on both paths but shown only when connect returned false.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.msg_connecting));

        if (!connectResult) {
            progressDialog.show();

            // run() is called directly for the first check; until isConnected is true it checks
            // again 100 ms later on the main thread, which stays free to draw the dialog.
            new Runnable() {
                @Override
                public void run() {
                    if (!bluetoothService.isConnected()) {
                        view.postDelayed(this, 100);
                        return;
                    }
                    progressDialog.dismiss();

                    Snackbar.make(view, String.format(getString(R.string.msg_device_connected), device.get("DEVICE_NAME")), Snackbar.LENGTH_SHORT)
                            .show();
                    openNextScreen();
                }
            }.run();
        } else {
            Snackbar.make(view, String.format(getString(R.string.msg_device_connected), device.get("DEVICE_NAME")), Snackbar.LENGTH_SHORT)
                    .show();
            openNextScreen();
        }
    }

    /**
     * The flag check makes repeated calls harmless, so the service is told to stop only when a
     * scan started here is still running.
     */
    private void stopScan() {
        if (scanning) {
            scanning = false;
            bluetoothService.stopScan();
        }
    }
}
