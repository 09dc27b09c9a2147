/*
 * Links St04Fragment's txtTerms field to the txt_terms view inside the given root, and clears it
 * on unbind; a second unbind throws IllegalStateException.
 */
package com.melvetec.howskinbiz.st;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class St04Fragment_ViewBinding implements Unbinder {
    private St04Fragment target;

    public St04Fragment_ViewBinding(St04Fragment target, View source) {
        this.target = target;

        // The lookup fails if txt_terms is missing or is not a TextView.
        target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'txtTerms'", TextView.class);
    }

    @Override
    public void unbind() {
        St04Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTerms = null;
    }
}
