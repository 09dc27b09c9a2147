/*
 * Connects an Om04Fragment to its inflated layout. The constructor looks up each view by resource
 * id, stores it in the fragment's matching field, and attaches click listeners that call the
 * fragment's openRecommendedProduct, openCareMethod and openTzoneUzoneInfo methods. unbind
 * reverses that work and may run only once; a second call throws. After unbind the fragment's view
 * fields are null and the three buttons no longer call back. The three View fields keep the
 * clicked views only so that unbind can remove their listeners.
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

public class Om04Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind detects a repeated call.
   */
  private Om04Fragment target;

  /**
   * Kept only so unbind can detach its listener; the same view is also stored as the fragment's
   * btnProduct.
   */
  private View recommendedProductView;

  private View careMethodView;

  private View tzoneUzoneInfoView;

  public Om04Fragment_ViewBinding(final Om04Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing from source or the
    // view has another type, and the quoted description names the field in that message.
    target.txtSkinType = Utils.findRequiredViewAsType(source, R.id.txt_skin_type, "field 'txtSkinType'", TextView.class);
    target.txtSkinTypeDesc = Utils.findRequiredViewAsType(source, R.id.txt_skin_type_desc, "field 'txtSkinTypeDesc'", TextView.class);
    target.waveTzoneMoisture = Utils.findRequiredViewAsType(source, R.id.wave_tzone_moisture, "field 'waveTzoneMoisture'", WaveLoadingView.class);
    target.waveTzoneOil = Utils.findRequiredViewAsType(source, R.id.wave_tzone_oil, "field 'waveTzoneOil'", WaveLoadingView.class);
    target.waveUzoneMoisture = Utils.findRequiredViewAsType(source, R.id.wave_uzone_moisture, "field 'waveUzoneMoisture'", WaveLoadingView.class);
    target.waveUzoneOil = Utils.findRequiredViewAsType(source, R.id.wave_uzone_oil, "field 'waveUzoneOil'", WaveLoadingView.class);
    target.graphTzoneMoistureMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_moisture_measure_value, "field 'graphTzoneMoistureMeasureValue'", GraphView.class);
    target.graphTzoneMoistureAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_moisture_average_value, "field 'graphTzoneMoistureAverageValue'", GraphView.class);
    target.graphUzoneMoistureMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_moisture_measure_value, "field 'graphUzoneMoistureMeasureValue'", GraphView.class);
    target.graphUzoneMoistureAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_moisture_average_value, "field 'graphUzoneMoistureAverageValue'", GraphView.class);
    target.graphTzoneOilMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_oil_measure_value, "field 'graphTzoneOilMeasureValue'", GraphView.class);
    target.graphTzoneOilAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_oil_average_value, "field 'graphTzoneOilAverageValue'", GraphView.class);
    target.graphUzoneOilMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_oil_measure_value, "field 'graphUzoneOilMeasureValue'", GraphView.class);
    target.graphUzoneOilAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_oil_average_value, "field 'graphUzoneOilAverageValue'", GraphView.class);
    target.txtMoistureAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_moisture_average_value_desc, "field 'txtMoistureAverageValueDesc'", TextView.class);
    target.txtOilAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_oil_average_value_desc, "field 'txtOilAverageValueDesc'", TextView.class);
    target.captureLayout = Utils.findRequiredViewAsType(source, R.id.captureLayout, "field 'captureLayout'", LinearLayout.class);
    // The recommended-product button is found once and used twice: it is cast into btnProduct and
    // also given the click listener, so its description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_recommended_product, "field 'btnProduct' and method 'openRecommendedProduct'");
    target.btnProduct = Utils.castView(view, R.id.btn_recommended_product, "field 'btnProduct'", Button.class);
    recommendedProductView = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread has run the reset it
    // posts after the first one, so a quick double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRecommendedProduct();
      }
    });
    // The care-method and T-zone/U-zone buttons have no fragment field; only their click listeners
    // are bound.
    view = Utils.findRequiredView(source, R.id.btn_care_method, "method 'openCareMethod'");
    careMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCareMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tzone_uzone_information, "method 'openTzoneUzoneInfo'");
    tzoneUzoneInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTzoneUzoneInfo();
      }
    });
  }

  @Override
  public void unbind() {
    Om04Fragment target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding views after its layout is gone, and
    // fragment code that reads them afterwards sees null.
    target.txtSkinType = null;
    target.txtSkinTypeDesc = null;
    target.waveTzoneMoisture = null;
    target.waveTzoneOil = null;
    target.waveUzoneMoisture = null;
    target.waveUzoneOil = null;
    target.graphTzoneMoistureMeasureValue = null;
    target.graphTzoneMoistureAverageValue = null;
    target.graphUzoneMoistureMeasureValue = null;
    target.graphUzoneMoistureAverageValue = null;
    target.graphTzoneOilMeasureValue = null;
    target.graphTzoneOilAverageValue = null;
    target.graphUzoneOilMeasureValue = null;
    target.graphUzoneOilAverageValue = null;
    target.txtMoistureAverageValueDesc = null;
    target.txtOilAverageValueDesc = null;
    target.captureLayout = null;
    target.btnProduct = null;

    // Removing the listeners drops the view-to-fragment reference that the anonymous listeners
    // hold through target.
    recommendedProductView.setOnClickListener(null);
    recommendedProductView = null;
    careMethodView.setOnClickListener(null);
    careMethodView = null;
    tzoneUzoneInfoView.setOnClickListener(null);
    tzoneUzoneInfoView = null;
  }
}
