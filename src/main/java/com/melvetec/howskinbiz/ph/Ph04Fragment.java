/*
 * Displays one skin pH measurement, read either from a map passed in the arguments or fetched from
 * the server by history number and measure item code. The loaded map goes through showResult,
 * which fills the result text, the rotated arrow, two graphs (measured and average) and the fields
 * acidLevelCode, skinTypeName and measureRegionCode. The care-mode and product buttons read those
 * fields, so they have full data only after showResult has run. The options menu appears only
 * after a result is shown. From it the user can add a customer or mail a JPEG snapshot of the
 * result layout through a FileProvider URI.
 */
package com.melvetec.howskinbiz.ph;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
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
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Ph04Fragment extends Fragment {

    private static final String TAG = "Ph04Fragment";


    @BindView(R.id.btn_product)
    Button btnProduct;

    @BindView(R.id.txt_result)
    TextView txtResult;

    @BindView(R.id.img_acid_arrow)
    ImageView imgAcidArrow;

    @BindView(R.id.txt_skin_type)
    TextView txtSkinType;

    @BindView(R.id.txt_type)
    TextView txtSkinTypeGraph;

    @BindView(R.id.txt_acid_average_value_desc)
    TextView txtAverageValDesc;

    @BindView(R.id.graph_acid_measure_value)
    GraphView graphPhMeasureValue;

    @BindView(R.id.graph_acid_average_value)
    GraphView graphPhAverageValue;

    /**
     * The only view drawn into the JPEG that the mail action shares.
     */
    @BindView(R.id.main_contents)
    LinearLayout captureLayout;

    private View rootView;
    private Context context;
    /**
     * Holds the result, either from the "map" argument or from the server's "data" object. It
     * stays null until one of these arrives, and both buttons and the menu check it.
     */
    private Map<String, Object> resultMap;
    /**
     * Set only on the server-request path. When it is null, the result came from the arguments,
     * and this changes both where showResult takes the region code from and what the retry dialog
     * does.
     */
    private String where;
    private String measureItemCode;
    private String measureRegionCode;
    private String skinTypeName;
    /**
     * Filled from "skin_type_code" in showResult and sent as both the acid level and the skin type
     * code to the next screens.
     */
    private String acidLevelCode;

    private int histSn;
    /**
     * Created only on the request path, before requestMeasureResult runs, because that method and
     * its callbacks use it without a null check.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the fragment comes back from the back stack,
        // so binding happens only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ph04_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        context = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // A non-empty "map" argument wins. Only when it is absent does the fragment need all
            // five request keys before it asks the server. Arguments that match neither case lead
            // to no display and no request.
            if (bundle.containsKey("map")
                    && AppUtils.isNotEmpty(bundle.get("map"))) {

                // The map must arrive as a serializable HashMap; any other type fails this cast.
                resultMap = (HashMap) bundle.getSerializable("map");

                showResult(resultMap);

            } else if (bundle.containsKey("WHERE")
                    && bundle.containsKey("MEASURE_ITEM_CODE")
                    && bundle.containsKey("HIST_SN")
                    && bundle.containsKey("CUSTOMER_SN")
                    && bundle.containsKey("MEASURE_REGION_CODE")) {

                where = bundle.getString("WHERE");
                histSn = bundle.getInt("HIST_SN");
                measureItemCode = bundle.getString("MEASURE_ITEM_CODE");
                measureRegionCode = bundle.getString("MEASURE_REGION_CODE");

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.msg_loading));

                requestMeasureResult();
            }

        } else {

            // Only a missing argument bundle raises this alert.
            AppUtils.showAlert(this,
                    getString(R.string.msg_cannot_calculate_measure_result));
        }

        // A stored flag equal to exactly "Y" shows the product button. Any other value, including
        // none, hides it.
        if("Y".equals(AppUtils.getString(context, "COMPANY_PRODUCT_YN"))) {
            btnProduct.setVisibility(View.VISIBLE);
        } else {
            btnProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_om_ph, menu);
        MenuItem menuItemAdd = menu.findItem(R.id.menu_add);
        // The add item becomes visible only for a result whose customer_account_sn equals -1.
        // Because equals(-1) boxes -1 as an Integer, the stored value must be an Integer -1 to
        // match.
        if (AppUtils.isNotEmpty(resultMap)) {
            if (resultMap.containsKey("customer_account_sn")) {
                if (resultMap.get("customer_account_sn").equals(-1)) {
                    menuItemAdd.setVisible(true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_add) {
            Bundle bundle = new Bundle();

            if(AppUtils.isNotEmpty(resultMap)) {
                bundle.putString("NAME", (String) resultMap.get("name"));
                bundle.putString("SEX_CODE", (String) resultMap.get("sex_code"));
            }

            // Passes the name and sex code from the result so the next screen can start prefilled;
            // with no result the bundle is empty.
            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 132, bundle);

        } else if (id == R.id.menu_mail) {
            // Without the write permission, the method asks for it and does nothing else, so the
            // user has to tap mail again after granting it.
            if(checkStoragePermission()) {
                captureLayout.setDrawingCacheEnabled(true);
                captureLayout.buildDrawingCache(true);
                // The bitmap takes the layout's measured size, so the layout has to be laid out
                // already. Drawing onto the canvas then copies what is on screen.
                Bitmap captureImage = Bitmap.createBitmap(captureLayout.getMeasuredWidth(), captureLayout.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(captureImage);
                captureLayout.draw(canvas);

                try {
                    // Every capture overwrites the same file at the root of external storage, at
                    // full JPEG quality.
                    FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString()
                            + "/capture.jpg");
                    captureImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Toast.makeText(getActivity(), R.string.msg_no_exist_capture_file, Toast.LENGTH_SHORT).show();
                    // If the write fails, the error is logged, a toast is shown and the tap counts
                    // as handled, so no mail is sent.
                    return true;
                }

                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/capture.jpg";

                File captureFile = new File(filePath);
                if (!captureFile.exists()) {
                    Toast.makeText(getActivity(), R.string.msg_no_exist_capture_file, Toast.LENGTH_SHORT).show();
                }

                // The authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                sendEmail(FileProvider.getUriForFile(context, "com.melvetec.howskinbiz.fileprovider", captureFile));

                captureLayout.setDrawingCacheEnabled(false);
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /******************************* UI event listener *******************************/

    @OnClick(R.id.btn_acid_info)
    public void guidePhInfo() {
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 126, null);
    }

    @OnClick(R.id.btn_care_mode)
    public void skinCareMode() {

        if (AppUtils.isEmpty(resultMap)) {
            AppUtils.showErrorAlert(this);
            return;
        }

        // The check fails only when both age and sex codes are empty, so either one being present
        // is enough to continue.
        if(AppUtils.isEmpty(resultMap.get("age_code")) && AppUtils.isEmpty(resultMap.get("sex_code"))) {
            AppUtils.showErrorAlert(this);
            return;
        }

        Bundle bundle = new Bundle();
        // The measure item code is fixed here, not taken from measureItemCode.
        bundle.putString("MEAS_ITEM_CODE", "A");
        bundle.putString("MEAS_REGION_CODE", measureRegionCode);
        bundle.putString("AGE_CODE", (String) resultMap.get("age_code"));
        bundle.putString("SEX_CODE", (String) resultMap.get("sex_code"));
        bundle.putString("ACID_LV_CODE", acidLevelCode);
        bundle.putString("SKIN_TYPE_NAME", skinTypeName);
        bundle.putString("SKIN_TYPE_CODE", acidLevelCode);

        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 192, bundle);
    }


    @OnClick(R.id.btn_product)
    public void getByProduct() {

        if (AppUtils.isEmpty(resultMap)) {
            AppUtils.showErrorAlert(this);
            return;
        }

        // Uses the same guard as skinCareMode, then passes a smaller bundle.
        if(AppUtils.isEmpty(resultMap.get("age_code")) && AppUtils.isEmpty(resultMap.get("sex_code"))) {
            AppUtils.showErrorAlert(this);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("SKIN_TYPE_CODE", acidLevelCode);
        bundle.putString("MEAS_REGION_CODE", measureRegionCode);
        bundle.putString("AGE_CODE", (String) resultMap.get("age_code"));
        bundle.putString("SEX_CODE", (String) resultMap.get("sex_code"));
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 193, bundle);
    }

    /******************************* Private methods *******************************/

    private void showResult(Map<String, Object> resultMap) {

        // Turning on the options menu here keeps the add and mail items hidden until a result has
        // been shown.
        setHasOptionsMenu(true);

        skinTypeName = (String) resultMap.get("skin_type_name");
        // Values are stored as tenths of pH and must be Integer, or this cast throws. The raw
        // value, such as 55, becomes the graph percent, while 55 / 10 = 5.5 is the pH shown as
        // text.
        int acidVal = (int) resultMap.get("acid_meas_val");
        if (AppUtils.isNotEmpty(resultMap.get("acid_average_val"))) {
            int acidAverage = (int) resultMap.get("acid_average_val");
            String sex = (String) resultMap.get("sex_code");
            String age = (String) resultMap.get("age_code");
            String skinType = (String) resultMap.get("skin_type_name");

            // On the arguments path the region code comes from the result itself. On the request
            // path it was already set from the arguments and is kept.
            if (where == null) {
                measureRegionCode = (String) resultMap.get("meas_region_code");
            }

            acidLevelCode = (String) resultMap.get("skin_type_code");

            // 측정값 표시
            float phLevel = (float) acidVal / 10;
            float averageVal = (float) acidAverage / 10;
            // The arrow turns 24 degrees per pH unit starting at 60 for pH 1. For example, pH 5.5
            // gives (4.5 * 24) + 60 = 168 degrees.
            imgAcidArrow.setRotation(((phLevel - 1) * 24) + 60);
            txtResult.setText(String.format(getString(R.string.msg_measure_value_ph), phLevel));
            txtResult.setTextColor(getResources().getColor(getAcidColor(phLevel)));
            txtSkinType.setText(skinType);
            txtSkinTypeGraph.setText(skinType);

            StringBuilder title = new StringBuilder();
            String sexStr;
            if (sex.equals("F")) {
                sexStr = getString(R.string.msg_female);
            } else {
                sexStr = getString(R.string.msg_male);
            }

            // Age codes "1" to "5" add an age-band label. Any other code leaves only the sex label
            // in the title.
            if (age.equals("1")) {
                title.append(getString(R.string.msg_age_10));
            } else if (age.equals("2")) {
                title.append(getString(R.string.msg_age_20));
            } else if (age.equals("3")) {
                title.append(getString(R.string.msg_age_30));
            } else if (age.equals("4")) {
                title.append(getString(R.string.msg_age_40));
            } else if (age.equals("5")) {
                title.append(getString(R.string.msg_age_50));
            }

            title.append(" ").append(sexStr);

            // 평균값 표시
            txtAverageValDesc.setText(String.format(getString(R.string.msg_average_value_desc), title));

            // 그래프로 표현
            // 측정값
            graphPhMeasureValue.setPercent(acidVal);
            graphPhMeasureValue.setColor(getAcidColor(phLevel));
            graphPhMeasureValue.setText(String.format(getString(R.string.msg_measure_value_ph), phLevel));

            // 평균값
            graphPhAverageValue.setPercent(acidAverage);
            graphPhAverageValue.setColor(R.color.ph_average);
            graphPhAverageValue.setText(String.format(getString(R.string.msg_measure_value_ph), averageVal));

        } else {
            // A result with no average value counts as a failure and offers the retry dialog.
            AppUtils.showErrorAlert(this, retryClickListener);
        }
    }

    /**
     * If the result came from the arguments, confirming the dialog opens screen 121. If it was
     * requested from the server, it pops back to the screen that asked for it.
     */
    private DialogInterface.OnClickListener retryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (AppUtils.isEmpty(where)) {
                AppUtils.showFragment(getActivity(), getFragmentManager(), 121, null);
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Sends the captured image through ACTION_SEND. The subject is the current local time followed
     * by a string resource and ".jpg".
     */
    private void sendEmail(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        String nowDate = dateFormat.format(date);

        // 이메일 제목
        intent.putExtra(Intent.EXTRA_SUBJECT,
                nowDate + getString(R.string.msg_email_subject_text) + ".jpg");

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(intent);
    }

    /**
     * Returns true only when write access to external storage is already granted. Otherwise it
     * shows a snackbar, starts a permission request and returns false.
     */
    protected boolean checkStoragePermission() {
        if(ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(rootView, getString(R.string.msg_permission_write_storage), Snackbar.LENGTH_LONG).show();
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);

            return false;
        }

        return true;
    }


    /**
     * Maps a pH value to a color resource using upper-inclusive bands: (0, 4.4], (4.4, 5.8] and
     * (5.8, 7.5]. For example, 5.5 falls in the second band, while 7.6, 0 and negative values take
     * the final branch.
     */
    private int getAcidColor(float measureValue) {

        if (measureValue > 0 && measureValue <= 4.4F) {
            return R.color.ph_acidity;

        } else if (measureValue > 4.4F && measureValue <= 5.8F) {
            return R.color.ph_subacidity;

        } else if (measureValue > 5.8F && measureValue <= 7.5F) {
            return R.color.ph_alkalescent;

        } else {
            return R.color.ph_alkaline;

        }
    }

    /******************************* HTTP Response *******************************/

    // 측정 결과 조회
    private void requestMeasureResult() {
        // Posts hist_sn and meas_item_code, then hands the "data" object to showResult on the main
        // thread's callback.
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("hist_sn", histSn);
        params.put("meas_item_code", measureItemCode);

        ApiRequester.send(getContext(), "/api/b2b/selectMeasureResult.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {

                    // isAdded keeps showResult from running after the fragment has detached, since
                    // it needs resources and views.
                    if (response.has("data") && !response.isNull("data") && isAdded()) {
                        resultMap = AppUtils.toMap(response.getJSONObject("data"));
                        showResult(resultMap);

                    } else {
                        AppUtils.showErrorAlert(Ph04Fragment.this, retryClickListener);
                    }


                } catch (Exception e) {
                    // Any error while parsing or displaying, including a bad cast in showResult,
                    // is logged and offers retry.
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Ph04Fragment.this, retryClickListener);

                } finally {
                    // Runs on success and on a parse error alike, so the dialog always closes.
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                // A network or HTTP failure only closes the dialog and logs the error; the user
                // sees no message.
                progressDialog.dismiss();
                Crashlytics.logException(throwable);
            }
        });
    }
}
