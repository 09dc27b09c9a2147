/*
 * Assigns six Ph03Fragment view fields from the inflated ph03 layout by id. Each lookup through
 * findRequiredViewAsType fails when its view is missing or has a different type, so the layout
 * must contain all six. unbind sets every field back to null and clears its own target reference
 * first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.melvetec.howskinbiz.ph;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.view.ArcProfileProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

public class Ph03Fragment_ViewBinding implements Unbinder {
  private Ph03Fragment target;

  public Ph03Fragment_ViewBinding(Ph03Fragment target, View source) {
    this.target = target;

    target.linearMeasuring = Utils.findRequiredViewAsType(source, R.id.linear_measuring, "field 'linearMeasuring'", LinearLayout.class);
    target.linearCalculate = Utils.findRequiredViewAsType(source, R.id.linear_calculate, "field 'linearCalculate'", LinearLayout.class);
    target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_measure, "field 'progressBar'", ArcProfileProgressBar.class);
    target.txtMeasureRegion = Utils.findRequiredViewAsType(source, R.id.txt_measure_region, "field 'txtMeasureRegion'", TextView.class);
    target.txtMeasureGuide = Utils.findRequiredViewAsType(source, R.id.txt_measure_guide, "field 'txtMeasureGuide'", TextView.class);
  }

  @Override
  public void unbind() {
    Ph03Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings aleady cleared");
    // Clearing the target before nulling the fields is what makes a repeated unbind throw on the
    // check above.
    this.target = null;

    target.linearMeasuring = null;
    target.linearCalculate = null;
    target.avLoading = null;
    target.progressBar = null;
    target.txtMeasureRegion = null;
    target.txtMeasureGuide = null;
  }
}
