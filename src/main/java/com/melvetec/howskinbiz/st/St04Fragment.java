/*
 * Shows a terms text loaded from the server. On each resume it reads the TERMS_CODE argument and
 * picks one of two endpoints. It shows a progress dialog while the request runs, then puts the
 * result's ctt_desc into the text view or shows an error alert.
 */
package com.melvetec.howskinbiz.st;

import cz.msebera.android.httpclient.Header;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class St04Fragment extends Fragment {

    private static final String TAG = "St04Fragment";
    @BindView(R.id.txt_terms)
    TextView txtTerms;

    private View rootView;
    private Context context;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated and bound only once and reused when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.st04_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        context = getActivity();
        // A new progress dialog is built on every onCreateView, so loadTerms always uses the one
        // for the current view.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTerms();
    }

    public void loadTerms() {
        final Bundle data = getArguments();
        // Without arguments or a TERMS_CODE entry, only the error alert is shown and no request is
        // sent.
        if (data == null || !data.containsKey("TERMS_CODE")) {
            AppUtils.showErrorAlert(St04Fragment.this);
            return;
        }

        String url;
        // Any value other than "terms", including null, selects the privacy policy endpoint.
        if ("terms".equals(data.getString("TERMS_CODE"))) {
            // 이용약관
            url = "/api/b2b/selectTermsOfMembership.do";
        } else {
            // 개인정보 처리방침
            url = "/api/b2b/selectPrivacyPolicy.do";
        }

        progressDialog.show();
        ApiRequester.send(context, url, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")) {
                        Map<String, Object> map = AppUtils.toMap(response.getJSONObject("result"));
                        // A ctt_desc that is not a String throws ClassCastException, which the
                        // catch below turns into an error alert.
                        txtTerms.setText((String) map.get("ctt_desc"));
                    } else {
                        AppUtils.showErrorAlert(St04Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(St04Fragment.this);
                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                AppUtils.showErrorAlert(St04Fragment.this);
            }
        });
    }
}
