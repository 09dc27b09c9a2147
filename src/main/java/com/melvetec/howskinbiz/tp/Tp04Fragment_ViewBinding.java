/*
 * Fills Tp04Fragment's two ImageView fields from a root view and clears them on unbind. Lookups
 * are required and type-checked, and a second unbind throws.
 */
package com.melvetec.howskinbiz.tp;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp04Fragment_ViewBinding implements Unbinder {
  private Tp04Fragment target;

  public Tp04Fragment_ViewBinding(Tp04Fragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view is not an
    // ImageView.
    target.imgCautionTip1 = Utils.findRequiredViewAsType(source, R.id.img_caution_tip_1, "field 'imgCautionTip1'", ImageView.class);
    target.imgCautionTip2 = Utils.findRequiredViewAsType(source, R.id.img_caution_tip_2, "field 'imgCautionTip2'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp04Fragment target = this.target;
    // A second unbind fails because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to both views.
    target.imgCautionTip1 = null;
    target.imgCautionTip2 = null;
  }
}
