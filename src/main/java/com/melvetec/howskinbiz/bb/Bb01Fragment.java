/*
 * Loads notices from the selectNoticeList API into an expandable list, and shows a text view when
 * the list has no rows. Each onResume creates a progress dialog and requests rows from offset 0.
 * The response handler builds the adapter and its listeners on the first successful load; later
 * loads only notify the adapter. onPause drops the adapter, so the next resume builds a fresh one
 * from the new data. Every path closes the dialog, and errors are logged to Crashlytics and shown
 * with the shared error alert.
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
 * 고객센터 > 공지사항
 */
public class Bb01Fragment extends Fragment {
    private static final String TAG = "Bb01Fragment";

    private Context context;
    /**
     * The view is inflated and bound only once and then reused, so a view recreated for the same
     * fragment instance keeps the same widgets and ButterKnife bindings.
     */
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Null means the next successful load must create the adapter and attach it to the list
     * together with its listeners.
     */
    private NoticeListAdapter adapter;

    @BindView(R.id.list_notice)
    ExpandableListView noticeList;
    @BindView(R.id.txt_no_result)
    TextView txtNoResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bb01_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The context is taken from the activity on every resume, before the dialog and the
        // request that need it.
        context = getActivity();
        // A new dialog is made on each resume; loadNotices shows it straight away.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        loadNotices(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces the load on the next onResume to build a new adapter instead of only notifying
        // the old one.
        adapter = null;
    }

    /**
     * Shows the dialog, then sends START as the row offset; both callbacks close the dialog on
     * their own.
     */
    public void loadNotices(int start) {
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("START", start);

        ApiRequester.send(context, "/api/b2b/selectNoticeList.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // If the data array is missing, getJSONArray throws, and the catch below shows
                    // the error alert.
                    List<Map<String, Object>> data = AppUtils.toList(response.getJSONArray("data"));
                    if (adapter == null) {
                        adapter = new NoticeListAdapter(Bb01Fragment.this.getActivity(), data, noticeList);
                        noticeList.setAdapter(adapter);
                        // The list shows this text whenever the adapter reports no rows.
                        noticeList.setEmptyView(txtNoResult);
                        noticeList.setGroupIndicator(null); // 그룹 인디케이터 없애기
                        /* 스크롤 페이스 */
                        noticeList.setOnScrollListener(new AbsListView.OnScrollListener() {
                            boolean atEnd = false;
                            int totalCount = 0;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                if (atEnd) {
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // True once the last row is on screen. For example, first 10,
                                // visible 5 and total 15 give 10 + 5 >= 15. An empty list never
                                // counts as being at the end.
                                atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                                totalCount = totalItemCount;
                            }
                        });
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Bb01Fragment.this);
                } finally {
                    // Runs after both the normal path and the catch, so the dialog closes even
                    // when parsing fails.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the failure, closes the dialog and shows the shared error alert; the
                // request is not retried.
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                AppUtils.showErrorAlert(Bb01Fragment.this);
            }
        });
    }
}
