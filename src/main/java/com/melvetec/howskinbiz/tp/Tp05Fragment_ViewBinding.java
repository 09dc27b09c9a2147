/*
 * Fills Tp05Fragment's three ImageView fields from a root view and clears them on unbind. A
 * missing or wrongly typed view makes the constructor throw, and unbind may run only once.
 */
package com.melvetec.howskinbiz.tp;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp05Fragment_ViewBinding implements Unbinder {
  private Tp05Fragment target;

  public Tp05Fragment_ViewBinding(Tp05Fragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view is not an
    // ImageView.
    target.imgConserveTip1 = Utils.findRequiredViewAsType(source, R.id.img_conserve_tip_1, "field 'imgConserveTip1'", ImageView.class);
    target.imgConserveTip2 = Utils.findRequiredViewAsType(source, R.id.img_conserve_tip_2, "field 'imgConserveTip2'", ImageView.class);
    target.imgConserveTip3 = Utils.findRequiredViewAsType(source, R.id.img_conserve_tip_3, "field 'imgConserveTip3'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tp05Fragment target = this.target;
    // Rejects a repeated unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's references to all three views.
    target.imgConserveTip1 = null;
    target.imgConserveTip2 = null;
    target.imgConserveTip3 = null;
  }
}
