/*
 * Looks up the two views Etc01Fragment marks with @BindView in the inflated layout and assigns
 * them to its fields; unbind sets them back to null.
 */
package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class Etc01Fragment_ViewBinding implements Unbinder {
    private Etc01Fragment target;

    public Etc01Fragment_ViewBinding(Etc01Fragment target, View source) {
        this.target = target;

        // The description text is used in the exception raised when the id is missing or the view
        // has another type.
        target.txtDeviceScanResult = Utils.findRequiredViewAsType(source, R.id.txt_device_scan_result, "field 'txtDeviceScanResult'", TextView.class);
        target.dotsProgressBar = Utils.findRequiredViewAsType(source, R.id.dots_device_search, "field 'dotsProgressBar'", DilatingDotsProgressBar.class);
    }

    @Override
    public void unbind() {
        Etc01Fragment target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDeviceScanResult = null;
        target.dotsProgressBar = null;
    }
}
