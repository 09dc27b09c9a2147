/*
 * Shows one skin measurement result, for item code "O" and region code "B". The data comes either
 * from a map passed in the arguments under "map", or from the server by "HIST_SN" when "WHERE" is
 * present. showMeasureResult fills the text, wave and graph views and stores the skin type and
 * level codes. The care-method and recommended-product buttons then pass those codes to other
 * screens through AppUtils.showFragment. measureData is shared state: both buttons do nothing and
 * the add-customer menu item stays as the menu defines it until measureData is set. The options
 * menu also shares a JPEG capture of captureLayout.
 */
package com.melvetec.howskinbiz.om;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.lib.view.GraphView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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

public class Om05Fragment extends Fragment {

    private final String TAG = Om05Fragment.class.getSimpleName();

    @BindView(R.id.txt_skin_type)
    TextView txtSkinType;
    @BindView(R.id.txt_skin_type_desc)
    TextView txtSkinTypeDesc;
    /**
     * The moisture wave is bound to the wave_tzone_moisture id and the oil wave to
     * wave_uzone_moisture; Om05Fragment_ViewBinding uses the same ids.
     */
    @BindView(R.id.wave_tzone_moisture)
    WaveLoadingView waveMoisture;
    @BindView(R.id.wave_uzone_moisture)
    WaveLoadingView waveOil;
    @BindView(R.id.graph_moisture_measure_value)
    GraphView graphMoistureMeasureValue;
    @BindView(R.id.graph_moisture_average_value)
    GraphView graphMoistureAverageValue;
    @BindView(R.id.graph_oil_measure_value)
    GraphView graphOilMeasureValue;
    @BindView(R.id.graph_oil_average_value)
    GraphView graphOilAverageValue;
    @BindView(R.id.txt_moisture_average_value_desc)
    TextView txtMoistureAverageValueDesc;
    @BindView(R.id.txt_oil_average_value_desc)
    TextView txtOilAverageValueDesc;
    @BindView(R.id.capture_layout)
    LinearLayout captureLayout;
    @BindView(R.id.btn_recommended_product)
    Button btnProduct;

    /**
     * Refreshed on every onCreateView; used for the API call, preference lookups, colors and the
     * FileProvider uri.
     */
    private Context context;
    private View rootView;
    /**
     * Null until the argument map is read or the server response is converted; the menu handlers
     * and buttons check it before reading keys.
     */
    private Map<String, Object> measureData;
    private ProgressDialog progressDialog;

    private String skinTypeCode;
    private String skinTypeName;
    private String moistureLevelCode;
    private String oilLevelCode;

