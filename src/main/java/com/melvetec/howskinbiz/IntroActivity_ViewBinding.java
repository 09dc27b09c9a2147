/*
 * Assigns IntroActivity's bound view from the inflated layout and clears it again on unbind.
 */
package com.melvetec.howskinbiz;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    target.imgCompanyCi = Utils.findRequiredViewAsType(source, R.id.img_company_ci, "field 'imgCompanyCi'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCompanyCi = null;
  }
}
