package com.melvetec.howskinbiz.ph;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.view.GraphView;

/**
 * Binds Ph04Fragment's views and click handlers to the inflated layout, and clears them again on
 * unbind.
 */
public class Ph04Fragment_ViewBinding implements Unbinder {
  private Ph04Fragment target;

  private View viewBtnProduct;

  private View viewBtnAcidInfo;

  private View viewBtnCareMode;

  public Ph04Fragment_ViewBinding(final Ph04Fragment target, View source) {
    this.target = target;

    View view;
    target.txtResult = b_2.a(source, R.id.txt_result, "field 'txtResult'", TextView.class);
    target.txtSkinType = b_2.a(source, R.id.txt_skin_type, "field 'txtSkinType'", TextView.class);
    target.txtSkinTypeGraph = b_2.a(source, R.id.txt_type, "field 'txtSkinTypeGraph'", TextView.class);
    target.txtAverageValDesc = b_2.a(source, R.id.txt_acid_average_value_desc, "field 'txtAverageValDesc'", TextView.class);
    target.imgAcidArrow = b_2.a(source, R.id.img_acid_arrow, "field 'imgAcidArrow'", ImageView.class);
    target.graphPhMeasureValue = b_2.a(source, R.id.graph_acid_measure_value, "field 'graphPhMeasureValue'", GraphView.class);
    target.graphPhAverageValue = b_2.a(source, R.id.graph_acid_average_value, "field 'graphPhAverageValue'", GraphView.class);
    target.captureLayout = b_2.a(source, R.id.main_contents, "field 'captureLayout'", LinearLayout.class);
    // The product button is both stored as a field and given a click handler, so the view is
    // looked up once and kept for removing the listener later.
    view = b_2.a(source, R.id.btn_product, "field 'btnProduct' and method 'getByProduct'");
    target.btnProduct = b_2.b(view, R.id.btn_product, "field 'btnProduct'", Button.class);
    viewBtnProduct = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.getByProduct();
      }
    });
    view = b_2.a(source, R.id.btn_acid_info, "method 'guidePhInfo'");
    viewBtnAcidInfo = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.guidePhInfo();
      }
    });
    view = b_2.a(source, R.id.btn_care_mode, "method 'skinCareMode'");
    viewBtnCareMode = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.skinCareMode();
      }
    });
  }

  @Override
  public void a() {
    Ph04Fragment target = this.target;
    // Unbinding twice is an error: the first call clears the target, so a second call finds it
    // null and throws.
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

    // Listeners are removed before the view references are dropped so the buttons no longer hold
    // the fragment.
    viewBtnProduct.setOnClickListener(null);
    viewBtnProduct = null;
    viewBtnAcidInfo.setOnClickListener(null);
    viewBtnAcidInfo = null;
    viewBtnCareMode.setOnClickListener(null);
    viewBtnCareMode = null;
  }
}
