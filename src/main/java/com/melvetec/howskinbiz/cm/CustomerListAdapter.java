/*
 * Supplies customer rows, each a map of server fields, to a list view, showing name, registration
 * date and "sex / birth year" per row. createFilter returns a Filter that narrows the rows by a
 * case-insensitive substring match on the name. The first filter run snapshots the displayed list
 * into allCustomers and every later run filters that snapshot. publishResults swaps the displayed
 * list and notifies observers.
 */
package com.melvetec.howskinbiz.cm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.ViewFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The displayed rows; the filter replaces this list, while allCustomers stays null until the
     * first filter run.
     */
    private List<Map<String, Object>> customers;
    private List<Map<String, Object>> allCustomers;

    /**
     * Resolved once in the constructor so getView does no resource lookup per row.
     */
    private String maleLabel;
    private String femaleLabel;

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    public CustomerListAdapter(Context context, List<Map<String, Object>> customers) {
        this.context = context;
        this.customers = customers;

        // 성별
        maleLabel = context.getString(R.string.msg_male);
        femaleLabel = context.getString(R.string.msg_female);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return customers != null ? customers.size() : 0;
    }

    /**
     * 고객 정보 얻기
     *
     * @param position 고객 리스트 위치
     * @return 고객 정보
     */
    public Map<String, Object> getCustomer(int position) {
        // Reads the displayed, possibly filtered list; an out-of-range position throws.
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;

        //
        // ListView 아이템 UI, 이벤트 설정
        //
        Map<String, Object> customer = getCustomer(position);
        // Reuses the recycled row when given one, so every text view is set on each call.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.cm01_list_customer, parent, false);
        } else {
            rootView = convertView;
        }

        // 고객 이름
        TextView txtName = (TextView) ViewFinder.findView(rootView, R.id.txt_name);

        // 고객 정보
        TextView txtSexAge = (TextView) ViewFinder.findView(rootView, R.id.txt_sex_age);

        TextView txtRegDate = (TextView) ViewFinder.findView(rootView, R.id.txt_registration_date);

        txtName.setText((String) customer.get("name"));
        txtRegDate.setText((String) customer.get("created_datetime"));

        StringBuilder stringBuilder = new StringBuilder();
        // Any sex_code other than "M", including a missing one, shows the female label.
        if ("M".equals(customer.get("sex_code"))) {
            stringBuilder.append(maleLabel);
        } else {
            stringBuilder.append(femaleLabel);
        }
        stringBuilder.append(" / ").append((String) customer.get("birth_year"));
        txtSexAge.setText(stringBuilder);

        return rootView;
    }

    /**
     * A plain factory method: the adapter does not implement Filterable, so callers must hold and
     * use the returned Filter themselves.
     */
    public Filter createFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List<Map<String, Object>> filteredArrayList = new ArrayList<>();

                // Built only once, from whatever list is displayed at the first run; later filters
                // never re-read customers.
                if (allCustomers == null) {
                    allCustomers = new ArrayList<>(customers); // saves the original data in allCustomers
                }

                // A null constraint restores the whole snapshot.
                if (constraint == null) {
                    results.count = allCustomers.size();
                    results.values = allCustomers;
                } else {
                    // We perform filtering operation
                    constraint = constraint.toString().toLowerCase();

                    int size = allCustomers.size();
                    for (int i=0; i<size; i++) {
                        String customerName = (String) allCustomers.get(i).get("name");
                        // Both sides are lowercased, so constraint "AB" matches a name "xaby"; a
                        // row without a name throws here.
                        if (customerName.toLowerCase().contains(constraint.toString())) {
                            filteredArrayList.add(allCustomers.get(i));
                        }

                        // Count and values are rewritten after each element, so after the loop
                        // they hold the full set of matches.
                        results.count = filteredArrayList.size();
                        results.values = filteredArrayList;
                    }
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list becomes the displayed one and notifyDataSetChanged redraws the
                // rows.
                customers = (List<Map<String, Object>>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
