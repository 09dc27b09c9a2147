/*
 * Links each of St05Fragment's eight view fields to its id inside the given root view. Unbind sets
 * all eight to null, so the fragment keeps no references to the old view hierarchy. A second
 * unbind throws IllegalStateException.
 */
package com.melvetec.howskinbiz.st;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melvetec.howskinbiz.R;

public class St05Fragment_ViewBinding implements Unbinder {
    private St05Fragment target;

    public St05Fragment_ViewBinding(St05Fragment target, View source) {
        this.target = target;

        // Each lookup needs the view to exist with the stated type. The quoted field name shows up
        // in the error message if it does not.
        target.progressCalibration = Utils.findRequiredViewAsType(source, R.id.calibration_progress, "field 'progressCalibration'", NumberProgressBar.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_calibration_title, "field 'txtTitle'", TextView.class);
        target.txtGuide = Utils.findRequiredViewAsType(source, R.id.txt_calibration_guide, "field 'txtGuide'", TextView.class);
        target.txtSubGuide = Utils.findRequiredViewAsType(source, R.id.txt_guide, "field 'txtSubGuide'", TextView.class);
        target.txtSubGuide1 = Utils.findRequiredViewAsType(source, R.id.txt_guide1, "field 'txtSubGuide1'", TextView.class);
        target.txtProgressTitle = Utils.findRequiredViewAsType(source, R.id.txt_progress_title, "field 'txtProgressTitle'", TextView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.progress_ly, "field 'layoutProgress'", LinearLayout.class);
        target.imgCalibration = Utils.findRequiredViewAsType(source, R.id.calibration_img, "field 'imgCalibration'", ImageView.class);
    }

    @Override
    public void unbind() {
        St05Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind finds it null and throws instead of
        // running twice.
        this.target = null;

        // Every field bound in the constructor is cleared here; a field added there must also be
        // added to this list.
        target.progressCalibration = null;
        target.txtTitle = null;
        target.txtGuide = null;
        target.txtSubGuide = null;
        target.txtSubGuide1 = null;
        target.txtProgressTitle = null;
        target.layoutProgress = null;
        target.imgCalibration = null;
    }
}
