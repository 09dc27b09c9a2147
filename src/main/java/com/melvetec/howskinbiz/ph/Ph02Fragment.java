/*
 * Runs the pH measurement screen as a two-step stepper. The first step guides a face or body
 * measurement and the second shows a calculating view. Setup data comes from the fragment
 * arguments and is copied into measureData. When a NamedValues event arrives with the expected
 * key, the stepper advances, the values are stored under "PH", and they are posted to the server
 * with user and location data. A success reply is merged into measureData, and the stepper
 * advances again after at least two seconds. Its finish listener then hands measureData to the
 * next screen. Every failure path shows an alert whose button returns to screen 122.
 */
package com.melvetec.howskinbiz.ph;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.model.BluetoothEvent;
import com.melvetec.howskinbiz.model.NamedValues;
import com.melvetec.howskinbiz.lib.steppers.StepItem;
import com.melvetec.howskinbiz.lib.steppers.SteppersView;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Ph02Fragment extends Fragment {
    private final String TAG = Ph02Fragment.class.getSimpleName();
    private Context context;
    private View rootView;
    private String measureRegion;
    private String userName;
    private String sexCode;
    private String ageCode;
    private String productNumber;
    /**
     * Shared result map. It is seeded from the arguments in onCreateView, gets the sensor values
     * under "PH", and then gets every key of a successful server reply. It is handed on as a
     * Serializable under "map", so its values must be serializable too.
     */
    private HashMap<String, Object> measureData;
    /**
     * Derived in onCreateView before setupSteppers reads it. It picks which guide step becomes the
     * first stepper item.
     */
    private boolean isFaceRegion = true;
    /**
     * Set when the request is sent and read in onSuccess to enforce the minimum calculating time.
     */
    private long measureStartTime;

    @BindView(R.id.stepper_measure)
    SteppersView steppers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation and binding happen only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ph02_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        // Registration runs on every onCreateView call and is undone in onDestroyView(), so the two must stay
        // paired.
        EventBus.getDefault().register(this);
        context = getContext();
        // The arguments are required: with no arguments bundle, the next line throws before
        // anything else is set.
        Bundle bundle = getArguments();
        measureRegion = bundle.getString("MEASURE_REGION");
        userName = bundle.getString("USER_NAME");
        sexCode = bundle.getString("SEX_CODE");
        ageCode = bundle.getString("AGE_CODE");
        productNumber = bundle.getString("PRODUCT_NUMBER");

        // Only the exact value "F" selects the face steps. Any other value, including null,
        // selects the body steps.
        isFaceRegion = "F".equals(measureRegion);

        // Must run after isFaceRegion is set, because setupSteppers branches on it.
        setupSteppers();
        measureData = new HashMap<>();
        measureData.put("age_code", ageCode);
        measureData.put("sex_code", sexCode);
        measureData.put("meas_region_code", measureRegion);
        // Bundle.getInt yields 0 when CUSTOMER_ACCOUNT_SN is absent, so the map always holds an
        // Integer here.
        measureData.put("customer_account_sn", bundle.getInt("CUSTOMER_ACCOUNT_SN"));
        measureData.put("name", userName);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMeasureFinish(NamedValues namedValues) {
        String key = namedValues.getKey();

        if (key != null && "0x0059010100".equals(key)) {
            // The stepper moves to the calculating step before the request goes out, so the user
            // sees that step while waiting.
            steppers.nextStep();
            measureData.put("PH", namedValues.getValues());

            submitMeasurement();
        }
    }

    @Subscribe
    public void onDeviceEvent(BluetoothEvent event) {
        String eventName = event.getAction();

        if ("DEVICE_DISCONNECTED".equals(eventName)) {
            // Navigating away is skipped when isAdded() is false.
            if (isAdded()) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.msg_device_disconnected), Snackbar.LENGTH_SHORT).show();

                // This writes TO_FRAGMENT into the fragment's own arguments bundle rather than a
                // copy. The same bundle is later reused by errorDialogListener.
                Bundle bundle = getArguments();
                bundle.putInt("TO_FRAGMENT", 122);
                AppUtils.showFragment(getActivity(), getFragmentManager(), 191, bundle);
            }
        }
    }

    /**
     * Builds the stepper items from isFaceRegion. Each region gets one guide step plus one
     * calculating step, and each step is a Ph03Fragment told its role through MEASURE_REGION.
     */
    private void setupSteppers() {
        SteppersView.StepperConfig stepperConfig = new SteppersView.StepperConfig();
        stepperConfig.setOnFinishListener(new SteppersView.OnFinishListener() {
            @Override
            public void onFinish() {
                // On finish, measureData is passed under "map" to screen 124. By that point it
                // holds the arguments, the "PH" values and the server reply.
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", measureData);
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 124, bundle);
            }
        });
        stepperConfig.setOnStepListener(new SteppersView.OnStepListener() {
            @Override
            public void onStep() {
            }
        });
        stepperConfig.setFragmentManager(getFragmentManager());

        ArrayList<StepItem> stepItems = new ArrayList<>();

        // The first step gets "KEY_FACE" or "KEY_BODY" depending on the region. The second step
        // always gets "F", which makes Ph03Fragment show its calculating layout.
        Bundle bundle = new Bundle();
        if (isFaceRegion) {
            Ph03Fragment mfragment = new Ph03Fragment();
            bundle.putString("MEASURE_REGION", "KEY_FACE");
            mfragment.setArguments(bundle);
            StepItem stepItem = new StepItem();
            stepItem.setTitle(getString(R.string.msg_measure_face));
            stepItem.setFragment(mfragment);
            stepItems.add(stepItem);

            Ph03Fragment ffragment = new Ph03Fragment();
            bundle = new Bundle();
            bundle.putString("MEASURE_REGION", "F");
            ffragment.setArguments(bundle);
            StepItem fstepItem = new StepItem();
            fstepItem.setTitle(getString(R.string.msg_measure_finish));
            fstepItem.setFragment(ffragment);
            stepItems.add(fstepItem);
        } else {
            Ph03Fragment bfragment = new Ph03Fragment();
            bundle = new Bundle();
            bundle.putString("MEASURE_REGION", "KEY_BODY");
            bfragment.setArguments(bundle);
            StepItem stepItem = new StepItem();
            stepItem.setTitle(getString(R.string.msg_measure_body));
            stepItem.setFragment(bfragment);
            stepItems.add(stepItem);

            Ph03Fragment ffragment = new Ph03Fragment();
            bundle = new Bundle();
            bundle.putString("MEASURE_REGION", "F");
            ffragment.setArguments(bundle);
            StepItem fstepItem = new StepItem();
            fstepItem.setTitle(getString(R.string.msg_measure_finish));
            fstepItem.setFragment(ffragment);
            stepItems.add(fstepItem);
        }

        steppers.setConfig(stepperConfig);
        steppers.setItems(stepItems);
        steppers.build();
    }

    private void submitMeasurement() {
        // This timestamp starts the minimum-display timer read back in onSuccess.
        measureStartTime = System.currentTimeMillis();

        RequestParams requestParams = new RequestParams();
        requestParams.put("product_number", productNumber);
        // Company, location and weather values are read from values stored through AppUtils, not
        // from the arguments.
        requestParams.put("company_sn", AppUtils.getInt(context, "COMPANY_SN"));
        requestParams.put("meas_region_code", measureRegion);
        requestParams.put("user_name", userName);
        requestParams.put("age_code", ageCode);
        requestParams.put("sex_code", sexCode);
        requestParams.put("customer_account_sn", measureData.get("customer_account_sn"));
        // The sensor values are sent under an array-style parameter name taken from the "PH" entry
        // set in onMeasureFinish.
        requestParams.put("acid_measure_packet[]", measureData.get("PH"));
        requestParams.put("meas_country", AppUtils.getString(context, "COUNTRY"));
        requestParams.put("meas_country_iso3166", AppUtils.getString(context, "COUNTRY_ISO_3166"));
        requestParams.put("meas_state", AppUtils.getString(context, "STATE"));
        requestParams.put("meas_city", AppUtils.getString(context, "CITY"));
        requestParams.put("temperature", AppUtils.getString(context, "TEMPERATURE"));
        requestParams.put("humidity", AppUtils.getString(context, "HUMIDITY"));
        requestParams.put("uv", AppUtils.getString(context, "UV"));

        ApiRequester.send(context, "/api/b2b/insertAcidMeasureValue.do", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without "data" falls through every branch: no alert is shown and the
                    // stepper stays on the calculating step.
                    if (response.has("data")) {
                        Map<String, Object> data = AppUtils.toMap(response.getJSONObject("data"));

                        if ("Y".equals(data.get("success"))) {
                            // A successful calculation resets the consecutive out-of-limit counter
                            // that the "02" branch increases.
                            AppUtils.putInt(context, "PH_OUT_OF_LIMIT_COUNT", 0);
                            measureData.putAll(data);

                            // Keep the calculating step visible for at least two seconds
                            long delay;
                            // Example: if the reply arrives 700 ms after sending, delay = 2000 -
                            // 700 = 1300 ms. If it arrives after 2500 ms, delay is 0.
                            if ((System.currentTimeMillis() - measureStartTime) > 2000) {
                                delay = 0;
                            } else {
                                delay = 2000 - (System.currentTimeMillis() - measureStartTime);
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    steppers.nextStep();
                                }
                            }, delay);

                        } else if ("01".equals(data.get("error_code"))) {
                            AppUtils.showAlert(Ph02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), errorDialogListener);
                        } else if ("02".equals(data.get("error_code"))) {
                            // The counter persists across measurements and is reset only on
                            // success. Starting from 0, the first "02" stores 1 and shows the
                            // cannot-calculate message. A second consecutive "02" stores 2 and
                            // shows the calibration message. Any value below 1 is treated as 0
                            // before counting.
                            int phOutOfLimitCount = AppUtils.getInt(context, "PH_OUT_OF_LIMIT_COUNT");
                            if (phOutOfLimitCount >= 1) {
                                phOutOfLimitCount += 1;
                            } else {
                                phOutOfLimitCount = 1;
                            }
                            AppUtils.putInt(context, "PH_OUT_OF_LIMIT_COUNT", phOutOfLimitCount);

                            String message;

                            if (phOutOfLimitCount < 2) {
                                message = getString(R.string.msg_cannot_calculate_measure_result);
                            } else {
                                message = getString(R.string.msg_calibration_required);
                            }

                            AppUtils.showAlert(Ph02Fragment.this, message, errorDialogListener);
                        } else {
                            AppUtils.showAlert(Ph02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), errorDialogListener);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a JSON lookup failure, is
                    // logged, reported to Crashlytics, and shown as the generic cannot-calculate
                    // alert.
                    Log.e(TAG, Log.getStackTraceString(e));
                    Crashlytics.logException(e);

                    AppUtils.showAlert(Ph02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), errorDialogListener);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Transport or HTTP errors that reach this overload get the same logging and the
                // same generic alert as a parse failure.
                Log.e(TAG, Log.getStackTraceString(throwable));
                Crashlytics.logException(throwable);

                AppUtils.showAlert(Ph02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), errorDialogListener);
            }
        });
    }

    /**
     * Shared by every error alert. It opens screen 122 with this fragment's arguments, which
     * include TO_FRAGMENT if a disconnect event wrote it earlier.
     */
    private DialogInterface.OnClickListener errorDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 122, getArguments());
        }
    };
}
