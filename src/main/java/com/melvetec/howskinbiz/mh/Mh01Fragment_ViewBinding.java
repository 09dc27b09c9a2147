/*
 * Connects Mh01Fragment to its layout: looks up each bound view in the source view and writes it
 * into the fragment's fields, forwards text changes of the name box to onTextChanged and clicks on
 * both date views to onDateClick. unbind undoes all of it and can run only once, since it clears
 * target and throws on a second call.
 */
package com.melvetec.howskinbiz.mh;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Mh01Fragment_ViewBinding implements Unbinder {

    private Mh01Fragment target;

    private View edtInputNameView;
    private TextWatcher textWatcher;
    private View startDateView;
    private View endDateView;

    /**
     * Each lookup throws if the id is missing from source or the view has another type, naming the
     * field in the message.
     */
    public Mh01Fragment_ViewBinding(final Mh01Fragment target, View source) {
        this.target = target;

        target.spinnerCustomer = Utils.findRequiredViewAsType(source, R.id.spinner_history, "field 'spinnerCustomer'", Spinner.class);
        View view = Utils.findRequiredView(source, R.id.edt_input_name, "field 'edtInputName' and method 'onTextChanged'");
        target.edtInputName = Utils.castView(view, R.id.edt_input_name, "field 'edtInputName'", AppCompatEditText.class);
        this.edtInputNameView = view;
        // Only the new text reaches the fragment; start, before and count are dropped.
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

        view = Utils.findRequiredView(source, R.id.txt_start_date, "field 'txtStartDate' and method 'onDateClick'");
        target.txtStartDate = Utils.castView(view, R.id.txt_start_date, "field 'txtStartDate'", TextView.class);
        this.startDateView = view;
        // The debouncing listener drops a click that comes in before the previous one has been
        // handled, so one tap opens one date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onDateClick(view);
            }
        });

        // The end date view gets its own listener but the same handler; onDateClick writes into
        // whichever view was clicked.
        view = Utils.findRequiredView(source, R.id.txt_end_date, "field 'txtEndDate' and method 'onDateClick'");
        target.txtEndDate = Utils.castView(view, R.id.txt_end_date, "field 'txtEndDate'", TextView.class);
        this.endDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onDateClick(view);
            }
        });

        target.historyList = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'historyList'", ListView.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    }

    @Override
    public void unbind() {
        Mh01Fragment target = this.target;
        // Clearing target first makes a second unbind fail at once rather than touch nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerCustomer = null;
        target.edtInputName = null;
        target.txtStartDate = null;
        target.txtEndDate = null;
        target.historyList = null;
        target.txtNoResult = null;

        ((TextView) edtInputNameView).removeTextChangedListener(textWatcher);
        // The watcher is removed before its reference is dropped, as are the click listeners
        // below, so the views stop calling into the fragment.
        textWatcher = null;
        edtInputNameView = null;
        startDateView.setOnClickListener(null);
        startDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
    }
}
