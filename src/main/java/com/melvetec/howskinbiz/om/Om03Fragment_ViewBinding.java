/*
 * Wires six views of the Om03Fragment layout into that fragment's fields and clears them again.
 * The constructor looks each view up by id under the given root and casts it to the field's type,
 * failing if one is absent. unbind nulls the same fields and may run only once per binding.
 */
package com.melvetec.howskinbiz.om;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.view.ArcProfileProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

public class Om03Fragment_ViewBinding implements Unbinder {
  private Om03Fragment target;

  public Om03Fragment_ViewBinding(Om03Fragment target, View source) {
    this.target = target;

    // Each lookup names its field in the error text, so a missing or wrongly typed view points
    // straight at the field that needed it.
    target.linearMeasuring = Utils.findRequiredViewAsType(source, R.id.linear_measuring, "field 'linearMeasuring'", LinearLayout.class);
    target.linearCalculate = Utils.findRequiredViewAsType(source, R.id.linear_calculate, "field 'linearCalculate'", LinearLayout.class);
    target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_measure, "field 'progressBar'", ArcProfileProgressBar.class);
    target.txtMeasureRegion = Utils.findRequiredViewAsType(source, R.id.txt_measure_region, "field 'txtMeasureRegion'", TextView.class);
    target.txtMeasureGuide = Utils.findRequiredViewAsType(source, R.id.txt_measure_guide, "field 'txtMeasureGuide'", TextView.class);
  }

  @Override
  public void unbind() {
    Om03Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails at the check above instead of
    // running again.
    this.target = null;

    target.linearMeasuring = null;
    target.linearCalculate = null;
    target.avLoading = null;
    target.progressBar = null;
    target.txtMeasureRegion = null;
    target.txtMeasureGuide = null;
  }
}
