/*
 * Binds the required SteppersView with id stepper_measure into Om02Fragment.steppers on
 * construction, and unbind() clears that field. A second unbind() throws IllegalStateException
 * because the target is already cleared.
 */
package com.melvetec.howskinbiz.om;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.steppers.SteppersView;

public class Om02Fragment_ViewBinding implements Unbinder {
  private Om02Fragment target;

  public Om02Fragment_ViewBinding(Om02Fragment target, View source) {
    this.target = target;

    target.steppers = Utils.findRequiredViewAsType(source, R.id.stepper_measure, "field 'steppers'", SteppersView.class);
  }

  @Override
  public void unbind() {
    Om02Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.steppers = null;
  }
}
