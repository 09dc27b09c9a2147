/*
 * Binds Ph06Fragment's five guide ImageViews by id, and each lookup must find its view. unbind
 * clears those fields, and a second call throws because the target is already gone.
 */
package com.melvetec.howskinbiz.ph;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Ph06Fragment_ViewBinding implements Unbinder {
  private Ph06Fragment target;

  public Ph06Fragment_ViewBinding(Ph06Fragment target, View source) {
    this.target = target;

    target.imgAcidGuide1 = Utils.findRequiredViewAsType(source, R.id.img_acid_guide1, "field 'imgAcidGuide1'", ImageView.class);
    target.imgAcidGuide2 = Utils.findRequiredViewAsType(source, R.id.img_acid_guide2, "field 'imgAcidGuide2'", ImageView.class);
    target.imgAcidGuide3 = Utils.findRequiredViewAsType(source, R.id.img_acid_guide3, "field 'imgAcidGuide3'", ImageView.class);
    target.imgAcidGuide4 = Utils.findRequiredViewAsType(source, R.id.img_acid_guide4, "field 'imgAcidGuide4'", ImageView.class);
    target.imgAcidGuide5 = Utils.findRequiredViewAsType(source, R.id.img_acid_guide5, "field 'imgAcidGuide5'", ImageView.class);
  }

  @Override
  public void unbind() {
    Ph06Fragment target = this.target;
    // A repeated unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAcidGuide1 = null;
    target.imgAcidGuide2 = null;
    target.imgAcidGuide3 = null;
    target.imgAcidGuide4 = null;
    target.imgAcidGuide5 = null;
  }
}
