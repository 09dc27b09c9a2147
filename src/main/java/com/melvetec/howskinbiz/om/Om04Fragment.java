/*
 * Shows one skin measurement result: moisture and oil values for two face zones, each drawn as a
 * wave gauge and a measured bar beside an average bar, plus the skin type text. The result comes
 * either as a map in the arguments or from the server by history number. Both paths end in
 * displayMeasureResult, which fills the views and copies the level codes into fields. Those fields
 * and measureData then feed the buttons that open follow-up screens. The options menu can open
 * another screen with the name and sex code, or capture the result layout to a JPEG and share it
 * by intent.
 */
package com.melvetec.howskinbiz.om;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.lib.view.GraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONObject;

public class Om04Fragment extends Fragment {

    private final String logTag = Om04Fragment.class.getSimpleName();

    private View rootView;
    private Context context;

    /**
     * Created anew on each loadMeasureResult call and dismissed by that call's response handler.
     */
    private ProgressDialog progressDialog;

    /**
     * Bound in onCreateView. Each zone has a measured bar, an average bar and a wave gauge for
     * moisture, and the same three for oil.
     */
    @BindView(R.id.graph_tzone_moisture_measure_value) GraphView graphTzoneMoistureMeasureValue;
    @BindView(R.id.graph_tzone_moisture_average_value) GraphView graphTzoneMoistureAverageValue;
    @BindView(R.id.graph_uzone_moisture_measure_value) GraphView graphUzoneMoistureMeasureValue;
    @BindView(R.id.graph_uzone_moisture_average_value) GraphView graphUzoneMoistureAverageValue;
    @BindView(R.id.wave_tzone_moisture) WaveLoadingView waveTzoneMoisture;
    @BindView(R.id.wave_uzone_moisture) WaveLoadingView waveUzoneMoisture;
    @BindView(R.id.graph_tzone_oil_measure_value) GraphView graphTzoneOilMeasureValue;
    @BindView(R.id.graph_tzone_oil_average_value) GraphView graphTzoneOilAverageValue;
    @BindView(R.id.graph_uzone_oil_measure_value) GraphView graphUzoneOilMeasureValue;
    @BindView(R.id.graph_uzone_oil_average_value) GraphView graphUzoneOilAverageValue;
    @BindView(R.id.wave_tzone_oil) WaveLoadingView waveTzoneOil;
    @BindView(R.id.wave_uzone_oil) WaveLoadingView waveUzoneOil;
    @BindView(R.id.txt_skin_type) TextView txtSkinType;
    @BindView(R.id.txt_skin_type_desc) TextView txtSkinTypeDesc;
    @BindView(R.id.txt_moisture_average_value_desc) TextView txtMoistureAverageValueDesc;
    @BindView(R.id.txt_oil_average_value_desc) TextView txtOilAverageValueDesc;
    @BindView(R.id.captureLayout) LinearLayout captureLayout;
    /**
     * Shown or hidden in onCreateView by the stored COMPANY_PRODUCT_YN value.
     */
    @BindView(R.id.btn_recommended_product) Button btnProduct;

    /**
     * Codes copied out of measureData by displayMeasureResult and passed on by the button
     * handlers, so they stay null until a result has been shown.
     */
    private String skinTypeCode;
    private String skinTypeName;
    private String tzoneMoisLvCode;
    private String uzoneMoisLvCode;
    private String tzoneOilLvCode;
    private String uzoneOilLvCode;
    /**
     * Result values keyed by server field names. It is set from the "map" argument or from the
     * server response, and the menu and buttons check it for emptiness before reading it.
     */
    private Map<String, Object> measureData;

    /**
     * Chooses what the retry alert does: true shows fragment 111, false pops the back stack.
     * onCreateView sets it from whichever argument key is present.
     */
    private boolean fromMeasureMap = true;
    private DialogInterface.OnClickListener retryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (fromMeasureMap) {
                AppUtils.showFragment(getActivity(), getFragmentManager(), 111, null);
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };

