/*
 * Runs one oil and moisture measurement session as a stepper. A face session (MEASURE_REGION "F")
 * steps through T zone, U zone and a finish page, and any other region steps through a body page
 * and the finish page, each page an Om03Fragment. Device packets arrive over EventBus as
 * NamedValues, and every 0x0059010200 packet advances the stepper and stores its values in
 * measureData; the second face packet, or the first body packet, starts an upload to the face or
 * body API. On a "Y" success the server's data is merged into measureData and the stepper advances
 * again at least two seconds after the upload began, and finishing the stepper hands measureData
 * to fragment 113 (face) or 114 (body). Upload errors show an alert whose button reopens fragment
 * 112 with the same arguments.
 */
package com.melvetec.howskinbiz.om;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.model.BluetoothEvent;
import com.melvetec.howskinbiz.model.NamedValues;
import com.melvetec.howskinbiz.lib.steppers.StepItem;
import com.melvetec.howskinbiz.lib.steppers.SteppersView;
import com.melvetec.howskinbiz.lib.steppers.SteppersView.OnFinishListener;
import com.melvetec.howskinbiz.lib.steppers.SteppersView.OnStepListener;
import com.melvetec.howskinbiz.lib.steppers.SteppersView.StepperConfig;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Om02Fragment extends Fragment {

    private final String logTag = Om02Fragment.class.getSimpleName();
    private Context context;

    private View rootView;
    /**
     * True only when the MEASURE_REGION argument is exactly "F"; every other value, null included,
     * is handled as a body session.
     */
    private boolean isFaceRegion = true;
    @BindView(R.id.stepper_measure)
    SteppersView steppers;

    /**
     * Session results: the customer fields from the arguments, then "T" and "U" or "OIL_MOISTURE"
     * packet values, then every entry of the server's data object. Whether "T" is present also
     * decides which face zone the next packet belongs to, and the whole map is passed on under
     * "map" when the stepper finishes.
     */
    private HashMap<String, Object> measureData;

    /**
     * Set when an upload starts; the success handler measures elapsed time against it to hold the
     * next step until two seconds have passed.
     */
    private long measureStartTime;

    /**
     * The view is inflated and bound only once per instance and reused afterwards, but the stepper
     * and measureData are rebuilt on every call, so coming back to this page restarts the session.
     * The arguments bundle must be set, since its values are read without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        if( rootView == null ) {
            view = inflater.inflate(R.layout.om02_fragment, container,
                    false);
            rootView = view;
            ButterKnife.bind(this, rootView);
        }

        context = getContext();

        // Registration here is balanced by the unregister in onDestroyView(). Registering twice without that
        // pairing would make EventBus throw.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        String measureRegion = args.getString("MEASURE_REGION");
        isFaceRegion = "F".equals(measureRegion);

        setupSteppers(measureRegion);

        // A fresh map here drops any "T" value from an earlier pass, so the next packet is again
        // taken as the T zone.
        measureData = new HashMap<>();
        measureData.put("age_code", args.getString("AGE_CODE"));
        measureData.put("sex_code", args.getString("SEX_CODE"));
        // Bundle.getInt yields 0 when the key is absent.
        measureData.put("customer_account_sn", args.getInt("CUSTOMER_ACCOUNT_SN"));
        measureData.put("name", args.getString("USER_NAME"));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes each 0x0059010200 packet by session type and by what is already stored, ignoring
     * every other key. In a face session the first packet moves the stepper from T to U and is
     * stored as "T"; the second moves it to the finish page, is stored as "U" and starts the face
     * upload. In a body session the first packet moves to the finish page, is stored as
     * "OIL_MOISTURE" and starts the body upload. The stepper moves before the values are stored,
     * so the finish page is already showing while the upload runs.
     */
    @Subscribe
    public void onMeasureEvent(NamedValues event) {
        String key = event.getKey();
        if( key == null ) return;
        if( "0x0059010200".equals(key) ) {
            if( isFaceRegion ) {
                // Only the presence of "T" is checked, so any packet after the first in a face
                // session takes the "U" branch and uploads again.
                if( !measureData.containsKey("T") ) {
                    steppers.nextStep();

                    measureData.put("T", event.getValues());
                } else {
                    steppers.nextStep();

                    measureData.put("U", event.getValues());

                    sendFaceMeasure();
                }
            } else {
                steppers.nextStep();

                measureData.put("OIL_MOISTURE", event.getValues());

                sendBodyMeasure();
            }
        }
    }

    /**
     * Reacts only to the "DEVICE_DISCONNECTED" action; every other action is ignored.
     */
    @Subscribe
    public void onDeviceEvent(BluetoothEvent event) {
        // Only acts while the fragment is added (isAdded()). Otherwise getActivity() could be null.
        if( "DEVICE_DISCONNECTED".equals(event.getAction()) ) {
            if( !isAdded() ) {
            } else {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.msg_device_disconnected), Snackbar.LENGTH_SHORT).show();
                // bt 소켓 연결이 끊겼을때
                Bundle bundle = getArguments();
                // Writes into this fragment's own arguments bundle, so that same Bundle object,
                // now carrying TO_FRAGMENT 112, is what fragment 191 receives and what
                // retryListener later passes on.
                bundle.putInt("TO_FRAGMENT", 112);

                // runOnUiThread runs the switch at once when already on the main thread and queues
                // it otherwise.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showFragment(getActivity(), getFragmentManager(), 191, bundle);
                    }
                });
            }
        }
    }

    /**
     * Builds the page list for the region and configures the stepper, hosting the pages through
     * getChildFragmentManager() so they live inside this fragment. Each page is an Om03Fragment
     * whose MEASURE_REGION argument ("T", "U", "KEY_BODY" or "F") chooses its layout. The order
     * added here is the order onMeasureEvent assumes: one packet per measuring page, then the
     * finish page.
     */
    private void setupSteppers(String region) {
        StepperConfig config = new StepperConfig();
        // Chooses the destination from the region captured here, not from isFaceRegion: "F" goes
        // to fragment 113 and anything else to 114, both with measureData under "map".
        config.setOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                if( "F".equals(region) ) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", measureData);
                    AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 113, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", measureData);
                    AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 114, bundle);
                }
            }
        });
        config.setOnStepListener(new OnStepListener() {
            @Override
            public void onStep() {

            }
        });
        config.setFragmentManager(getChildFragmentManager());

        ArrayList<StepItem> steps = new ArrayList<StepItem>();
        // Every page below gets its own new Bundle, so no two pages share arguments.
        Bundle fragmentArgs = new Bundle();

        if( "F".equals(region) ) {
            // step 1: tzone
            Fragment tzoneFragment = new Om03Fragment();
            fragmentArgs = new Bundle();
            fragmentArgs.putString("MEASURE_REGION", "T");
            tzoneFragment.setArguments(fragmentArgs);
            StepItem tzone = new StepItem();
            tzone.setTitle(getString(R.string.msg_measure_tzone));
            tzone.setFragment(tzoneFragment);
            steps.add(tzone);

            // step 2: uzone
            Fragment uzoneFragment = new Om03Fragment();
            fragmentArgs = new Bundle();
            fragmentArgs.putString("MEASURE_REGION", "U");
            uzoneFragment.setArguments(fragmentArgs);
            StepItem uzone = new StepItem();
            uzone.setTitle(getString(R.string.msg_measure_uzone));
            uzone.setFragment(uzoneFragment);
            steps.add(uzone);

            // step 3: finish
            Fragment finishFragment = new Om03Fragment();
            fragmentArgs = new Bundle();
            fragmentArgs.putString("MEASURE_REGION", "F");
            finishFragment.setArguments(fragmentArgs);
            StepItem finish = new StepItem();
            finish.setTitle(getString(R.string.msg_measure_finish));
            finish.setFragment(finishFragment);
            steps.add(finish);
        } else {
            // step 1: body
            Fragment bodyFragment = new Om03Fragment();
            fragmentArgs = new Bundle();
            fragmentArgs.putString("MEASURE_REGION", "KEY_BODY");
            bodyFragment.setArguments(fragmentArgs);
            StepItem bodyzone = new StepItem();
            bodyzone.setTitle(getString(R.string.msg_measure_body));
            bodyzone.setFragment(bodyFragment);
            steps.add(bodyzone);

            // step 2: finish
            Fragment finishFragment = new Om03Fragment();
            fragmentArgs = new Bundle();
            fragmentArgs.putString("MEASURE_REGION", "F");
            finishFragment.setArguments(fragmentArgs);
            StepItem finish = new StepItem();
            finish.setTitle(getString(R.string.msg_measure_finish));
            finish.setFragment(finishFragment);
            steps.add(finish);
        }

        steppers.setConfig(config);
        steppers.setItems(steps);
        steppers.build();

    }

    /**
     * Uploads a body measurement. It copies the customer and product fields from this fragment's
     * arguments, the stored "OIL_MOISTURE" values as body_measure_packet[], and the values
     * AppUtils returns for the company, location and weather keys, then posts them through
     * ApiRequester. onMeasureEvent calls it right after "OIL_MOISTURE" is stored.
     */
    public void sendBodyMeasure() {
        // Marks the upload start for the two-second minimum applied in the success handler.
        measureStartTime = System.currentTimeMillis();

        RequestParams params = new RequestParams();

        Bundle args = getArguments();

        params.put("company_sn",
                com.melvetec.howskinbiz.core.AppUtils.getInt(context, "COMPANY_SN"));
        params.put("product_number", args.getString("PRODUCT_NUMBER"));
        params.put("user_name", args.getString("USER_NAME"));
        params.put("sex_code", args.getString("SEX_CODE"));
        params.put("age_code", args.getString("AGE_CODE"));
        // meas_region_code comes from this fragment's own MEASURE_REGION argument, not from any
        // page's region.
        params.put("meas_region_code", args.getString("MEASURE_REGION"));
        params.put("customer_account_sn",
                args.getInt("CUSTOMER_ACCOUNT_SN"));
        params.put("body_measure_packet[]",
                measureData.get("OIL_MOISTURE"));
        params.put("meas_country",
                com.melvetec.howskinbiz.core.AppUtils.getString(context, "COUNTRY"));
        params.put("meas_country_iso3166", com.melvetec.howskinbiz.core.AppUtils.getString(
                context, "COUNTRY_ISO_3166"));
        params.put("meas_state", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "STATE"));
        params.put("meas_city", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "CITY"));
        params.put("temperature", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "TEMPERATURE"));
        params.put("humidity", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "HUMIDITY"));
        params.put("uv", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "UV"));

        ApiRequester.send(context, "/api/b2b/insertBodyOilMoistureMeasureValue.do", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // A response without "data" does nothing: no step and no alert.
                            if( response.has("data") ) {
                                Map<String, Object> resultData = AppUtils.toMap(response.getJSONObject("data"));

                                // Only the exact string "Y" counts as success; any other value, or
                                // a missing key, shows the alert with the retry action.
                                if( "Y".equals(resultData.get("success")) ) {
                                    // Server keys overwrite same-named entries already in
                                    // measureData, such as name or age_code.
                                    measureData.putAll(resultData);

                                    long elapsedTime = System.currentTimeMillis() - measureStartTime;
                                    // Keeps the next step at least two seconds after the upload
                                    // began: a 500 ms round trip gives a delay of about 1500 ms,
                                    // and a 2500 ms one gives 0. The clock is read again here, so
                                    // the delay can differ from 2000 minus elapsedTime by a few
                                    // milliseconds.
                                    long delay = elapsedTime > 2000 ? 0 : 2000 - (System.currentTimeMillis() - measureStartTime);
                                    // new Handler() attaches to the current thread's Looper, so
                                    // the step runs on the thread that delivered this callback.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            steppers.nextStep();
                                        }
                                    }, delay);
                                } else {
                                    AppUtils.showAlert(Om02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), retryListener);
                                }
                            }
                        } catch (Exception e) {
                            // A JSON error or any other exception in the handling above is logged,
                            // reported to Crashlytics and shown as the same retry alert.
                            Log.e(logTag, Log.getStackTraceString(e));
                            com.crashlytics.android.Crashlytics.logException(e);
                            AppUtils.showAlert(Om02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), retryListener);
                        }
                    }

                    // Failures reported with a JSON object body take the same path as a refused
                    // result: log, report, retry alert.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                           Throwable throwable, JSONObject errorResponse) {
                        Log.e(logTag, Log.getStackTraceString(throwable));
                        com.crashlytics.android.Crashlytics.logException(throwable);
                        AppUtils.showAlert(Om02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), retryListener);
                    }
                });
    }

    /**
     * Same request flow as sendBodyMeasure, but to the face endpoint, with the stored "T" and "U"
     * values sent as tzone_measure_packet[] and uzone_measure_packet[]. onMeasureEvent calls it
     * only once the second face packet is stored, so both values are present.
     */
    public void sendFaceMeasure() {
        measureStartTime = System.currentTimeMillis();

        RequestParams params = new RequestParams();

        Bundle args = getArguments();

        params.put("company_sn",
                com.melvetec.howskinbiz.core.AppUtils.getInt(context, "COMPANY_SN"));
        params.put("product_number", args.getString("PRODUCT_NUMBER"));
        params.put("user_name", args.getString("USER_NAME"));
        params.put("sex_code", args.getString("SEX_CODE"));
        params.put("age_code", args.getString("AGE_CODE"));
        params.put("meas_region_code", args.getString("MEASURE_REGION"));
        params.put("customer_account_sn",
                args.getInt("CUSTOMER_ACCOUNT_SN"));
        params.put("tzone_measure_packet[]", measureData.get("T"));
        params.put("uzone_measure_packet[]", measureData.get("U"));
        params.put("meas_country",
                com.melvetec.howskinbiz.core.AppUtils.getString(context, "COUNTRY"));
        params.put("meas_country_iso3166", com.melvetec.howskinbiz.core.AppUtils.getString(
                context, "COUNTRY_ISO_3166"));
        params.put("meas_state", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "STATE"));
        params.put("meas_city", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "CITY"));
        params.put("temperature", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "TEMPERATURE"));
        params.put("humidity", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "HUMIDITY"));
        params.put("uv", com.melvetec.howskinbiz.core.AppUtils
                .getString(context, "UV"));

        ApiRequester.send(context, "/api/b2b/insertFaceOilMoistureMeasureValue.do", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if( response.has("data") ) {
                                Map<String, Object> resultData = AppUtils.toMap(response.getJSONObject("data"));
                                if( "Y".equals(resultData.get("success")) ) {
                                    measureData.putAll(resultData);

                                    long elapsedTime = System.currentTimeMillis() - measureStartTime;
                                    // Same two-second minimum as the body upload: a 1200 ms round
                                    // trip gives a delay of about 800 ms.
                                    long delay = elapsedTime > 2000 ? 0 : 2000 - (System.currentTimeMillis() - measureStartTime);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            steppers.nextStep();
                                        }
                                    }, delay);
                                } else {
                                    AppUtils.showAlert(Om02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), retryListener);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(logTag, Log.getStackTraceString(e));
                            com.crashlytics.android.Crashlytics.logException(e);
                            AppUtils.showAlert(Om02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), retryListener);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                           Throwable throwable, JSONObject errorResponse) {
                        Log.e(logTag, Log.getStackTraceString(throwable));
                        com.crashlytics.android.Crashlytics.logException(throwable);
                        AppUtils.showAlert(Om02Fragment.this, getString(R.string.msg_cannot_calculate_measure_result), retryListener);
                    }
                });
    }


    /**
     * Used by every error alert above: clicking the alert's button shows fragment 112 with this
     * fragment's current arguments, which after a disconnect also carry TO_FRAGMENT 112.
     */
    private DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 112, getArguments());
        }
    };
}
