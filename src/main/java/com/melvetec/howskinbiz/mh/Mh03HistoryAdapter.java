/*
 * Binds a customer's history records, each a map keyed by column name, to rows of the
 * mh03_list_history layout. Each row shows the measurement region, item, skin type and date.
 */
package com.melvetec.howskinbiz.mh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.ViewFinder;

import java.util.List;
import java.util.Map;

/**
 * Mh03 고객 히스토리 리스트 데이터 어댑터
 */
class Mh03HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    Mh03HistoryAdapter(Mh03Fragment mh03Fragment, List<Map<String, Object>> list) {
        this.items = list;
        this.context = mh03Fragment.getActivity();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Map<String, Object> getItemMap(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every text view is set on each call, so a recycled row never keeps text from the record
        // it showed before.
        Map<String, Object> map = items.get(position);

        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mh03_list_history, viewGroup, false);
        }

        TextView measureRegion = (TextView) ViewFinder.findView(view, R.id.txt_measure_region);
        TextView measureItemName = (TextView) ViewFinder.findView(view, R.id.txt_measure_item);
        TextView skinTypeName = (TextView) ViewFinder.findView(view, R.id.txt_skin_type);
        TextView measureDatetime = (TextView) ViewFinder.findView(view, R.id.txt_measure_date);

        // Region "F" shows the face label and anything else the body label. Item "O" shows the om
        // label and anything else the ph label.
        measureRegion.setText("F".equals(map.get("meas_region_code")) ? R.string.msg_face : R.string.msg_body);
        measureItemName.setText("O".equals(map.get("meas_item_code")) ? R.string.msg_item_code_om : R.string.msg_item_code_ph);
        measureDatetime.setText((String) map.get("meas_datetime"));
        skinTypeName.setText((String) map.get("skin_type_name"));

        return view;
    }

}
