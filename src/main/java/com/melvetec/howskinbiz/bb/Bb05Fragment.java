/*
 * Shows the detail of one inquiry. The view is inflated and bound once, and then every onResume
 * requests the record by the "inquiry_sn" argument and fills the text views from the reply. A
 * loading dialog covers the request and is dismissed on each outcome. Failures are logged to
 * Crashlytics and reported with an error alert. The answer section is revealed only when the
 * record is marked as answered.
 */
package com.melvetec.howskinbiz.bb;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class Bb05Fragment extends Fragment {
    private static final String TAG = "Bb05Fragment";
    private View rootView;
    private ProgressDialog progressDialog;

    @BindView(R.id.txt_inquiry_contents)
    TextView txtInquiryContents;
    @BindView(R.id.txt_created_datetime)
    TextView txtCreatedDatetime;
    @BindView(R.id.txt_answer)
    TextView txtAnswer;
    @BindView(R.id.txt_answer_datetime)
    TextView txtAnswerDatetime;
    @BindView(R.id.relative_answer)
    RelativeLayout relativeAnswer;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across onCreateView calls, so inflation and ButterKnife binding
        // happen only on the first call. Later calls reuse the views that are already bound.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bb05_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        // The dialog is rebuilt on each onCreateView, so loadInquiry, which runs from onResume
        // after the view exists, has a dialog to show.
        context = this.getContext();
        progressDialog= new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inquiry reloads on every resume, so coming back to this screen picks up an answer
        // posted in the meantime.
        loadInquiry();
    }

    /**
     * 문의하기 상세조회
     */
    public void loadInquiry() {
        progressDialog.show();

        // The fragment must be given an arguments bundle with an int "inquiry_sn". Bundle.getInt
        // returns 0 when the key is absent.
        Bundle bundle = this.getArguments();
        RequestParams requestParams = new RequestParams();
        requestParams.put("inquiry_sn", bundle.getInt("inquiry_sn"));
        ApiRequester.send(context, "/api/b2b/selectInquiryDetail.do", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply with no "result" entry is treated as an error.
                    if (response.has("result")) {
                        Map<String, Object> result = AppUtils.toMap(response.getJSONObject("result"));
                        showInquiry(result);
                    } else {
                        progressDialog.dismiss();
                        AppUtils.showErrorAlert(Bb05Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Bb05Fragment.this);
                } finally {
                    // The else branch may already have dismissed the dialog, so it is dismissed
                    // here only if it is still showing. This check also covers an exception thrown
                    // by showInquiry.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                Crashlytics.logException(e);
                progressDialog.dismiss();
                AppUtils.showErrorAlert(Bb05Fragment.this);
            }
        });
    }

    public void showInquiry(Map<String, Object> result){
        txtInquiryContents.setText((String) result.get("contents"));
        txtCreatedDatetime.setText((String) result.get("created_datetime"));

        // 답변이 되었으면
        if (result.get("answer_yn").equals("Y")) {
            relativeAnswer.setVisibility(View.VISIBLE);
            txtAnswerDatetime.setText((String) result.get("answer_datetime"));
            txtAnswer.setText((String) result.get("answer"));
        }

    }
}
