/*
 * Binds a list of history records to rows of the mh01_list_history layout, reusing recycled row
 * views. Each record is a map from string keys to values. getView reads every field from the row's
 * map and sets every view on each call, so no value from a recycled row survives. The deleteMode
 * flag is set from outside through setDeleteMode and only decides whether each row's delete
 * checkbox is shown.
 */
package com.melvetec.howskinbiz.mh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.ViewFinder;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.List;
import java.util.Map;

class Mh01HistoryAdapter extends BaseAdapter {
    /**
     * Held as given, not copied, so outside changes to the list show up only when the list view
     * asks for rows again.
     */
    private List<Map<String, Object>> items;
    /**
     * Taken from the fragment's activity at construction, so the fragment must be attached then;
     * it is used to inflate rows and read strings.
     */
    private Context context;
    private boolean deleteMode = false;

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    Mh01HistoryAdapter(Mh01Fragment mh01Fragment, List<Map<String, Object>> list) {
        this.items = list;
        this.context = mh01Fragment.getActivity();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested from it.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when records are added or removed.
        return i;
    }

    public Map<String, Object> getItemMap(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Map<String, Object> map = items.get(position);

        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mh01_list_history, viewGroup, false);
        }

        ImageView customerImage = (ImageView) ViewFinder.findView(view, R.id.img_customer);

        TextView customerName = (TextView) ViewFinder.findView(view, R.id.txt_customer_name);
        TextView gender = (TextView) ViewFinder.findView(view, R.id.txt_gender);
        TextView ageCode = (TextView) ViewFinder.findView(view, R.id.txt_age);
        TextView measureRegion = (TextView) ViewFinder.findView(view, R.id.txt_measure_region);
        TextView measureItem = (TextView) ViewFinder.findView(view, R.id.txt_measure_item);
        TextView skinType = (TextView) ViewFinder.findView(view, R.id.txt_skin_type);
        TextView measureDatetime = (TextView) ViewFinder.findView(view, R.id.txt_measure_date);
        CheckBox deleteCheck = (CheckBox) ViewFinder.findView(view, R.id.btn_del_check);

        // The checkbox is shown in delete mode and hidden otherwise, so a recycled row never keeps
        // it shown after delete mode is turned off.
        if(deleteMode) {
            deleteCheck.setVisibility(View.VISIBLE);
        } else {
            deleteCheck.setVisibility(View.GONE);
        }

        // A customer_account_sn of -1 gets the guest icon; any other value, or one the isNotEmpty
        // check rejects, gets the customer icon. The check runs before the Integer cast and
        // unboxing.
        if(AppUtils.isNotEmpty(map.get("customer_account_sn")) && (Integer) map.get("customer_account_sn") == -1) {
            customerImage.setBackgroundResource(R.drawable.ic_guest);
        } else {
            customerImage.setBackgroundResource(R.drawable.ic_customer);
        }

        // Only an exact empty string gets the no-name label; any other value, null included, is
        // cast and shown as it is.
        if("".equals(map.get("user_name"))) {
            customerName.setText(context.getString(R.string.msg_no_name));
        } else {
            customerName.setText((String) map.get("user_name"));
        }

        // Sex code "F" shows female; any other value, including a missing one, shows male.
        gender.setText("F".equals((String) map.get("sex_code")) ? R.string.msg_female : R.string.msg_male);

        // Age codes "1" to "5" map to the 10s to 50s labels; any other code clears the text left by
        // whatever row this view last showed.
        if("1".equals(map.get("age_code"))) {
            ageCode.setText(R.string.msg_age_10);
        } else if("2".equals(map.get("age_code"))) {
            ageCode.setText(R.string.msg_age_20);
        } else if("3".equals(map.get("age_code"))) {
            ageCode.setText(R.string.msg_age_30);
        } else if("4".equals(map.get("age_code"))) {
            ageCode.setText(R.string.msg_age_40);
        } else if("5".equals(map.get("age_code"))) {
            ageCode.setText(R.string.msg_age_50);
        } else {
            ageCode.setText("");
        }

        measureRegion.setText("F".equals(map.get("meas_region_code")) ? R.string.msg_face : R.string.msg_body);
        measureItem.setText("O".equals(map.get("meas_item_code")) ? R.string.msg_item_code_om : R.string.msg_item_code_ph);
        skinType.setText((String) map.get("skin_type_name"));
        measureDatetime.setText((String) map.get("meas_datetime"));

        return view;
    }

    /**
     * Only stores the flag; rows already on screen change only when the list view calls getView
     * again, for example after notifyDataSetChanged.
     */
    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
    }
}
