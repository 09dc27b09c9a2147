/*
 * Binds the eight cosmetic-shop tip ImageView fields of Tp07Fragment to views found in the
 * inflated layout, and releases them afterward. ButterKnife.bind(this, rootView) creates this
 * object, which runs the lookups in the constructor. unbind nulls the fields and may be called
 * only once.
 */
package com.melvetec.howskinbiz.tp;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp07Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this null marks the bindings as already cleared.
   */
  private Tp07Fragment target;

  @UiThread
  public Tp07Fragment_ViewBinding(Tp07Fragment target, View source) {
    // Kept so unbind can reach the same fragment whose fields were set below.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not an
    // ImageView. The quoted field name appears in that error message.
    target.imgScenarioCosmeticShopTip1 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_1, "field 'imgScenarioCosmeticShopTip1'", ImageView.class);
    target.imgScenarioCosmeticShopTip2 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_2, "field 'imgScenarioCosmeticShopTip2'", ImageView.class);
    target.imgScenarioCosmeticShopTip3 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_3, "field 'imgScenarioCosmeticShopTip3'", ImageView.class);
    target.imgScenarioCosmeticShopTip4 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_4, "field 'imgScenarioCosmeticShopTip4'", ImageView.class);
    target.imgScenarioCosmeticShopTip5 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_5, "field 'imgScenarioCosmeticShopTip5'", ImageView.class);
    target.imgScenarioCosmeticShopTip6 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_6, "field 'imgScenarioCosmeticShopTip6'", ImageView.class);
    target.imgScenarioCosmeticShopTip7 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_7, "field 'imgScenarioCosmeticShopTip7'", ImageView.class);
    // All eight assignments must succeed before binding is complete; any failure aborts the
    // constructor.
    target.imgScenarioCosmeticShopTip8 = Utils.findRequiredViewAsType(source, R.id.img_scenario_cosmetic_shop_tip_8, "field 'imgScenarioCosmeticShopTip8'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp07Fragment target = this.target;
    // A second unbind reaches this throw because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so the bindings count as cleared from this point on.
    this.target = null;

    target.imgScenarioCosmeticShopTip1 = null;
    target.imgScenarioCosmeticShopTip2 = null;
    target.imgScenarioCosmeticShopTip3 = null;
    target.imgScenarioCosmeticShopTip4 = null;
    target.imgScenarioCosmeticShopTip5 = null;
    target.imgScenarioCosmeticShopTip6 = null;
    target.imgScenarioCosmeticShopTip7 = null;
    target.imgScenarioCosmeticShopTip8 = null;
  }
}