    /* Life Cycle Method */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated. Binding is
        // redone every time so the fields point at this root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om04_fragment, container, false);
        }
        ButterKnife.bind(this, rootView);

        context = getContext();
        // If both keys are present, "WHERE" is handled last, so fromMeasureMap ends false and the
        // result is reloaded by HIST_SN after the map has been shown. Arguments with neither key
        // show nothing and raise no alert.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("map")) {
                fromMeasureMap = true;
                measureData = (HashMap<String, Object>) args.getSerializable("map");
                displayMeasureResult(measureData);
            }
            if (args.containsKey("WHERE")) {
                fromMeasureMap = false;
                // getInt yields 0 when HIST_SN is absent, and that 0 is then sent as the history
                // number.
                loadMeasureResult(args.getInt("HIST_SN"));
            }
        } else {
            // With no arguments there is nothing to display, so the alert's action follows
            // fromMeasureMap, which is still true at this point.
            AppUtils.showAlert(this, getString(R.string.msg_cannot_calculate_measure_result), retryClickListener);
        }

        // The product button shows only when the stored value is exactly "Y"; any other or missing
        // value hides it.
        if ("Y".equals(AppUtils.getString(context, "COMPANY_PRODUCT_YN"))) {
            btnProduct.setVisibility(Button.VISIBLE);
        } else {
            btnProduct.setVisibility(Button.GONE);
        }

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_om_ph, menu);
        MenuItem itemAdd = menu.findItem(R.id.menu_add);

        // equals(-1) compares against a boxed Integer, so the item is made visible only when
        // customer_account_sn holds the Integer -1. Otherwise it keeps whatever visibility the
        // menu resource gives it.
        if (AppUtils.isNotEmpty(measureData) && measureData.get("customer_account_sn").equals(-1)) {
            itemAdd.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                Bundle args = new Bundle();
                // Name and sex code are forwarded only when data exists; otherwise fragment 132
                // opens with an empty bundle.
                if (AppUtils.isNotEmpty(measureData)) {
                    args.putString("NAME", (String) measureData.get("name"));
                    args.putString("SEX_CODE", (String) measureData.get("sex_code"));
                }
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 132, args);
                break;
            case R.id.menu_mail:
                if (checkStoragePermission()) {
                    // The layout is drawn into a new ARGB_8888 bitmap sized to its last measure,
                    // so it must already be laid out; a zero width or height makes createBitmap
                    // throw.
                    captureLayout.setDrawingCacheEnabled(true);
                    captureLayout.buildDrawingCache(true);

                    Bitmap bm = Bitmap.createBitmap(captureLayout.getMeasuredWidth(), captureLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bm);
                    captureLayout.draw(canvas);

                    FileOutputStream stream;
                    try {
                        // Writes capture.jpg at the external storage root at JPEG quality 100,
                        // replacing the previous capture each time. If opening or closing the file
                        // fails, the error is logged, a toast is shown and the menu event is
                        // consumed.
                        stream = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/capture.jpg");
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Toast.makeText(getActivity(), R.string.msg_no_exist_capture_file, Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/capture.jpg";
                    File imageFile = new File(imagePath);
                    if (!imageFile.exists()) {
                        Toast.makeText(getActivity(), R.string.msg_no_exist_capture_file, Toast.LENGTH_SHORT).show();
                    }
                    // The authority must match the FileProvider declared for the app, and the file
                    // must sit under a path that provider exposes; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri imageUri = FileProvider.getUriForFile(context, "com.melvetec.howskinbiz.fileprovider", imageFile);
                    shareImage(imageUri);

                    captureLayout.setDrawingCacheEnabled(false);
                }
                break;
        }
        // Both menu branches break here and return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs every key it reads. The eight values are unboxed from Integer, so a missing key throws
     * NullPointerException and another numeric type throws ClassCastException; a missing sex_code
     * or age_code also throws. On the server path these errors are caught and shown as the retry
     * alert. The options menu is enabled here, so it stays off until a result exists.
     */
    public void displayMeasureResult(Map<String, Object> measureData) {
        setHasOptionsMenu(true);
        skinTypeCode = (String) measureData.get("skin_type_code");
        skinTypeName = (String) measureData.get("skin_type_name");
        tzoneMoisLvCode = (String) measureData.get("tzone_mois_lv_code");
        uzoneMoisLvCode = (String) measureData.get("uzone_mois_lv_code");
        tzoneOilLvCode = (String) measureData.get("tzone_oil_lv_code");
        uzoneOilLvCode = (String) measureData.get("uzone_oil_lv_code");

        int tzoneMoieMeasVal = (Integer) measureData.get("tzone_mois_meas_val");
        int tzoneMoisAvgVal = (Integer) measureData.get("tzone_mois_avg_val");
        int uzoneMoieMeasVal = (Integer) measureData.get("uzone_mois_meas_val");
        int uzoneMoisAvgVal = (Integer) measureData.get("uzone_mois_avg_val");
        int tzoneOilMeasVal= (Integer) measureData.get("tzone_oil_meas_val");
        int tzoneOilAvgVal = (Integer) measureData.get("tzone_oil_avg_val");
        int uzoneOilMeasVal = (Integer) measureData.get("uzone_oil_meas_val");
        int uzoneOilAvgVal = (Integer) measureData.get("uzone_oil_avg_val");

        String avgValueDesc;
        // Any sex_code other than "F" is shown as male.
        String sex = getString(measureData.get("sex_code").equals("F") ? R.string.msg_female : R.string.msg_male);
        String ageCode = (String) measureData.get("age_code");
        // Age codes "1" to "4" each pick their own text; any other code, such as "5" or "9", falls
        // to msg_age_50.
        if (ageCode.equals("1")) avgValueDesc = getString(R.string.msg_age_10);
        else if (ageCode.equals("2")) avgValueDesc = getString(R.string.msg_age_20);
        else if (ageCode.equals("3")) avgValueDesc = getString(R.string.msg_age_30);
        else if (ageCode.equals("4")) avgValueDesc = getString(R.string.msg_age_40);
        else avgValueDesc = getString(R.string.msg_age_50);
        StringBuilder sb = new StringBuilder();
        sb.append(avgValueDesc);
        sb.append(" ");
        sb.append(sex);
        sb.append(" ");
        sb.append(getString(R.string.msg_face));

        txtSkinType.setText(skinTypeName);
        txtSkinTypeDesc.setText((String) measureData.get("skin_type_desc"));

        waveTzoneMoisture.setTopTitle((String) measureData.get("tzone_mois_lv_name"));
        waveTzoneMoisture.setCenterTitle(String.format(getString(R.string.msg_measure_value_percent), tzoneMoieMeasVal));
        // Wave gauges get the color resource id resolved to a color value. The GraphView bars get
        // the resource id itself, the same kind of value as R.color.light_cyan below.
        waveTzoneMoisture.setWaveColor(ContextCompat.getColor(context, getMoistureColor(tzoneMoieMeasVal)));
        waveTzoneMoisture.setProgressValue(tzoneMoieMeasVal);
        waveTzoneOil.setTopTitle((String) measureData.get("tzone_oil_lv_name"));
        waveTzoneOil.setCenterTitle(String.format(getString(R.string.msg_measure_value_au), tzoneOilMeasVal));
        waveTzoneOil.setWaveColor(ContextCompat.getColor(context, getOilColor(tzoneOilMeasVal)));
        waveTzoneOil.setProgressValue(tzoneOilMeasVal);

        waveUzoneMoisture.setTopTitle((String) measureData.get("uzone_mois_lv_name"));
        waveUzoneMoisture.setCenterTitle(String.format(getString(R.string.msg_measure_value_percent), uzoneMoieMeasVal));
        waveUzoneMoisture.setWaveColor(ContextCompat.getColor(context, getMoistureColor(uzoneMoieMeasVal)));
        waveUzoneMoisture.setProgressValue(uzoneMoieMeasVal);
        waveUzoneOil.setTopTitle((String) measureData.get("uzone_oil_lv_name"));
        waveUzoneOil.setCenterTitle(String.format(getString(R.string.msg_measure_value_au), uzoneOilMeasVal));
        waveUzoneOil.setWaveColor(ContextCompat.getColor(context, getOilColor(uzoneOilMeasVal)));
        waveUzoneOil.setProgressValue(uzoneOilMeasVal);

        graphTzoneMoistureMeasureValue.setPercent(tzoneMoieMeasVal);
        graphTzoneMoistureMeasureValue.setColor(getMoistureColor(tzoneMoieMeasVal));
        graphTzoneMoistureMeasureValue.setText(String.format(getString(R.string.msg_measure_value_percent), tzoneMoieMeasVal));

        // Average bars always use light_cyan, so only the measured bars change color with the
        // level.
        graphTzoneMoistureAverageValue.setPercent(tzoneMoisAvgVal);
        graphTzoneMoistureAverageValue.setColor(R.color.light_cyan);
        graphTzoneMoistureAverageValue.setText(String.format(getString(R.string.msg_measure_value_percent), tzoneMoisAvgVal));

        graphUzoneMoistureMeasureValue.setPercent(uzoneMoieMeasVal);
        graphUzoneMoistureMeasureValue.setColor(getMoistureColor(uzoneMoieMeasVal));
        graphUzoneMoistureMeasureValue.setText(String.format(getString(R.string.msg_measure_value_percent), uzoneMoieMeasVal));

        graphUzoneMoistureAverageValue.setPercent(uzoneMoisAvgVal);
        graphUzoneMoistureAverageValue.setColor(R.color.light_cyan);
        graphUzoneMoistureAverageValue.setText(String.format(getString(R.string.msg_measure_value_percent), uzoneMoisAvgVal));
        // The builder is reset to the age text, a space and the sex text. That same text fills
        // both the moisture and the oil average descriptions, the second at the end of this
        // method.
        sb.setLength(0);
        sb.append(avgValueDesc);
        sb.append(" ");
        sb.append(sex);
        txtMoistureAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), sb));

        graphTzoneOilMeasureValue.setPercent(tzoneOilMeasVal);
        graphTzoneOilMeasureValue.setColor(getOilColor(tzoneOilMeasVal));
        graphTzoneOilMeasureValue.setText(String.format(getString(R.string.msg_measure_value_au), tzoneOilMeasVal));

        graphTzoneOilAverageValue.setPercent(tzoneOilAvgVal);
        graphTzoneOilAverageValue.setColor(R.color.light_cyan);
        graphTzoneOilAverageValue.setText(String.format(getString(R.string.msg_measure_value_au), tzoneOilAvgVal));

        graphUzoneOilMeasureValue.setPercent(uzoneOilMeasVal);
        graphUzoneOilMeasureValue.setColor(getOilColor(uzoneOilMeasVal));
        graphUzoneOilMeasureValue.setText(String.format(getString(R.string.msg_measure_value_au), uzoneOilMeasVal));

        graphUzoneOilAverageValue.setPercent(uzoneOilAvgVal);
        graphUzoneOilAverageValue.setColor(R.color.light_cyan);
        graphUzoneOilAverageValue.setText(String.format(getString(R.string.msg_measure_value_au), uzoneOilAvgVal));

        txtOilAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), sb));
    }

    /**
     * Shows a progress dialog, then posts hist_sn with the fixed item code "O" and region code
     * "F". The response handler fills measureData and the views.
     */
    public void loadMeasureResult(int histSn) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.put("hist_sn", histSn);
        params.put("meas_item_code", "O");
        params.put("meas_region_code", "F");

        ApiRequester.send(context, "/api/b2b/selectMeasureResult.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A result is used only when data is present, is not JSON null, and the fragment
                // is still attached, since getString and the views need a live host. A detached
                // fragment just dismisses the dialog and drops the response.
                if (response.has("data") && !response.isNull("data") && isAdded()) {
                    try {
                        // Errors from conversion or display, including missing or mistyped keys,
                        // are logged and turned into the retry alert. The finally block dismisses
                        // the dialog either way.
                        measureData = AppUtils.toMap(response.getJSONObject("data"));
                        displayMeasureResult(measureData);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        AppUtils.showAlert(Om04Fragment.this, getString(R.string.msg_error_occurred), retryClickListener);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    if (isAdded())
                        AppUtils.showAlert(Om04Fragment.this, getString(R.string.msg_error_occurred), retryClickListener);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                // Network or parse failures log the throwable; the alert is skipped when the
                // fragment is detached.
                Crashlytics.logException(throwable);
                if (isAdded())
                    AppUtils.showAlert(Om04Fragment.this, getString(R.string.msg_error_occurred), retryClickListener);
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.btn_care_method)
    public void openCareMethod() {
        // Does nothing until a result has been loaded, since the level codes come from it.
        if (AppUtils.isEmpty(measureData))
            return;
        Bundle args = new Bundle();
        // Item and region codes are the same fixed pair that loadMeasureResult sends.
        args.putString("MEAS_ITEM_CODE", "O");
        args.putString("MEAS_REGION_CODE", "F");
        args.putString("SEX_CODE", (String) measureData.get("sex_code"));
        args.putString("AGE_CODE", (String) measureData.get("age_code"));
        args.putString("SKIN_TYPE_NAME", skinTypeName);
        args.putString("TZONE_MOIS_LV_CODE", tzoneMoisLvCode);
        args.putString("UZONE_MOIS_LV_CODE", uzoneMoisLvCode);
        args.putString("TZONE_OIL_LV_CODE", tzoneOilLvCode);
        args.putString("UZONE_OIL_LV_CODE", uzoneOilLvCode);
        args.putString("SKIN_TYPE_CODE", skinTypeCode);

        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 192, args);
    }

    @OnClick(R.id.btn_recommended_product)
    public void openRecommendedProduct() {
        // Same guard as openCareMethod: skin type, age and sex all come from the loaded result.
        if (AppUtils.isEmpty(measureData))
            return;
        Bundle args = new Bundle();
        args.putString("SKIN_TYPE_CODE", skinTypeCode);
        args.putString("MEAS_REGION_CODE", "F");
        args.putString("AGE_CODE", (String) measureData.get("age_code"));
        args.putString("SEX_CODE", (String) measureData.get("sex_code"));
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 193, args);
    }

    @OnClick(R.id.btn_tzone_uzone_information)
    public void openTzoneUzoneInfo() {
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 115, null);
    }

    /**
     * Sends the image with ACTION_SEND. The subject is the local time in yyyy/MM/dd HH:mm:ss form,
     * then the localized subject text, then ".jpg".
     */
    private void shareImage(Uri uri) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("image/*");

        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        StringBuilder strSubject = new StringBuilder();
        strSubject.append(sdf.format(date)).append(getString(R.string.msg_email_subject_text)).append(".jpg");

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject.toString());
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(emailIntent);
    }

    /**
     * Returns false and asks for write access with request code 3 only when access is missing and
     * the fragment is attached; a snackbar on the root view explains the request. Every other case
     * returns true, and the capture goes ahead.
     */
    protected boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && isAdded()) {
            Snackbar.make(rootView, getString(R.string.msg_permission_write_storage), Snackbar.LENGTH_LONG).show();
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a moisture percentage to a color resource id: 0 to 22 very dry and 23 to 35 dry. The
     * third test is reached only above 35, so 36 to 54 is normal, and anything else, including
     * values above 54, is over moisture. For example, 30 gives dry, 40 gives normal and 60 gives
     * over moisture.
     */
    public int getMoistureColor(int value) {
        int color = 0;

        if (value >= 0 && value <= 22) { // Moisture : Very Dry
            color = R.color.moisture_very_dry;
        } else if (value >= 23 && value <= 35) { // Moisture : Dry
            color = R.color.moisture_dry;
        } else if (value >= 26 && value <= 54) { // Moisture : Normal
            color = R.color.moisture_normal;
        } else { // Moisture : Over Moisture
            color = R.color.moisture_over_moisture;
        }

        return color;
    }

    /**
     * Maps an oil value to a color resource id: 0 to 35 dry, 36 to 50 normal, and anything else
     * oily. For example, 42 gives normal and 51 gives oily.
     */
    public int getOilColor(int value) {
        int color = 0;

        if (value >= 0 && value <= 35) { // Oil : Dry
            color = R.color.oil_dry;
        } else if (value > 35 && value <= 50) { // Oil : Normal
            color = R.color.oil_normal;
        } else { // Oil : Oily
            color = R.color.oil_oily;
        }

        return color;
    }
}
