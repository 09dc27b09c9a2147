/*
 * Binds Etc06Fragment's two ImageView fields from the root view by id and clears them on unbind.
 * Each lookup fails at bind time if the id is missing or is not an ImageView.
 */
package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc06Fragment_ViewBinding implements Unbinder {
  private Etc06Fragment target;

  public Etc06Fragment_ViewBinding(Etc06Fragment target, View source) {
    this.target = target;

    target.imgUvStepGuide = Utils.findRequiredViewAsType(source, R.id.img_uv_step_guide, "field 'imgUvStepGuide'", ImageView.class);
    target.imgUvSuncreamGuide = Utils.findRequiredViewAsType(source, R.id.img_uv_suncream_guide, "field 'imgUvSuncreamGuide'", ImageView.class);
  }

  @Override
  public void unbind() {
    Etc06Fragment target = this.target;
    // Calling unbind a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUvStepGuide = null;
    target.imgUvSuncreamGuide = null;
  }
}
