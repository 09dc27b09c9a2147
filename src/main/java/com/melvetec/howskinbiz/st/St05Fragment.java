/*
 * Runs a two-pass sensor calibration over Bluetooth. When the view is created, it waits until the
 * Bluetooth service is ready and sends 0x0059010101. Bluetooth results arrive as NamedValues
 * through EventBus. An ON_PH_MEASURE event advances the progress bar, and a 0x0059010100 event
 * ends a pass and posts its packets to the server. The firstStep flag picks the request. The first
 * pass asks for a reference value, sends it to the device and starts measuring again. The second
 * pass gets a result that either records today's date as the last calibration or is shown so the
 * user can retry.
 */
package com.melvetec.howskinbiz.st;

import cz.msebera.android.httpclient.Header;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.model.NamedValues;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class St05Fragment extends Fragment {

    private static final String TAG = St05Fragment.class.getSimpleName();

    @BindView(R.id.calibration_progress)
    NumberProgressBar progressCalibration;
    @BindView(R.id.txt_calibration_title)
    TextView txtTitle;
    @BindView(R.id.txt_calibration_guide)
    TextView txtGuide;
    @BindView(R.id.txt_guide)
    TextView txtSubGuide;
    @BindView(R.id.txt_guide1)
    TextView txtSubGuide1;
    @BindView(R.id.txt_progress_title)
    TextView txtProgressTitle;
    @BindView(R.id.progress_ly)
    LinearLayout layoutProgress;
    @BindView(R.id.calibration_img)
    ImageView imgCalibration;

    private View rootView;
    private BluetoothLeService bluetoothService;

    /**
     * True for the first pass. Set false by any successful reference response and back to true
     * when the result request is sent.
     */
    private boolean firstStep = true;
    /**
     * Set by ON_PH_MEASURE events and cleared by the 0x0059010100 event; onPause uses it to decide
     * whether to send that string to the device.
     */
    private boolean calibrating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and bound once; later onCreateView calls reuse the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.st05_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        Picasso.get().load(R.drawable.img_acidsensor_bt).error(R.drawable.img_load_error).into(imgCalibration);
        // Paired with the unregister in onDestroyView, because EventBus refuses a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

        // Fetched once and kept; a service replaced later in the manager is not picked up here.
        if (bluetoothService == null) {
            bluetoothService = BluetoothServiceManager.getInstance().getService();
        }

        // Checks now, then every 100 ms on the main thread without blocking it, until the
        // Bluetooth service is ready.
        new Runnable() {
            @Override
            public void run() {
                if (!bluetoothService.isReady()) { // 서비스가 준비될 때까지 대기
                    rootView.postDelayed(this, 100);
                    return;
                }
                // Sent exactly once per onCreateView, as soon as the service reports ready.
                bluetoothService.sendCommand("0x0059010101");
            }
        }.run();
        // Each ON_PH_MEASURE event adds 1 and a successful reference response adds 1 more;
        // setProgress(0) restarts the count for each pass.
        progressCalibration.setMax(27);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 보정모드가 진행중이면 일반모드로
        if (calibrating && bluetoothService != null) {
            bluetoothService.sendCommand("0x0059010100");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread; because it changes
     * views, events must be posted on the main thread.
     */
    @Subscribe
    public void onCalibration(NamedValues values) {
        String key = values.getKey();

        // Events with a null key or any other key are ignored.
        if (null != key) {
            if ("ON_PH_MEASURE".equals(key)) {
                // 측정모드 On
                calibrating = true;
                // Both passes reveal the progress row, swap the image and add 1. The second pass
                // also switches the title texts.
                if (firstStep) {
                    if (layoutProgress.getVisibility() == View.INVISIBLE)
                        layoutProgress.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.img_acidsensor).error(R.drawable.img_load_error).into(imgCalibration);
                    progressCalibration.incrementProgressBy(1);
                } else {
                    if (layoutProgress.getVisibility() == View.INVISIBLE)
                        layoutProgress.setVisibility(View.VISIBLE);
                    txtTitle.setText(getString(R.string.msg_calibration_t9));
                    txtProgressTitle.setText(getString(R.string.msg_calibration_t10));
                    Picasso.get().load(R.drawable.img_acidsensor).error(R.drawable.img_load_error).into(imgCalibration);
                    progressCalibration.incrementProgressBy(1);
                }
            } else if ("0x0059010100".equals(key)) {
                // 측정모드 Off
                calibrating = false;
                layoutProgress.setVisibility(View.INVISIBLE);

                // The event's values are the packets measured during the pass that just ended.
                if (firstStep) {
                    requestCalibrationReference(values.getValues());

                } else {
                    requestCalibrationResult(values.getValues());
                }
            }
        }
    }

    private void requestCalibrationReference(String[] params) {

        RequestParams requestParams = new RequestParams();
        // The whole array goes under one array-style key, one entry per packet.
        requestParams.put("calibration_packet[]", params);

        for (String p : params) {
            Log.e(TAG, p);
        }
        ApiRequester.send(getActivity(), "/api/b2b/selectCalibrationReference.do", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A screen left while the request was pending gets no update.
                if (!isAdded()) return;
                // Runs for any HTTP success, whatever the success field says, so the next
                // 0x0059010100 event always goes to the result request.
                progressCalibration.incrementProgressBy(1);
                firstStep = false;
                try {
                    if (response.has("result")) {
                        Map<String, Object> map = AppUtils.toMap(response.getJSONObject("result"));
                        if ("Y".equals(map.get("success"))) {
                            String referenceValue = (String) map.get("referenceValue");
                            // The reference value is appended as text to the prefix, so a value
                            // "1A" gives "0x0059010102001A".
                            bluetoothService.sendCommand("0x005901010200" + referenceValue);
                            txtTitle.setText(getString(R.string.msg_calibration_t6));
                            txtGuide.setText(getString(R.string.msg_calibration_t8));
                            txtSubGuide.setVisibility(View.INVISIBLE);
                            txtSubGuide1.setVisibility(View.INVISIBLE);
                            Picasso.get().load(R.drawable.img_acidsensor_bt).error(R.drawable.img_load_error).into(imgCalibration);
                            // The bar is cleared and measuring restarts for the second pass.
                            progressCalibration.setProgress(0);
                            bluetoothService.sendCommand("0x0059010101");
                        } else {
                            AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
                        }
                    } else {
                        AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                // The failure is logged before the isAdded check, so it is recorded even when the
                // screen is gone.
                if (!isAdded()) return;
                AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
            }
        });
    }

    private void requestCalibrationResult(String[] params) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("acid_measure_packet[]", params);
        // The connected device address is sent with the packets.
        requestParams.put("product_number", BluetoothServiceManager.getInstance().getConnectedAddress());

        // Reset before the request is sent, so after any outcome the next pass is treated as a
        // first pass again.
        firstStep = true;
        ApiRequester.send(getActivity(), "/api/b2b/getCalibrationResult.do", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A screen left while the request was pending gets no update.
                if (!isAdded()) return;
                try {
                    if (response.has("result")) {
                        Map<String, Object> map = AppUtils.toMap(response.getJSONObject("result"));
                        // A missing or non-Integer acid_meas_val throws here, and the catch shows
                        // the alert.
                        int result = (Integer) map.get("acid_meas_val");
                        // Only a result of exactly 70 records the calibration date. Any other
                        // value is shown to the user.
                        if (70 == result) {
                            showCalibrationDate();
                        } else {
                            showCalibrationResult(result);
                        }

                    } else {
                        AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                if (!isAdded()) return;
                AppUtils.showAlert(St05Fragment.this, getString(R.string.msg_cannot_calculate_measure_result));
            }
        });
    }

    /**
     * Stores today's date under LAST_CALIBRATION_DATE, which the settings list reads, and resets
     * PH_OUT_OF_LIMIT_COUNT to 0. Confirming the alert opens screen 151.
     */
    private void showCalibrationDate() {
        txtGuide.setText(getString(R.string.msg_calibration_t11));
        txtSubGuide.setVisibility(View.VISIBLE);
        imgCalibration.setBackgroundResource(R.drawable.img_acidsensor);

        // Formatted with the default locale; this is the text stored and later shown by the
        // settings list.
        String date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        txtSubGuide.setText(String.format(getString(R.string.msg_last_date), date));
        AppUtils.putString(getActivity(), "LAST_CALIBRATION_DATE", date);
        AppUtils.putInt(getActivity(), "PH_OUT_OF_LIMIT_COUNT", 0);
        AppUtils.showAlert(getActivity(), getString(R.string.msg_calibration_t11), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.showSettingsFragment(getFragmentManager(), 151, null);
            }
        });
    }

    /**
     * Puts back the first-pass texts and an empty bar. It shows the result divided by ten, so 65
     * appears as "6.5", and confirming the alert sends 0x0059010101 to start a new first pass.
     */
    private void showCalibrationResult(int result) {
        Picasso.get().load(R.drawable.img_acidsensor_bt).error(R.drawable.img_load_error).into(imgCalibration);
        txtTitle.setText(getString(R.string.msg_calibration_t1));
        txtGuide.setText(getString(R.string.msg_calibration_t2));
        txtSubGuide.setText(getString(R.string.msg_calibration_t3));
        txtSubGuide1.setText(getString(R.string.msg_calibration_t4));
        txtProgressTitle.setText(getString(R.string.msg_calibration_t5));
        txtSubGuide.setVisibility(View.VISIBLE);
        txtSubGuide1.setVisibility(View.VISIBLE);
        progressCalibration.setProgress(0);
        AppUtils.showAlert(getActivity()
                , String.format(getString(R.string.msg_calibration_t12), String.valueOf(result / 10f))
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bluetoothService.sendCommand("0x0059010101");
                    }
                });
    }
}
