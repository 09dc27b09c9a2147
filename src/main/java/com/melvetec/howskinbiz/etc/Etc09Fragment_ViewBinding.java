/*
 * Binds Etc09Fragment's description TextView from the root view by id and clears it on unbind,
 * throwing if unbind runs twice.
 */
package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc09Fragment_ViewBinding implements Unbinder {
  private Etc09Fragment target;

  public Etc09Fragment_ViewBinding(Etc09Fragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or it is not a TextView.
    target.txtProductDesc = Utils.findRequiredViewAsType(source, R.id.txt_product_description, "field 'txtProductDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    Etc09Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProductDesc = null;
  }
}
