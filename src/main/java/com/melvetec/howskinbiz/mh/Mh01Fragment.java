/*
 * Lists measurement history from the b2b measure result API, filtered by name, customer type and a
 * date range, and loads it page by page as the list scrolls. Every filter change resets page to 0
 * and calls loadHistory, whose response handler replaces the shared historyItems list on page 0,
 * appends to it on later pages and notifies the adapter. The page counter and hasMore flag are
 * shared between the scroll listener, which requests the next page, and the response handlers,
 * which decide whether more remains or step page back after a failure. Tapping a row opens a
 * detail fragment chosen from the row's measure item and region codes.
 */
package com.melvetec.howskinbiz.mh;

import cz.msebera.android.httpclient.Header;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mh01Fragment extends Fragment {

    private static final String TAG = "Mh01Fragment";

    private Context context;

    /**
     * Kept across view recreation so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View rootView;

    @BindView(R.id.spinner_history)
    Spinner spinnerCustomer;
    @BindView(R.id.edt_input_name)
    AppCompatEditText edtInputName;
    @BindView(R.id.txt_start_date)
    TextView txtStartDate;
    @BindView(R.id.txt_end_date)
    TextView txtEndDate;
    @BindView(R.id.list_history)
    ListView historyList;
    @BindView(R.id.txt_no_result)
    TextView txtNoResult;

    private Handler handler = new Handler();

    private List<Map<String, Object>> historyItems;
    private Mh01HistoryAdapter historyAdapter;
    /**
     * True while another page may exist; cleared before each next-page request so repeated idle
     * scroll events start only one, and set again from the response size.
     */
    private boolean hasMore = true;
    private int page = 0;
    /**
     * An empty string asks for all customer types; the spinner sets C or G.
     */
    private String customerTypeCode;

    private ProgressDialog progressDialog;

    /**
     * Latches true at the first non-empty text, so clearing the box afterwards still reloads,
     * while empty changes before any typing do not.
     */
    private boolean textEntered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mh01_fragment, container, false);
            setHasOptionsMenu(true);
            ButterKnife.bind(this, rootView);
        }

        // Listeners and the progress dialog are set up on every call, while binding happens only
        // with the first inflation.
        context = getActivity();

        historyList.setOnItemClickListener(this.itemClickListener);
        historyList.setOnScrollListener(this.scrollListener);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter wraps this exact list, so loadHistory edits it in place and calls
        // notifyDataSetChanged rather than replacing it.
        historyItems = new ArrayList<>();
        historyAdapter = new Mh01HistoryAdapter(this, historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setEmptyView(txtNoResult);

        spinnerCustomer.setSelection(0, false);
        spinnerCustomer.setOnItemSelectedListener(this.spinnerListener);

        customerTypeCode = "";

        txtStartDate.setText(getString(R.string.msg_start_date));
        txtEndDate.setText(getString(R.string.msg_end_date));

        loadHistory(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item turns the adapter's delete mode on.
        historyAdapter.setDeleteMode(true);
        return super.onOptionsItemSelected(item);
    }

    @OnTextChanged(R.id.edt_input_name)
    public void onTextChanged(CharSequence text) {

        if (AppUtils.isNotEmpty(text)) {
            textEntered = true;
        }

        if (textEntered) {

            // Debounce: drop the pending reload and schedule a new one a second later
            long currentTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - currentTime < 1000) {
                handler.removeMessages(0);
            }
            // The reload clears the customer type filter and restarts from page 0 with the current
            // text.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 0;
                    customerTypeCode = "";
                    loadHistory(page);
                }
            }, 1000);
        }
    }

    @OnClick({R.id.txt_start_date, R.id.txt_end_date})
    public void onDateClick(final View view) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // DatePicker months are 0-based, hence the + 1; fields are not zero-padded, so
                // month index 2 and day 5 give year.3.5.
                String date = year + "." + (month + 1) + "." + day;
                ((TextView) view).setText(date);

                // Reloads only once both ends hold a real date, i.e. neither view still shows its
                // placeholder text.
                if (!txtStartDate.getText().equals(getString(R.string.msg_start_date))
                        && !txtEndDate.getText().equals(getString(R.string.msg_end_date))) {
                    page = 0;
                    loadHistory(page);
                }
            }
        };
        // The picker opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), listener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void loadHistory(int page) {

        progressDialog.show();

        RequestParams requestParams = new RequestParams();
        requestParams.put("user_name", edtInputName.getText());
        requestParams.put("customer_type_code", customerTypeCode);
        // A date view still showing its placeholder sends an empty string.
        requestParams.put("start_date", txtStartDate.getText().equals(getString(R.string.msg_start_date)) ? "" : txtStartDate.getText().toString());
        requestParams.put("end_date", txtEndDate.getText().equals(getString(R.string.msg_end_date)) ? "" : txtEndDate.getText().toString());
        // START carries the page number, 0 for the first.
        requestParams.put("START", page);

        ApiRequester.send(context, "/api/b2b/selectMeasureResultList.do", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {

                    JSONArray data = response.getJSONArray("data");
                    // page here is the argument captured for this request, not the field, so a
                    // late response still knows which page it answers.
                    if (data == null || data.length() <= 0) {

                        if (page == 0) {
                            historyItems.clear();
                            historyAdapter.notifyDataSetChanged();
                        }
                        hasMore = false;

                    } else {

                        List<Map<String, Object>> results = AppUtils.toList(response.getJSONArray("data"));
                        if (results.size() != 0) {
                            // A full page of 20 rows means more may follow; 12 rows ends paging.
                            hasMore = results.size() >= 20;
                            if (page == 0) {
                                historyItems.clear();
                                historyItems.addAll(results);
                            } else {
                                historyItems.addAll(results);
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    // A missing or malformed data array lands here and is only logged, and the
                    // list keeps its old contents.
                    com.crashlytics.android.Crashlytics.logException(e);

                } finally {
                    // The dialog is dismissed after success and after any exception.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed next page is asked for again by the next scroll to the bottom.
                if (page > 0 && Mh01Fragment.this.page == page) {
                    // Steps back only when no newer request has moved the field on: if page 2
                    // fails while the field is still 2, the field becomes 1.
                    Mh01Fragment.this.page--;
                    hasMore = true;
                }
                progressDialog.dismiss();
                AppUtils.showErrorAlert(Mh01Fragment.this);
                com.crashlytics.android.Crashlytics.logException(throwable);
            }
        });
    }

    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 shows all types, 1 filters on C and any later position on G; each choice
            // restarts at page 0.
            if (position == 0) {
                page = 0;
                customerTypeCode = "";
                loadHistory(page);
            } else if (position == 1) {
                page = 0;
                customerTypeCode = "C";
                loadHistory(page);
            } else {
                page = 0;
                customerTypeCode = "G";
                loadHistory(page);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Map<String, Object> map = historyAdapter.getItemMap(position);

            // Rows with item code A open fragment 124 with the item and region codes; the others
            // open 113 for region F and 114 otherwise.
            if ("A".equals(map.get("meas_item_code"))) {
                Bundle bundle = new Bundle();
                bundle.putString("WHERE", "isHistory");
                bundle.putString("MEASURE_ITEM_CODE", (String) map.get("meas_item_code"));
                bundle.putString("MEASURE_REGION_CODE", (String) map.get("meas_region_code"));
                // hist_sn and customer_account_sn must be Integer values in the row map, as these
                // casts unbox them and throw otherwise.
                bundle.putInt("HIST_SN", (int) map.get("hist_sn"));
                bundle.putInt("CUSTOMER_SN", (int) map.get("customer_account_sn"));
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 124, bundle);

            } else {

                Bundle bundle = new Bundle();
                int fragmentId = "F".equals(map.get("meas_region_code")) ? 113 : 114;
                bundle.putString("WHERE", "isHistory");
                bundle.putInt("HIST_SN", (int) map.get("hist_sn"));
                bundle.putInt("CUSTOMER_SN", (int) map.get("customer_account_sn"));
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), fragmentId, bundle);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        boolean atBottom = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires once scrolling settles with the last row visible, and advances the page field
            // before the request goes out.
            if (hasMore && atBottom && scrollState == SCROLL_STATE_IDLE) {
                hasMore = false;
                loadHistory(++page);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // E.g. 20 rows with first visible 12 and 8 visible gives 12 + 8 >= 20, so the list is
            // at the bottom; an empty list never counts.
            atBottom = totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= totalItemCount);
        }
    };

}
