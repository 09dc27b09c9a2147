/*
 * Requests the customer's measure history with every filter empty and a start index of 0. On
 * success it appends one GraphView per returned row to the graph layout, with each bar's percent
 * taken from value, which picks the field for the kind of measurement. A parse or cast error in
 * the reply, or a failed request, is logged to Crashlytics and shown as an error alert. Bars added
 * before a failing row stay on screen.
 */
package com.melvetec.howskinbiz.mh;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.lib.view.GraphView;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONObject;

/**
 * Mh02's graph tab: one bar for each measurement of the customer (CUSTOMER_SN), as long as its
 * measured value and labelled with its date and result.
 */
public class Mh04Fragment extends Fragment {

    /**
     * The container bars are appended to; set in onCreateView before the request goes out.
     */
    private LinearLayout graphLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mh04_fragment, container, false);
        graphLayout = view.findViewById(R.id.linear_graph);
        loadHistory();
        return view;
    }

    private void loadHistory() {
        RequestParams params = new RequestParams();
        // The arguments must hold CUSTOMER_SN; with no arguments at all this call throws.
        params.put("customer_account_sn", getArguments().getInt("CUSTOMER_SN"));
        params.put("meas_region_code", "");
        params.put("meas_item_code", "");
        params.put("start_date", "");
        params.put("end_date", "");
        params.put("START", 0);

        ApiRequester.send(getActivity(), "/api/b2b/selectCustomerMeasureListHistory.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Each bar is 36 dp tall, converted to pixels once for the whole list.
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, graphLayout.getResources().getDisplayMetrics());
                    for (Map<String, Object> row : AppUtils.toList(response.getJSONArray("data"))) {
                        GraphView graph = new GraphView(graphLayout.getContext());
                        graph.setPercent(value(row));
                        // Date and skin type name are separated by two spaces; a missing key
                        // prints as null.
                        graph.setText(row.get("meas_datetime") + "  " + row.get("skin_type_name"));
                        graphLayout.addView(graph, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Mh04Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                AppUtils.showErrorAlert(Mh04Fragment.this);
            }
        });
    }

    /** The record's measured value, as the result screens set their bars: pH x 10 (Ph04), the body moisture (Om05), the mean face moisture. */
    private static int value(Map<String, Object> row) {
        // The item code is checked before the region, so an A item uses the acid value whatever
        // its region.
        if ("A".equals(row.get("meas_item_code"))) {
            return (Integer) row.get("acid_meas_val");
        } else if ("F".equals(row.get("meas_region_code"))) {
            // An integer mean that drops the fraction: tzone 45 and uzone 52 give 97 / 2 = 48.
            return ((Integer) row.get("tzone_mois_meas_val") + (Integer) row.get("uzone_mois_meas_val")) / 2;
        }
        // Any other record is read as a body moisture value.
        return (Integer) row.get("body_mois_meas_val");
    }
}
