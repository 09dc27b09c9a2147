/*
 * Connects the ten skin-care-center tip ImageView fields of Tp08Fragment to the views in its
 * inflated layout, and disconnects them afterward. The constructor runs when
 * ButterKnife.bind(this, rootView) is called and fills every field. unbind sets each of them back
 * to null and can succeed only once.
 */
package com.melvetec.howskinbiz.tp;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp08Fragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how repeated unbinding is detected.
   */
  private Tp08Fragment target;

  @UiThread
  public Tp08Fragment_ViewBinding(Tp08Fragment target, View source) {
    // Stored so unbind can clear the same fragment's fields later.
    this.target = target;

    // findRequiredViewAsType throws if source lacks this id or the view is not an ImageView, so a
    // mismatched layout fails here rather than later in Picasso. The quoted field name is used in
    // that error.
    target.imgScenarioSkinCareCenterTip1 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_1, "field 'imgScenarioSkinCareCenterTip1'", ImageView.class);
    target.imgScenarioSkinCareCenterTip2 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_2, "field 'imgScenarioSkinCareCenterTip2'", ImageView.class);
    target.imgScenarioSkinCareCenterTip3 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_3, "field 'imgScenarioSkinCareCenterTip3'", ImageView.class);
    target.imgScenarioSkinCareCenterTip4 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_4, "field 'imgScenarioSkinCareCenterTip4'", ImageView.class);
    target.imgScenarioSkinCareCenterTip5 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_5, "field 'imgScenarioSkinCareCenterTip5'", ImageView.class);
    target.imgScenarioSkinCareCenterTip6 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_6, "field 'imgScenarioSkinCareCenterTip6'", ImageView.class);
    target.imgScenarioSkinCareCenterTip7 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_7, "field 'imgScenarioSkinCareCenterTip7'", ImageView.class);
    target.imgScenarioSkinCareCenterTip8 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_8, "field 'imgScenarioSkinCareCenterTip8'", ImageView.class);
    target.imgScenarioSkinCareCenterTip9 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_9, "field 'imgScenarioSkinCareCenterTip9'", ImageView.class);
    // The tenth lookup is the last; a new tip needs a matching line here and in unbind.
    target.imgScenarioSkinCareCenterTip10 = Utils.findRequiredViewAsType(source, R.id.img_scenario_skin_care_center_tip_10, "field 'imgScenarioSkinCareCenterTip10'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp08Fragment target = this.target;
    // Reached on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field resets, so the object counts as unbound even though the fragment's
    // fields are cleared afterward.
    this.target = null;

    // Clearing these drops the fragment's references to the layout's views.
    target.imgScenarioSkinCareCenterTip1 = null;
    target.imgScenarioSkinCareCenterTip2 = null;
    target.imgScenarioSkinCareCenterTip3 = null;
    target.imgScenarioSkinCareCenterTip4 = null;
    target.imgScenarioSkinCareCenterTip5 = null;
    target.imgScenarioSkinCareCenterTip6 = null;
    target.imgScenarioSkinCareCenterTip7 = null;
    target.imgScenarioSkinCareCenterTip8 = null;
    target.imgScenarioSkinCareCenterTip9 = null;
    target.imgScenarioSkinCareCenterTip10 = null;
  }
}
