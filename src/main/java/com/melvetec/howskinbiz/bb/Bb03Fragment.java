/*
 * Lists inquiries from the selectInquiryList API and shows their count above the list. Tapping a
 * row opens screen 105 with that row's inquiry_sn. The dialog and context are set up in
 * onCreateView. Each onResume clears the adapter and reloads, so every return builds a new
 * adapter, empty view and click listener from a fresh response. The inquire button opens screen
 * 104, the same id the FAQ fragment uses. A missing data field, a parse error or a failed request
 * each close the dialog and show the shared error alert.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bb03Fragment extends Fragment {
    private static final String TAG = "Bb03Fragment";

    private View rootView;
    private Context context;
    private ProgressDialog progressDialog;
    private InquiryListAdapter adapter;

    @BindView(R.id.list_inquiry)
    ListView listInquiry;
    @BindView(R.id.txt_no_result)
    TextView txtNoResult;
    @BindView(R.id.txt_inquiry_count)
    TextView txtInquiryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bb03_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        context = getContext();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the adapter makes the load take the build branch, so the click listener
        // captures the new data list.
        adapter = null;
        loadInquiries();
    }

    @OnClick(R.id.btn_inquire)
    public void onClick() {
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 104, null);
    }

    public void loadInquiries() {
        progressDialog.show();
        // The request carries no parameters and no paging offset; all rows come back in one
        // response.
        ApiRequester.send(context, "/api/b2b/selectInquiryList.do", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("data")) {
                        final List<Map<String, Object>> data = AppUtils.toList(response.getJSONArray("data"));
                        // msg_count is a format string filled with the row count; for example, 3
                        // rows format it with 3.
                        txtInquiryCount.setText(String.format(getString(R.string.msg_count), data.size()));

                        if (adapter == null) {
                            adapter = new InquiryListAdapter(context, data);
                            listInquiry.setAdapter(adapter);
                            listInquiry.setEmptyView(txtNoResult);

                            // The listener captures data, so position indexes the same list the
                            // adapter was built from.
                            listInquiry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle args = new Bundle();
                                    // inquiry_sn is read as an Integer from the tapped row and
                                    // passed as the only argument to screen 105.
                                    args.putInt("inquiry_sn", (Integer) data.get(position).get("inquiry_sn"));
                                    AppUtils.showFragment(Bb03Fragment.this.getActivity(), Bb03Fragment.this.getActivity().getSupportFragmentManager(), 105, args);
                                }
                            });
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The dialog is dismissed here and again in finally, which is why the
                        // finally block checks isShowing first.
                        progressDialog.dismiss();
                        AppUtils.showErrorAlert(Bb03Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Bb03Fragment.this);
                } finally {
                    // Runs on every success path, including after the catch.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the failure, closes the dialog and shows the shared error alert; the count
                // text keeps its old value.
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                AppUtils.showErrorAlert(Bb03Fragment.this);
            }
        });
    }
}
