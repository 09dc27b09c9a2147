/*
 * Wires an Om05Fragment to its inflated layout. The constructor finds each required view by id,
 * assigns it to the fragment's field, and sets debounced click listeners on the
 * recommended-product and care-method buttons, which call openRecommendedProduct and
 * openCareMethod. unbind clears those fields and listeners and throws if called twice.
 * ButterKnife.bind in Om05Fragment.onCreateView creates this binding, so its ids must match both
 * the fragment's @BindView annotations and the om05_fragment layout.
 */
package com.melvetec.howskinbiz.om;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.lib.view.GraphView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Om05Fragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null marks the bindings as cleared.
   */
  private Om05Fragment target;

  private View recommendedProductView;

  private View careMethodView;

  public Om05Fragment_ViewBinding(final Om05Fragment target, View source) {
    this.target = target;

    View view;
    target.txtSkinType = Utils.findRequiredViewAsType(source, R.id.txt_skin_type, "field 'txtSkinType'", TextView.class);
    target.txtSkinTypeDesc = Utils.findRequiredViewAsType(source, R.id.txt_skin_type_desc, "field 'txtSkinTypeDesc'", TextView.class);
    // waveMoisture and waveOil come from the wave_tzone_moisture and wave_uzone_moisture ids, the
    // same ids the fragment's annotations declare.
    target.waveMoisture = Utils.findRequiredViewAsType(source, R.id.wave_tzone_moisture, "field 'waveMoisture'", WaveLoadingView.class);
    target.waveOil = Utils.findRequiredViewAsType(source, R.id.wave_uzone_moisture, "field 'waveOil'", WaveLoadingView.class);
    target.graphMoistureMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_moisture_measure_value, "field 'graphMoistureMeasureValue'", GraphView.class);
    target.graphMoistureAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_moisture_average_value, "field 'graphMoistureAverageValue'", GraphView.class);
    target.graphOilMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_oil_measure_value, "field 'graphOilMeasureValue'", GraphView.class);
    target.graphOilAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_oil_average_value, "field 'graphOilAverageValue'", GraphView.class);
    target.txtMoistureAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_moisture_average_value_desc, "field 'txtMoistureAverageValueDesc'", TextView.class);
    target.txtOilAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_oil_average_value_desc, "field 'txtOilAverageValueDesc'", TextView.class);
    // Here the layout id is capture_layout, while the Om04 binding looks up captureLayout; each
    // binding follows its own layout.
    target.captureLayout = Utils.findRequiredViewAsType(source, R.id.capture_layout, "field 'captureLayout'", LinearLayout.class);
    // One lookup serves both the btnProduct field and the click listener, and a missing view or a
    // non-Button throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btn_recommended_product, "field 'btnProduct' and method 'openRecommendedProduct'");
    target.btnProduct = Utils.castView(view, R.id.btn_recommended_product, "field 'btnProduct'", Button.class);
    recommendedProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRecommendedProduct();
      }
    });
    // The care-method button has no fragment field, so only its listener is kept for later
    // removal.
    view = Utils.findRequiredView(source, R.id.btn_care_method, "method 'openCareMethod'");
    careMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCareMethod();
      }
    });
  }

  @Override
  public void unbind() {
    Om05Fragment target = this.target;
    // Throws on a repeated call before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSkinType = null;
    target.txtSkinTypeDesc = null;
    target.waveMoisture = null;
    target.waveOil = null;
    target.graphMoistureMeasureValue = null;
    target.graphMoistureAverageValue = null;
    target.graphOilMeasureValue = null;
    target.graphOilAverageValue = null;
    target.txtMoistureAverageValueDesc = null;
    target.txtOilAverageValueDesc = null;
    target.captureLayout = null;
    target.btnProduct = null;

    // Detaching the listeners means a later tap cannot call into a fragment whose fields are
    // already null.
    recommendedProductView.setOnClickListener(null);
    recommendedProductView = null;
    careMethodView.setOnClickListener(null);
    careMethodView = null;
  }
}
