/*
 * Supplies the rows of a plain inquiry list. Each row shows the inquiry text and its creation
 * time, taken from the item map's "contents" and "created_datetime" entries.
 */
package com.melvetec.howskinbiz.bb;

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

class InquiryListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> items;

    InquiryListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null items list gives zero rows instead of throwing, so getItem and getView are not
        // asked for any position.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are, and only the two text fields are rewritten.
            // Any view state added later must also be set for every row, or stale values will
            // show.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.bb03_list, parent, false);
        }

        Map<String, Object> item = items.get(position);

        TextView txtInquiryContents = (TextView)ViewFinder.findView(convertView, R.id.txt_inquiry_contents);
        TextView txtCreatedDatetime = (TextView)ViewFinder.findView(convertView, R.id.txt_created_datetime);

        txtInquiryContents.setText((String) item.get("contents"));
        txtCreatedDatetime.setText((String) item.get("created_datetime"));

        return convertView;
    }
}
