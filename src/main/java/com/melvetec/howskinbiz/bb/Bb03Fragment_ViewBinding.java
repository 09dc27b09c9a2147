/*
 * ButterKnife binding for Bb03Fragment. The constructor fills the inquiry list, the no-result text
 * and the count text from the inflated view, and routes taps on the inquire button to the
 * fragment's onClick. unbind nulls those fields and detaches the button listener. A missing or
 * wrongly typed view makes the constructor throw, naming the field or method.
 */
package com.melvetec.howskinbiz.bb;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Bb03Fragment_ViewBinding implements Unbinder {
    private Bb03Fragment target;

    private View inquireButton;

    public Bb03Fragment_ViewBinding(final Bb03Fragment target, View source) {
        this.target = target;

        target.listInquiry = Utils.findRequiredViewAsType(source, R.id.list_inquiry, "field 'listInquiry'", ListView.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
        target.txtInquiryCount = Utils.findRequiredViewAsType(source, R.id.txt_inquiry_count, "field 'txtInquiryCount'", TextView.class);

        inquireButton = Utils.findRequiredView(source, R.id.btn_inquire, "method 'onClick'");
        // The debouncing listener drops taps that arrive before the first has been handled.
        inquireButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        Bb03Fragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listInquiry = null;
        target.txtNoResult = null;
        target.txtInquiryCount = null;

        // Detaching the listener releases the anonymous class that holds the fragment.
        inquireButton.setOnClickListener(null);
        inquireButton = null;
    }
}
