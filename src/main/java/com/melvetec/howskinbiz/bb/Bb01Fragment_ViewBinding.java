/*
 * ButterKnife binding for Bb01Fragment. The constructor looks up the notice list and the no-result
 * text in the inflated view and writes them into the fragment's fields, and unbind sets those
 * fields back to null. findRequiredViewAsType throws, naming the field, if an id is missing or has
 * another type.
 */
package com.melvetec.howskinbiz.bb;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Bb01Fragment_ViewBinding implements Unbinder {
    private Bb01Fragment target;

    public Bb01Fragment_ViewBinding(Bb01Fragment target, View source) {
        this.target = target;

        target.noticeList = Utils.findRequiredViewAsType(source, R.id.list_notice, "field 'noticeList'", ExpandableListView.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    }

    @Override
    public void unbind() {
        Bb01Fragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noticeList = null;
        target.txtNoResult = null;
    }
}
