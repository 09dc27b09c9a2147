/*
 * Shows a care method for a measured skin result passed in through the fragment arguments.
 * onCreateView sets the guide text, loads an image whose URL is built from the region, measurement
 * type and skin type code, and starts one server request whose answer fills the description text
 * later. Oil and moisture results use the face or body endpoint, and other results use the acid
 * endpoint, and both responses go to setCareDesc. Without arguments only an error alert is shown.
 * A stored company setting decides whether the product button is shown, and the button opens
 * fragment 193 with part of the arguments.
 */
package com.melvetec.howskinbiz.etc;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONObject;

public class Etc02Fragment extends Fragment {
    private static final String TAG = "Etc02Fragment";

    private View view;
    private Context context;

    @BindView(R.id.txt_care_method_guide)
    TextView txtCareMethodGuide;
    @BindView(R.id.txt_care_description)
    TextView txtCareDesc;
    @BindView(R.id.img_care_method)
    ImageView imgCareMethod;
    @BindView(R.id.btn_product)
    Button btnProduct;

    /**
     * Read from the arguments, then used in the image file name and passed to the product screen.
     */
    private String skinTypeCode;
    private Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only once, and later calls reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.etc02_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        context = getActivity();

        args = null;
        args = getArguments();
        if (args != null) {
            skinTypeCode = args.getString("SKIN_TYPE_CODE");

            txtCareMethodGuide.setText(String.format(getString(R.string.msg_care_desc), args.getString("SKIN_TYPE_NAME")));

            String measRegCode = args.getString("MEAS_REGION_CODE");
            // For example, MEAS_ITEM_CODE "O" with region "F" gives base +
            // "img_care_face_oil_moisture_" + skinTypeCode + ".png", and any region other than "F"
            // uses the body_ prefix.
            String imgUrl = AppUtils.getImageBaseUrl() + "img_care_";
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Only "O" takes the oil/moisture path, and any other value, null included, requests
            // the acid care method.
            if ("O".equals(args.getString("MEAS_ITEM_CODE"))) {
                requestOilMoistureCareMethod(args);

                if ("F".equals(measRegCode)) {
                    imgUrl += "face_oil_moisture_";
                } else {
                    imgUrl += "body_oil_moisture_";
                }
            } else {
                // The acid level code is sent as skin_type_code in this request.
                requestAcidCareMethod(args.getString("ACID_LV_CODE"), args.getString("MEAS_REGION_CODE"));

                if ("F".equals(measRegCode)) {
                    imgUrl += "face_acid_";
                } else {
                    imgUrl += "body_acid_";
                }
            }

            imgUrl += skinTypeCode + ".png";

            // On xlarge screens the image is scaled to two-thirds of the display width, so 1536 px
            // becomes 1024 px. A height of 0 lets Picasso keep the aspect ratio, and a failed load
            // shows img_load_error.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                int resizeW = metrics.widthPixels * 2 / 3;
                Picasso.get().load(imgUrl).resize(resizeW, 0).error(R.drawable.img_load_error).into(imgCareMethod);
            } else {
                Picasso.get().load(imgUrl).resize(metrics.widthPixels, 0).error(R.drawable.img_load_error).into(imgCareMethod);
            }
        } else {
            AppUtils.showErrorAlert(this);
        }

        // Only the exact value "Y" shows the button, and a missing or different value hides it.
        if ("Y".equals(AppUtils.getString(context, "COMPANY_PRODUCT_YN"))) {
            btnProduct.setVisibility(View.VISIBLE);
        } else {
            btnProduct.setVisibility(View.GONE);
        }

        return view;
    }

    @OnClick(R.id.btn_product)
    public void openRecommendProduct() {
        Bundle args = new Bundle();
        args.putString("SKIN_TYPE_CODE", skinTypeCode);
        args.putString("MEAS_REGION_CODE", this.args.getString("MEAS_REGION_CODE"));
        args.putString("SEX_CODE", this.args.getString("SEX_CODE"));
        args.putString("AGE_CODE", this.args.getString("AGE_CODE"));
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 193, args);
    }

    /**
     * Both care-method requests handle the response the same way: the data object becomes a map
     * whose care_method_desc string goes to setCareDesc. Any exception on the way, such as no data
     * object, shows the error alert and is logged.
     */
    private void requestAcidCareMethod(String acidLv, String measRegionCode) {
        RequestParams params = new RequestParams();
        params.put("skin_type_code", acidLv);
        params.put("meas_region_code", measRegionCode);
        // The company number is read as an int from stored app settings and sent with every
        // care-method request.
        params.put("company_sn", AppUtils.getInt(context, "COMPANY_SN"));

        ApiRequester.send(context, "/api/b2b/selectAcidCareMethod.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Map<String, Object> resultMap = AppUtils.toMap(response.getJSONObject("data"));

                    setCareDesc((String) resultMap.get("care_method_desc"));
                } catch (Exception e) {
                    AppUtils.showErrorAlert(Etc02Fragment.this);
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppUtils.showErrorAlert(Etc02Fragment.this);
                Crashlytics.logException(throwable);
            }
        });
    }

    /**
     * The face endpoint needs four T-zone and U-zone level codes, and the body endpoint needs two.
     */
    private void requestOilMoistureCareMethod(Bundle args) {
        RequestParams params = new RequestParams();
        String apiUrl;
        if ("F".equals(args.getString("MEAS_REGION_CODE"))) {
            apiUrl = "/api/b2b/selectFaceOilMoistureCareMethod.do";

            params.put("tzone_mois_lv_code", args.getString("TZONE_MOIS_LV_CODE"));
            params.put("uzone_mois_lv_code", args.getString("UZONE_MOIS_LV_CODE"));
            params.put("tzone_oil_lv_code", args.getString("TZONE_OIL_LV_CODE"));
            params.put("uzone_oil_lv_code", args.getString("UZONE_OIL_LV_CODE"));
        } else {
            apiUrl = "/api/b2b/selectBodyOilMoistureCareMethod.do";

            params.put("mois_lv_code", args.getString("MOIS_LV_CODE"));
            params.put("oil_lv_code", args.getString("OIL_LV_CODE"));
        }
        params.put("company_sn", AppUtils.getInt(context, "COMPANY_SN"));

        ApiRequester.send(context, apiUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Map<String, Object> resultMap = AppUtils.toMap(response.getJSONObject("data"));

                    setCareDesc((String) resultMap.get("care_method_desc"));
                } catch (Exception e) {
                    AppUtils.showErrorAlert(Etc02Fragment.this);
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppUtils.showErrorAlert(Etc02Fragment.this);
                Crashlytics.logException(throwable);
            }
        });
    }

    /**
     * Called from the request handlers once the description has arrived.
     */
    private void setCareDesc(String desc) {
        txtCareDesc.setText(desc);
    }
}
