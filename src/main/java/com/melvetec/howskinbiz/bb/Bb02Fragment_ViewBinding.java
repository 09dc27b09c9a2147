/*
 * ButterKnife binding for Bb02Fragment. The constructor fills the list and no-result fields from
 * the inflated view, and routes taps on the inquire button to the fragment's onClick. unbind
 * undoes both. The button is kept in a field so that unbind can detach its listener.
 */
package com.melvetec.howskinbiz.bb;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Bb02Fragment_ViewBinding implements Unbinder {
    private Bb02Fragment target;

    private View inquireButton;

    public Bb02Fragment_ViewBinding(final Bb02Fragment target, View source) {
        this.target = target;

        target.faqList = Utils.findRequiredViewAsType(source, R.id.list_faq, "field 'faqList'", ExpandableListView.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);

        inquireButton = Utils.findRequiredView(source, R.id.btn_inquire, "method 'onClick'");
        // ButterKnife's debouncing listener ignores further taps until the main thread has handled
        // the first one, so a quick double tap calls onClick once.
        inquireButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        Bb02Fragment target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.faqList = null;
        target.txtNoResult = null;

        inquireButton.setOnClickListener(null);
        inquireButton = null;
    }
}
