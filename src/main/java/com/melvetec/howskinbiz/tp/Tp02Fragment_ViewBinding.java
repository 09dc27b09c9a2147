/*
 * Fills Tp02Fragment's five ImageView fields from a root view and clears them again on unbind.
 * Each lookup is required and type-checked, so a missing or wrongly typed view fails at bind time
 * rather than later.
 */
package com.melvetec.howskinbiz.tp;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp02Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which relies on that to reject a second call.
   */
  private Tp02Fragment target;

  public Tp02Fragment_ViewBinding(Tp02Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // an ImageView, naming the field in the message.
    target.imgOilMoistureTip1 = Utils.findRequiredViewAsType(source, R.id.img_oil_moisture_tip_1, "field 'imgOilMoistureTip1'", ImageView.class);
    target.imgOilMoistureTip2 = Utils.findRequiredViewAsType(source, R.id.img_oil_moisture_tip_2, "field 'imgOilMoistureTip2'", ImageView.class);
    target.imgOilMoistureTip3 = Utils.findRequiredViewAsType(source, R.id.img_oil_moisture_tip_3, "field 'imgOilMoistureTip3'", ImageView.class);
    target.imgOilMoistureTip4 = Utils.findRequiredViewAsType(source, R.id.img_oil_moisture_tip_4, "field 'imgOilMoistureTip4'", ImageView.class);
    target.imgOilMoistureTip5 = Utils.findRequiredViewAsType(source, R.id.img_oil_moisture_tip_5, "field 'imgOilMoistureTip5'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp02Fragment target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.imgOilMoistureTip1 = null;
    target.imgOilMoistureTip2 = null;
    target.imgOilMoistureTip3 = null;
    target.imgOilMoistureTip4 = null;
    target.imgOilMoistureTip5 = null;
  }
}
