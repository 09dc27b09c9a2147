/*
 * Links the seven calibration-tip ImageView fields of Tp06Fragment to views in its inflated
 * layout, and clears them later. The constructor runs inside ButterKnife.bind(this, rootView), and
 * unbind undoes that binding exactly once.
 */
package com.melvetec.howskinbiz.tp;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp06Fragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private Tp06Fragment target;

  @UiThread
  public Tp06Fragment_ViewBinding(Tp06Fragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not an ImageView, so a
    // layout mismatch fails at bind time.
    target.imgCalibrationTip1 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_1, "field 'imgCalibrationTip1'", ImageView.class);
    target.imgCalibrationTip2 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_2, "field 'imgCalibrationTip2'", ImageView.class);
    target.imgCalibrationTip3 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_3, "field 'imgCalibrationTip3'", ImageView.class);
    target.imgCalibrationTip4 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_4, "field 'imgCalibrationTip4'", ImageView.class);
    target.imgCalibrationTip5 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_5, "field 'imgCalibrationTip5'", ImageView.class);
    target.imgCalibrationTip6 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_6, "field 'imgCalibrationTip6'", ImageView.class);
    target.imgCalibrationTip7 = Utils.findRequiredViewAsType(source, R.id.img_calibration_tip_7, "field 'imgCalibrationTip7'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp06Fragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCalibrationTip1 = null;
    target.imgCalibrationTip2 = null;
    target.imgCalibrationTip3 = null;
    target.imgCalibrationTip4 = null;
    target.imgCalibrationTip5 = null;
    target.imgCalibrationTip6 = null;
    target.imgCalibrationTip7 = null;
  }
}
