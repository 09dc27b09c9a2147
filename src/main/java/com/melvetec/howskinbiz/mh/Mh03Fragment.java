/*
 * Shows a paged, filterable list of one customer's measurement history records fetched from the
 * server. Filter taps on the region and item radio buttons and the two date pickers store codes or
 * date text, then call loadHistory with page 0, and that response replaces the list. The scroll
 * listener calls loadHistory with the next page number, and that response appends to the list.
 * loadHistory reads the filter fields on every call, so a filter must be stored before its request
 * is sent. The scroll listener and the response handler share m_moreData and nPage, which stop
 * paging once a page comes back short. Tapping a row opens a detail screen chosen from that row's
 * codes.
 */
package com.melvetec.howskinbiz.mh;

import cz.msebera.android.httpclient.Header;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mh03Fragment extends Fragment {
    private static final String TAG = "Mh03Fragment";

    @BindView(R.id.list_customer_history) ListView customerHistoryList;
    @BindView(R.id.txt_start_date) TextView txtStartDate;
    @BindView(R.id.txt_end_date) TextView txtEndDate;
    @BindView(R.id.radio_face) RadioButton radioFace;
    @BindView(R.id.radio_body) RadioButton radioBody;
    @BindView(R.id.radio_om) RadioButton radioOm;
    @BindView(R.id.radio_ph) RadioButton radioPh;
    @BindView(R.id.radio_measure_region_all) RadioButton radioMeasureRegionAll;
    @BindView(R.id.radio_measure_item_all) RadioButton radioMeasureItemAll;
    @BindView(R.id.txt_no_result) TextView txtNoResult;

    /**
     * Sent to the server unchanged, and an empty string means no filter on that field. The region
     * code is "F", "B" or "", and the item code is "O", "A" or "".
     */
    private String measureRegionCode = "";
    private String measureItemCode = "";

    private Context context;
    /**
     * Backs the adapter, which holds this same list. loadHistory changes the list in place, so the
     * adapter only sees changes after notifyDataSetChanged.
     */
    private List<Map<String, Object>> m_rows;
    private Mh03HistoryAdapter m_adapter;
    private ProgressDialog progressDialog;

    /**
     * Set from the CUSTOMER_SN argument and sent as customer_account_sn. It stays 0 when that
     * argument is absent.
     */
    private int m_SN;
    /**
     * Lets infinite scroll fetch another page. It is cleared as soon as a scroll-triggered request
     * starts, and a response sets it again only when it brings at least 20 rows.
     */
    private boolean m_moreData = true;
    /**
     * The page number last requested, sent to the server as START.
     */
    private int nPage = 0;
    /**
     * Keeps the inflated root across onCreateView calls, so inflation and view binding happen only
     * once per fragment instance.
     */
    private View m_view;

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        // true while the last row of the list is visible
        boolean isEnd = false;

        // Asks for the next page only when scrolling settles with the last row visible and more
        // data is expected. m_moreData is cleared right after the call, so later idle events
        // cannot request the same page again before the response decides whether more pages
        // remain.
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (m_moreData && isEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                nPage++;
                loadHistory(nPage);
                m_moreData = false;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: firstVisibleItem 15 plus visibleItemCount 5 against totalItemCount 20 gives
            // 20 >= 20, so isEnd becomes true. An empty list never counts as the end.
            boolean loadMore = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            isEnd = loadMore;
        }
    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Bundle bundle;
            // Item code "A" is checked before region. Such rows open screen 124 with item code,
            // region code, history serial and customer serial. Otherwise region "F" opens 113 and
            // any other row opens 114, both with only the history serial. The casts need hist_sn
            // to be an Integer in the row map.
            Map<String, Object> row = m_adapter.getItemMap(i);
            if ("A".equals(row.get("meas_item_code"))) {
                bundle = new Bundle();
                bundle.putString("WHERE", "isHistory");
                bundle.putString("MEASURE_ITEM_CODE", (String) row.get("meas_item_code"));
                bundle.putString("MEASURE_REGION_CODE", (String) row.get("meas_region_code"));
                bundle.putInt("HIST_SN", (int) row.get("hist_sn"));
                bundle.putInt("CUSTOMER_SN", m_SN);
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 124, bundle);
            } else if ("F".equals(row.get("meas_region_code"))) {
                bundle = new Bundle();
                bundle.putString("WHERE", "isHistory");
                bundle.putInt("HIST_SN", (int) row.get("hist_sn"));
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 113, bundle);
            } else {
                bundle = new Bundle();
                bundle.putString("WHERE", "isHistory");
                bundle.putInt("HIST_SN", (int) row.get("hist_sn"));
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 114, bundle);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (m_view == null) {
            m_view = inflater.inflate(R.layout.mh03_fragment, container, false);
            ButterKnife.bind(this, m_view);
        }

        // This runs on every call, including when the cached view is reused, so the listeners are
        // set again and the progress dialog is replaced by one tied to the current activity.
        context = getActivity();
        customerHistoryList.setOnScrollListener(onScrollListener);
        customerHistoryList.setOnItemClickListener(onItemClick);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        return m_view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CUSTOMER_SN")) m_SN = bundle.getInt("CUSTOMER_SN");
        }

        // A fresh list and adapter are built on every call. The radio buttons are then checked to
        // match the current codes, which keep their values if this fragment instance is reused,
        // and loadHistory(0) fetches the first page.
        m_rows = new ArrayList<>();
        m_adapter = new Mh03HistoryAdapter(this, m_rows);
        customerHistoryList.setAdapter(m_adapter);
        customerHistoryList.setEmptyView(txtNoResult);
        if ("F".equals(measureRegionCode)) radioFace.setChecked(true);
        else if ("B".equals(measureRegionCode)) radioBody.setChecked(true);
        else radioMeasureRegionAll.setChecked(true);
        if ("O".equals(measureItemCode)) radioOm.setChecked(true);
        else if ("A".equals(measureItemCode)) radioPh.setChecked(true);
        else radioMeasureItemAll.setChecked(true);

        loadHistory(0);
    }

    @OnClick({R.id.txt_start_date, R.id.txt_end_date})
    public void onDateClick(final View v) {
        // The picker always opens on today's date, whatever the field already shows.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                TextView v1 = (TextView) v;
                // Calendar months start at zero, so 1 is added: monthOfYear 0 is written as 1.
                // Parts are not zero-padded, and this text is later sent unchanged as the date
                // parameter.
                v1.setText(year + "." + (monthOfYear + 1) + "." + dayOfMonth);
                // Reloads only once both fields differ from their placeholder strings. Picking
                // just one date updates its text and sends no request.
                if (!txtStartDate.getText().equals(getString(R.string.msg_start_date)) && !txtEndDate.getText().equals(getString(R.string.msg_end_date))) {
                    nPage = 0;
                    loadHistory(nPage);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @OnClick({R.id.radio_face, R.id.radio_body})
    public void selectOnMeasureRegion(final View v) {
        switch (v.getId()) {
            case R.id.radio_face:
                measureRegionCode = "F";
                break;
            case R.id.radio_body:
                measureRegionCode = "B";
                break;
        }

        // Any filter change restarts at page 0, so the response replaces the rows instead of
        // appending to them.
        nPage = 0;
        loadHistory(nPage);
    }

    @OnClick({R.id.radio_om, R.id.radio_ph})
    public void selectOnMeasureItem(final View v) {
        switch (v.getId()) {
            case R.id.radio_om:
                measureItemCode = "O";
                break;
            case R.id.radio_ph:
                measureItemCode = "A";
                break;
        }

        nPage = 0;
        loadHistory(nPage);
    }

    @OnClick({R.id.radio_measure_region_all, R.id.radio_measure_item_all})
    public void selectOnMeasureAll(final View v) {
        // Each "all" button clears only its own code and leaves the other filter unchanged.
        switch (v.getId()) {
            case R.id.radio_measure_item_all:
                measureItemCode = "";
                break;
            case R.id.radio_measure_region_all:
                measureRegionCode = "";
                break;
        }

        nPage = 0;
        loadHistory(nPage);
    }

    /**
     * Shows the progress dialog, builds the request from the current filter fields and date texts,
     * and posts it. A START of 0 replaces the rows, and any other value appends to them.
     */
    private void loadHistory(final int START) {
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("meas_region_code", measureRegionCode);
        params.put("meas_item_code", measureItemCode);
        params.put("customer_account_sn", m_SN);

        String start_date = "";
        String end_date = "";
        // A field still showing its placeholder sends an empty date, which means no bound on that
        // side.
        if (!txtStartDate.getText().equals(getString(R.string.msg_start_date))) start_date = txtStartDate.getText().toString();
        if (!txtEndDate.getText().equals(getString(R.string.msg_end_date))) end_date = txtEndDate.getText().toString();
        params.put("start_date", start_date);
        params.put("end_date", end_date);

        params.put("START", START);

        ApiRequester.send(context, "/api/b2b/selectCustomerMeasureListHistory.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                try {
                    JSONArray jsonArray = res.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<Map<String, Object>> newData = AppUtils.toList(res.getJSONArray("data"));
                        if (newData.size() != 0) {
                            // A page of 20 or more rows means more may follow. For example, 20
                            // rows sets m_moreData to true and 7 rows sets it to false.
                            m_moreData = newData.size() >= 20 ? true : false;
                            if (START == 0) {
                                m_rows.clear();
                                m_rows.addAll(newData);
                            } else {
                                m_rows.addAll(newData);
                            }
                            m_adapter.notifyDataSetChanged();
                        }
                    } else {
                        // When data is empty or null on page 0, the list is cleared so the empty
                        // view appears. In every case paging stops.
                        if (START == 0) {
                            m_rows.clear();
                            m_adapter.notifyDataSetChanged();
                        }
                        m_moreData = false;
                    }
                } catch (Exception e) {
                    // Parse errors, including a response with no "data" array, are logged and
                    // shown as an error alert. The finally block dismisses the dialog on every
                    // success path.
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Mh03Fragment.this);
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // Rows stay as they were. After a scroll-triggered request, m_moreData remains
                // false, so later scrolling does not request another page.
                progressDialog.dismiss();
                Crashlytics.logException(t);
                AppUtils.showErrorAlert(Mh03Fragment.this);
            }
        });
    }
}