    /**
     * Decides what the alert button does. When true it opens screen 111, and when false it pops
     * the back stack. It starts true, so the alert shown for missing arguments also leads to
     * screen 111.
     */
    private boolean useMapData = true;

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (useMapData) {
                AppUtils.showFragment(getActivity(), getFragmentManager(), 111, null);
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree and its binding are reused when the view is created again. The
        // argument handling below still runs on every call, so the result is redrawn or fetched
        // again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om05_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        context = getContext();
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("map")) {
                useMapData = true;
                // The cast is unchecked; the serialized value must be a map whose keys and value
                // types match what showMeasureResult reads.
                measureData = (HashMap<String, Object>) bundle.getSerializable("map");
                showMeasureResult(measureData);
            } else if (bundle.containsKey("WHERE")) {
                useMapData = false;
                // Only the presence of "WHERE" is checked. Bundle.getInt returns 0 when "HIST_SN"
                // is absent, and that 0 is then sent as hist_sn.
                loadMeasureResult(bundle.getInt(("HIST_SN")));
            }
        } else {
            AppUtils.showAlert(this, getString(R.string.msg_cannot_calculate_measure_result), dialogClickListener);
        }

        // The product button shows only when the stored "COMPANY_PRODUCT_YN" value is exactly "Y";
        // a null or any other value hides it.
        if ("Y".equals(AppUtils.getString(context, "COMPANY_PRODUCT_YN"))) {
            btnProduct.setVisibility(View.VISIBLE);
        } else {
            btnProduct.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_om_ph, menu);
        // This menu is inflated only after showMeasureResult has called setHasOptionsMenu(true),
        // so for a server load it appears once data has arrived.
        MenuItem item = menu.findItem(R.id.menu_add);

        if (AppUtils.isNotEmpty(measureData)) {
            // The literal -1 is boxed to an Integer, so this matches only when the stored value is
            // an Integer equal to -1; a Long or a String "-1" leaves the item as defined.
            if (measureData.get("customer_account_sn").equals(-1)) {
                item.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_add) {
            // Name and sex code are copied when measureData is set; otherwise screen 132 opens
            // with an empty bundle.
            Bundle bundle = new Bundle();

            if (AppUtils.isNotEmpty(measureData)) {
                bundle.putString("NAME", (String) measureData.get("name"));
                bundle.putString("SEX_CODE", (String) measureData.get("sex_code"));
            }

            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 132, bundle);
        } else if (id == R.id.menu_mail) {
            // When permission is missing, the helper requests it and returns false, so nothing is
            // captured on this selection.
            if (checkWriteStoragePermission()) {
                captureLayout.setDrawingCacheEnabled(true);
                captureLayout.buildDrawingCache(true);
                // The bitmap has the layout's measured size, e.g. 1080 by 1600 pixels as ARGB_8888
                // takes about 6.9 MB, and captureLayout.draw paints the current on-screen content
                // into it.
                Bitmap bitmap = Bitmap.createBitmap(captureLayout.getMeasuredWidth(), captureLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                captureLayout.draw(canvas);

                try {
                    // Every share writes the same capture.jpg at the external storage root,
                    // replacing the previous capture, at JPEG quality 100.
                    FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/capture.jpg");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.msg_no_exist_capture_file, Toast.LENGTH_SHORT).show();
                    // Returning true here consumes the menu event, skipping the share and the
                    // super call.
                    return true;
                }

                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/capture.jpg";
                File file = new File(filePath);

                if (!file.exists()) {
                    Toast.makeText(getActivity(), R.string.msg_no_exist_capture_file, Toast.LENGTH_SHORT).show();
                }

                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // and the file's directory match a provider configuration in the app.
                Uri uri = FileProvider.getUriForFile(context, "com.melvetec.howskinbiz.fileprovider", file);
                shareCapture(uri); // 이메일 전송 메소드
                // The drawing cache enabled above is turned off again once the share intent has
                // been started.
                captureLayout.setDrawingCacheEnabled(false);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 피부측정 결과를 화면에 채운다.
     */
    public void showMeasureResult(Map<String, Object> resultMap) {
        // Turning the options menu on here ties the menu's appearance to a result being shown,
        // whichever path supplied it.
        setHasOptionsMenu(true);
        skinTypeCode = (String) resultMap.get("skin_type_code");
        skinTypeName = (String) resultMap.get("skin_type_name");
        moistureLevelCode = (String) resultMap.get("mois_lv_code");
        oilLevelCode = (String) resultMap.get("oil_lv_code");

        // Unboxing a missing key throws NullPointerException and a non-Integer value throws
        // ClassCastException; during a server load, those are caught and shown as an error alert.
        int moistureValue = (Integer) resultMap.get("body_mois_meas_val");
        int oilValue = (Integer) resultMap.get("body_oil_meas_val");
        int averageMoistureValue = (Integer) resultMap.get("body_mois_avg_val");
        int averageOilValue = (Integer) resultMap.get("body_oil_avg_val");

        // Any sex_code other than "F" gives the male text, and a missing sex_code throws.
        String sexText = getString(resultMap.get("sex_code").equals("F") ? R.string.msg_female : R.string.msg_male);
        String ageText;
        String code = (String) resultMap.get("age_code");

        // Codes "1" to "4" pick the 10s to 40s texts, and every other code falls back to the 50s
        // text; for example, "5" and "7" both give the 50s text.
        if (code.equals("1")) {
            ageText = getString(R.string.msg_age_10);
        } else if (code.equals("2")) {
            ageText = getString(R.string.msg_age_20);
        } else if (code.equals("3")) {
            ageText = getString(R.string.msg_age_30);
        } else if (code.equals("4")) {
            ageText = getString(R.string.msg_age_40);
        } else {
            ageText = getString(R.string.msg_age_50);
        }

        // 결과는 사용되지 않음
        StringBuilder builder = new StringBuilder();
        builder.append(ageText).append(" ").append(sexText).append(" ").append(getString(R.string.msg_body));

        txtSkinType.setText(skinTypeName);
        txtSkinTypeDesc.setText((String) resultMap.get("skin_type_desc"));

        waveMoisture.setTopTitle((String) resultMap.get("mois_lv_name"));
        waveMoisture.setCenterTitle(String.format(getString(R.string.msg_measure_value_percent), moistureValue));
        // The wave gets a resolved color from getMoistureColorRes; for example, 30 gives
        // moisture_dry. setProgressValue then sets the fill level to the same number.
        waveMoisture.setWaveColor(ContextCompat.getColor(context, getMoistureColorRes(moistureValue)));
        waveMoisture.setProgressValue(moistureValue);

        waveOil.setTopTitle((String) resultMap.get("oil_lv_name"));
        waveOil.setCenterTitle(String.format(getString(R.string.msg_measure_value_au), oilValue));
        waveOil.setWaveColor(ContextCompat.getColor(context, getOilColorRes(oilValue)));
        waveOil.setProgressValue(oilValue);

        graphMoistureMeasureValue.setPercent(moistureValue);
        // GraphView.setColor receives the resource id itself, while the wave above receives the
        // color resolved through ContextCompat.
        graphMoistureMeasureValue.setColor(getMoistureColorRes(moistureValue));
        graphMoistureMeasureValue.setText(String.format(getString(R.string.msg_measure_value_percent), moistureValue));

        graphMoistureAverageValue.setPercent(averageMoistureValue);
        // Average bars always use light_cyan, whatever their value.
        graphMoistureAverageValue.setColor(R.color.light_cyan);
        graphMoistureAverageValue.setText(String.format(getString(R.string.msg_measure_value_percent), averageMoistureValue));
        // Both average descriptions use the same age-and-sex phrase built above.
        txtMoistureAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), ageText + " " + sexText));

        graphOilMeasureValue.setPercent(oilValue);
        graphOilMeasureValue.setColor(getOilColorRes(oilValue));
        graphOilMeasureValue.setText(String.format(getString(R.string.msg_measure_value_au), oilValue));

        graphOilAverageValue.setPercent(averageOilValue);
        graphOilAverageValue.setColor(R.color.light_cyan);
        graphOilAverageValue.setText(String.format(getString(R.string.msg_measure_value_au), averageOilValue));
        txtOilAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), ageText + " " + sexText));
    }

    /**
     * 피부측정 결과를 불러온다.
     *
     * @param histSn 이력번호 일련번호
     */
    public void loadMeasureResult(int histSn) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.show();
        RequestParams parameters = new RequestParams();
        parameters.put("hist_sn", histSn);
        parameters.put("meas_item_code", "O");
        parameters.put("meas_region_code", "B");

        ApiRequester.send(context, "/api/b2b/selectMeasureResult.do", parameters, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only a present, non-null "data" object is converted. Conversion or display
                // errors are logged to Crashlytics and shown with dialogClickListener, which pops
                // the back stack because useMapData is false on this path.
                if (response.has("data") && !response.isNull("data")) {
                    try {
                        measureData = AppUtils.toMap(response.getJSONObject("data"));
                        showMeasureResult(measureData);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        AppUtils.showErrorAlert(Om05Fragment.this, dialogClickListener);
                    } finally {
                        // The finally block closes the dialog whether or not conversion succeeded.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // A response without usable data gets the same alert, and its dialog is closed
                    // here because no finally block covers this branch.
                    AppUtils.showErrorAlert(Om05Fragment.this, dialogClickListener);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only the JSONObject-body callbacks are overridden here. This alert passes no
                // click listener, and the dialog is dismissed without an isShowing check.
                Crashlytics.logException(throwable);
                AppUtils.showErrorAlert(Om05Fragment.this);
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.btn_care_method)
    public void openCareMethod() {
        // Does nothing until a result has been loaded; the codes passed below come from the latest
        // showMeasureResult call.
        if (AppUtils.isEmpty(measureData)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("MEAS_ITEM_CODE", "O");
        bundle.putString("MEAS_REGION_CODE", "B");
        bundle.putString("SEX_CODE", (String) measureData.get("sex_code"));
        bundle.putString("AGE_CODE", (String) measureData.get("age_code"));
        bundle.putString("SKIN_TYPE_NAME", skinTypeName);
        bundle.putString("MOIS_LV_CODE", moistureLevelCode);
        bundle.putString("OIL_LV_CODE", oilLevelCode);
        bundle.putString("SKIN_TYPE_CODE", skinTypeCode);
        // Screen 192 receives the fixed "O"/"B" codes together with the sex, age, skin type and
        // level values of the current result.
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 192, bundle);
    }

    @OnClick(R.id.btn_recommended_product)
    public void openRecommendedProduct() {
        // Does nothing until a result has been loaded; screen 193 receives only the skin type,
        // region, age and sex.
        if (AppUtils.isEmpty(measureData)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("SKIN_TYPE_CODE", skinTypeCode);
        bundle.putString("MEAS_REGION_CODE", "B");
        bundle.putString("AGE_CODE", (String) measureData.get("age_code"));
        bundle.putString("SEX_CODE", (String) measureData.get("sex_code"));
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 193, bundle);
    }

    /**
     * 요약 결과 시트를 이메일 서비스를 통해 공유한다.
     *
     * @param uri 공유하고자 하는 결과 파일 uri
     */
    private void shareCapture(Uri uri) {
        // The subject is the current local time, the localized subject text and ".jpg"; for
        // example, "2020/01/02 03:04:05" followed by the text. startActivity throws
        // ActivityNotFoundException when no app accepts ACTION_SEND for image data.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        Date notificationDate = new Date(date);
        String notificationText = sdf.format(notificationDate);

        String Subject = notificationText + getString(R.string.msg_email_subject_text) + ".jpg";

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(shareIntent);
    }

    protected boolean checkWriteStoragePermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only when permission is missing (and the fragment is added) does this explain and
        // request it, then return false; every other case returns true and the capture goes on.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED && isAdded()) {
            // The Snackbar is anchored to rootView, and request code 3 identifies this request in
            // the permission result callback.
            Snackbar.make(rootView, getString(R.string.msg_permission_write_storage), Snackbar.LENGTH_LONG).show();

            requestPermissions(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            return false;
        }

        return true;
    }

    /**
     * Maps a moisture value to a color resource. Values 0 to 22 give very dry and 23 to 35 give
     * dry. The third test only sees values above 35, so 36 to 54 give normal, and everything else,
     * including negatives and values above 54, gives over-moisture. Example: 22 gives very dry, 23
     * gives dry, 40 gives normal and 55 gives over-moisture.
     */
    public int getMoistureColorRes(int skinMoistureLevel) {
        int moistureColorRes;

        if (skinMoistureLevel >= 00 && skinMoistureLevel <= 22) { // 건조한 피부
            moistureColorRes = R.color.moisture_very_dry;
        } else if (skinMoistureLevel >= 23 && skinMoistureLevel <= 35) { // 약간 건조한 피부
            moistureColorRes = R.color.moisture_dry;
        } else if (skinMoistureLevel >= 26 && skinMoistureLevel <= 54) { // 보통 피부
            moistureColorRes = R.color.moisture_normal;
        } else { // 과다 수분(촉촉한 피부)
            moistureColorRes = R.color.moisture_over_moisture;
        }

        return moistureColorRes;
    }

    /**
     * Maps an oil value to a color resource: 0 to 35 gives oil_dry, 36 to 50 gives oil_normal, and
     * anything else, including negatives and values above 50, gives oil_oily. Example: 35 gives
     * dry, 36 gives normal and 51 gives oily.
     */
    public int getOilColorRes(int skinOilLevel) {
        int oilColorRes;

        if (skinOilLevel >= 00 && skinOilLevel <= 35) {
            oilColorRes = R.color.oil_dry;
        } else if (skinOilLevel > 35 && skinOilLevel <= 50) {
            oilColorRes = R.color.oil_normal;
        } else {
            oilColorRes = R.color.oil_oily;
        }

        return oilColorRes;
    }
}
