/*
 * Assigns Ph02Fragment's steppers field from R.id.stepper_measure in the inflated view. unbind
 * clears that field, and throws if it is called again after the bindings are already cleared.
 */
package com.melvetec.howskinbiz.ph;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.steppers.SteppersView;

public class Ph02Fragment_ViewBinding implements Unbinder {
  private Ph02Fragment target;

  public Ph02Fragment_ViewBinding(Ph02Fragment target, View source) {
    this.target = target;

    target.steppers = Utils.findRequiredViewAsType(source, R.id.stepper_measure, "field 'steppers'", SteppersView.class);
  }

  @Override
  public void unbind() {
    Ph02Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings aleady cleared");
    this.target = null;

    target.steppers = null;
  }
}
