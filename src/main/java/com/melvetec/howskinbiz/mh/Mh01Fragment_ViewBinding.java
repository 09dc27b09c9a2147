package com.melvetec.howskinbiz.mh;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.melvetec.howskinbiz.R;

/**
 * Binds the fragment's views and wires the name-field text watcher and both date-click handlers to
 * the fragment.
 */
public class Mh01Fragment_ViewBinding implements Unbinder {

    private Mh01Fragment target;

    private View edtInputNameView;
    private TextWatcher textWatcher;
    private View startDateView;
    private View endDateView;

    public Mh01Fragment_ViewBinding(final Mh01Fragment target, View source) {
        this.target = target;

        target.spinnerCustomer = b_2.a(source, R.id.spinner_history, "field 'spinnerCustomer'", Spinner.class);
        // The view lookup and the typed cast are separate steps so the same view can serve as both
        // the field and the listener target.
        View view = b_2.a(source, R.id.edt_input_name, "field 'edtInputName' and method 'onTextChanged'");
        target.edtInputName = b_2.b(view, R.id.edt_input_name, "field 'edtInputName'", AppCompatEditText.class);
        this.edtInputNameView = view;
        // Only onTextChanged is forwarded; every keystroke reaches the fragment's debounce.
        this.textWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) this.edtInputNameView).addTextChangedListener(this.textWatcher);

        view = b_2.a(source, R.id.txt_start_date, "field 'txtStartDate' and method 'onDateClick'");
        target.txtStartDate = b_2.b(view, R.id.txt_start_date, "field 'txtStartDate'", TextView.class);
        this.startDateView = view;
        // Start and end dates share onDateClick, which works out which field to update from the
        // clicked view.
        view.setOnClickListener(new a_2() {
            public void a(View view) {
                target.onDateClick(view);
            }
        });

        view = b_2.a(source, R.id.txt_end_date, "field 'txtEndDate' and method 'onDateClick'");
        target.txtEndDate = b_2.b(view, R.id.txt_end_date, "field 'txtEndDate'", TextView.class);
        this.endDateView = view;
        view.setOnClickListener(new a_2() {
            public void a(View view) {
                target.onDateClick(view);
            }
        });

        target.historyList = b_2.a(source, R.id.list_history, "field 'historyList'", ListView.class);
        target.txtNoResult = b_2.a(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    }
}
