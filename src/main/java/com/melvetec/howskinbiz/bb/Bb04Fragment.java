/*
 * Sends an inquiry typed by the user to the insertInquiry API. The send button first rejects empty
 * text with an alert, then shows a progress dialog and posts the text as contents. A result whose
 * count is 1 leads to a success dialog that cannot be cancelled, and its confirm button opens
 * screen 103. Any other count, a missing result, a parse error or a failed request closes the
 * dialog and shows the shared error alert.
 */
package com.melvetec.howskinbiz.bb;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class Bb04Fragment extends Fragment {
    private static final String TAG = "Bb04Fragment";

    private View rootView;
    private Context context;
    private ProgressDialog progressDialog;

    @BindView(R.id.edt_contents)
    AppCompatEditText edtContents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bb04_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        // The context and dialog are set each time the view is created, before any send can
        // happen.
        context = getContext();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_insert));
        return rootView;
    }

    @OnClick(R.id.btn_send)
    public void onClick() {
        // AppUtils.isEmpty decides what counts as empty; in that case an alert is shown and
        // nothing is sent.
        if (AppUtils.isEmpty(edtContents.getText().toString())) {
            AppUtils.showAlert(this, getString(R.string.hint_input_inquiry));
            return;
        }
        progressDialog.show();
        RequestParams params = new RequestParams();
        // The text is read again here, so the sent value matches what passed the check above.
        params.put("contents", edtContents.getText().toString());

        ApiRequester.send(context, "/api/b2b/insertInquiry.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")) {
                        Map<String, Object> results = AppUtils.toMap(response.getJSONObject("result"));
                        // If count is missing, unboxing it throws, and the catch shows the error
                        // alert instead.
                        if (((Integer) results.get("count")) == 1) { // 문의글이 등록된 경우
                            progressDialog.dismiss();
                            // The response can arrive after the fragment has left its activity;
                            // the dialog is built only while the fragment is still added.
                            if (Bb04Fragment.this.isAdded()) {
                                new AlertDialog.Builder(context)
                                        .setMessage(getString(R.string.msg_inquiry_insert_success))
                                        .setPositiveButton(context.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Because the dialog is not cancelable, confirm is
                                                // the only way to close it and move on to screen
                                                // 103.
                                                AppUtils.showFragment(Bb04Fragment.this.getActivity(), Bb04Fragment.this.getActivity().getSupportFragmentManager(), 103, null);
                                            }
                                        }).setCancelable(false).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showErrorAlert(Bb04Fragment.this);
                        }
                    } else {
                        progressDialog.dismiss();
                        AppUtils.showErrorAlert(Bb04Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Bb04Fragment.this);
                } finally {
                    // The dialog is dismissed on several branches above, so the finally block
                    // checks isShowing before dismissing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the failure, closes the dialog and shows the shared error alert; the typed
                // text stays in the field.
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                AppUtils.showErrorAlert(Bb04Fragment.this);
            }
        });
    }
}
