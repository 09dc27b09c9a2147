/*
 * Connects Ph04Fragment to its layout. The constructor looks up each view by id, stores it in the
 * fragment's fields and attaches debounced click listeners that call the fragment's three button
 * methods. unbind reverses this by clearing the fields and listeners. It works only once, because
 * a second call finds no target and throws.
 */
package com.melvetec.howskinbiz.ph;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.view.GraphView;

public class Ph04Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private Ph04Fragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewBtnProduct;

  private View viewBtnAcidInfo;

  private View viewBtnCareMode;

  public Ph04Fragment_ViewBinding(final Ph04Fragment target, View source) {
    this.target = target;

    View view;
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txt_result, "field 'txtResult'", TextView.class);
    target.txtSkinType = Utils.findRequiredViewAsType(source, R.id.txt_skin_type, "field 'txtSkinType'", TextView.class);
    target.txtSkinTypeGraph = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtSkinTypeGraph'", TextView.class);
    target.txtAverageValDesc = Utils.findRequiredViewAsType(source, R.id.txt_acid_average_value_desc, "field 'txtAverageValDesc'", TextView.class);
    target.imgAcidArrow = Utils.findRequiredViewAsType(source, R.id.img_acid_arrow, "field 'imgAcidArrow'", ImageView.class);
    target.graphPhMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_acid_measure_value, "field 'graphPhMeasureValue'", GraphView.class);
    target.graphPhAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_acid_average_value, "field 'graphPhAverageValue'", GraphView.class);
    target.captureLayout = Utils.findRequiredViewAsType(source, R.id.main_contents, "field 'captureLayout'", LinearLayout.class);
    // The product button is both a bound field and a click target, so it is looked up once, then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_product, "field 'btnProduct' and method 'getByProduct'");
    target.btnProduct = Utils.castView(view, R.id.btn_product, "field 'btnProduct'", Button.class);
    viewBtnProduct = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open two
    // fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getByProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_acid_info, "method 'guidePhInfo'");
    viewBtnAcidInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guidePhInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_care_mode, "method 'skinCareMode'");
    viewBtnCareMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skinCareMode();
      }
    });
  }

  @Override
  public void unbind() {
    Ph04Fragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtResult = null;
    target.txtSkinType = null;
    target.txtSkinTypeGraph = null;
    target.txtAverageValDesc = null;
    target.imgAcidArrow = null;
    target.graphPhMeasureValue = null;
    target.graphPhAverageValue = null;
    target.captureLayout = null;
    target.btnProduct = null;

    // Removing the listeners ends their references to the fragment.
    viewBtnProduct.setOnClickListener(null);
    viewBtnProduct = null;
    viewBtnAcidInfo.setOnClickListener(null);
    viewBtnAcidInfo = null;
    viewBtnCareMode.setOnClickListener(null);
    viewBtnCareMode = null;
  }
}
