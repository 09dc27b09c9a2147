/*
 * Loads frequently asked questions from the selectFaqList API into an expandable list, and opens
 * the inquiry screen through the inquire button. The context is captured in onCreateView, which
 * runs before onResume. onResume makes a progress dialog and requests rows from offset 0. The
 * first successful response builds the adapter over a list the fragment also keeps in faqs. The
 * adapter is never cleared here, so each later resume refills that same list in place and notifies
 * the adapter. Every path closes the dialog, and errors are logged to Crashlytics and shown with
 * the shared error alert.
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
import android.widget.AbsListView;
import android.widget.ExpandableListView;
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 고객센터 > 자주하는 질문
 */
public class Bb02Fragment extends Fragment {
    private static final String TAG = "Bb02Fragment";

    private Context context;
    private View rootView;
    private ProgressDialog progressDialog;
    private FaqListAdapter adapter;
    /**
     * This is the same list object handed to the adapter on the first load; later loads replace
     * its contents, not the reference.
     */
    private List<Map<String, Object>> faqs;

    @BindView(R.id.list_faq)
    ExpandableListView faqList;
    @BindView(R.id.txt_no_result)
    TextView txtNoResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bb02_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        // Set on every view creation, so onResume and the request have a context to use.
        context = getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Each resume reloads from offset 0, so the list shows the first page again.
        loadFaqs(0);
    }

    @OnClick(R.id.btn_inquire)
    public void onClick() {
        // Opens screen id 104 through the shared fragment helper, with no arguments.
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 104, null);
    }

    public void loadFaqs(int start) {
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("START", start);

        ApiRequester.send(context, "/api/b2b/selectFaqList.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    /* 등록된 자주하는 질문이 없는 경우, data가 없는 것이 정상임 */
                    if (response.has("data") && !response.isNull("data")) {
                        List<Map<String, Object>> data = AppUtils.toList(response.getJSONArray("data"));
                        // Only the first load builds the adapter and listeners; later loads just
                        // put the new rows into its list and notify.
                        if (adapter == null) {
                            faqs = data;
                            adapter = new FaqListAdapter(Bb02Fragment.this.getActivity(), data, faqList);
                            faqList.setAdapter(adapter);
                            faqList.setEmptyView(txtNoResult);
                            faqList.setGroupIndicator(null); // 그룹 인디케이터 없애기
                            /* 스크롤 페이스 */
                            faqList.setOnScrollListener(new AbsListView.OnScrollListener() {
                                boolean atEnd = false;
                                int totalCount = 0;

                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    if (atEnd) {
                                    }
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // True once the last row is visible. For example, first 4,
                                    // visible 6 and total 10 give 4 + 6 >= 10. An empty list is
                                    // never at the end.
                                    atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                                    totalCount = totalItemCount;
                                }
                            });
                        } else {
                            // clear followed by addAll keeps the list's identity. For example, 12
                            // old rows and 8 new rows leave 8 rows in the same object.
                            faqs.clear();
                            faqs.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Bb02Fragment.this);
                } finally {
                    // Runs after a success, after an empty response and after the catch, so this
                    // callback never leaves the dialog open.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the failure, closes the dialog and shows the shared error alert; the
                // current rows stay on screen.
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                AppUtils.showErrorAlert(Bb02Fragment.this);
            }
        });
    }
}
