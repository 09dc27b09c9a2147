package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.melvetec.howskinbiz.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

/**
 * Copies the views from the layout into the fragment's fields.
 */
public class Etc01Fragment_ViewBinding implements Unbinder {
    private Etc01Fragment target;

    public Etc01Fragment_ViewBinding(Etc01Fragment target, View source) {
        this.target = target;

        // Each lookup is given the field name, which appears in the error if the view is missing
        // from the layout.
        target.txtDeviceScanResult = b_2.a(source, R.id.txt_device_scan_result, "field 'txtDeviceScanResult'", TextView.class);
        target.dotsProgressBar = b_2.a(source, R.id.dots_device_search, "field 'dotsProgressBar'", DilatingDotsProgressBar.class);
    }
}
