/*
 * Fills Tp03Fragment's six ImageView fields from a root view and clears them on unbind. A missing
 * or wrongly typed view makes the constructor throw, and the class allows only one unbind.
 */
package com.melvetec.howskinbiz.tp;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp03Fragment_ViewBinding implements Unbinder {
  private Tp03Fragment target;

  public Tp03Fragment_ViewBinding(Tp03Fragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or not an
    // ImageView.
    target.imgAcidTip1 = Utils.findRequiredViewAsType(source, R.id.img_acid_tip_1, "field 'imgAcidTip1'", ImageView.class);
    target.imgAcidTip2 = Utils.findRequiredViewAsType(source, R.id.img_acid_tip_2, "field 'imgAcidTip2'", ImageView.class);
    target.imgAcidTip3 = Utils.findRequiredViewAsType(source, R.id.img_acid_tip_3, "field 'imgAcidTip3'", ImageView.class);
    target.imgAcidTip4 = Utils.findRequiredViewAsType(source, R.id.img_acid_tip_4, "field 'imgAcidTip4'", ImageView.class);
    target.imgAcidTip5 = Utils.findRequiredViewAsType(source, R.id.img_acid_tip_5, "field 'imgAcidTip5'", ImageView.class);
    target.imgAcidTip6 = Utils.findRequiredViewAsType(source, R.id.img_acid_tip_6, "field 'imgAcidTip6'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp03Fragment target = this.target;
    // Rejects a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's references to its bound views.
    target.imgAcidTip1 = null;
    target.imgAcidTip2 = null;
    target.imgAcidTip3 = null;
    target.imgAcidTip4 = null;
    target.imgAcidTip5 = null;
    target.imgAcidTip6 = null;
  }
}
