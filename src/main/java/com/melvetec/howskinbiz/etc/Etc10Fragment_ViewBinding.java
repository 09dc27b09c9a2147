/*
 * Binds Etc10Fragment's ingredient TextView from the root view by id and clears it on unbind,
 * throwing if unbind runs twice.
 */
package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc10Fragment_ViewBinding implements Unbinder {
  private Etc10Fragment target;

  public Etc10Fragment_ViewBinding(Etc10Fragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view is not a TextView.
    target.txtProductIngredient = Utils.findRequiredViewAsType(source, R.id.txt_product_ingredient, "field 'txtProductIngredient'", TextView.class);
  }

  @Override
  public void unbind() {
    Etc10Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProductIngredient = null;
  }
}
