/*
 * Binds the fragment's txt_tzone and txt_uzone text views into its fields when constructed, and
 * sets both fields back to null on unbind.
 */
package com.melvetec.howskinbiz.om;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Om06Fragment_ViewBinding implements Unbinder {
  private Om06Fragment target;

  public Om06Fragment_ViewBinding(Om06Fragment target, View source) {
    this.target = target;

    target.txtTzone = Utils.findRequiredViewAsType(source, R.id.txt_tzone, "field 'txtTzone'", TextView.class);
    target.txtUzone = Utils.findRequiredViewAsType(source, R.id.txt_uzone, "field 'txtUzone'", TextView.class);
  }

  @Override
  public void unbind() {
    Om06Fragment target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTzone = null;
    target.txtUzone = null;
  }
}
