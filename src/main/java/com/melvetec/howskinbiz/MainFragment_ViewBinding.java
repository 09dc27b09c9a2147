/*
 * Wires MainFragment to its inflated layout. The constructor looks up each required view by id and
 * stores the text and image views into the fragment's fields. It also sets debounced click
 * listeners that forward to onUvDetailClick or onClick. The clickable views are kept in fields so
 * unbind can detach their listeners later. unbind nulls the fragment's view fields and this
 * object's own references, and a second call throws IllegalStateException.
 */
package com.melvetec.howskinbiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private MainFragment target;

  private View viewUvDetail;

  private View viewOilMoisture;

  private View viewHistory;

  private View viewPh;

  private View viewCustomerManagement;

  /**
   * Each Utils lookup takes a description string that names the field or method being bound to
   * that view id.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent from the layout or the view
    // has another type.
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txt_current_time, "field 'txtCurrentTime'", TextView.class);
    target.txtProvince = Utils.findRequiredViewAsType(source, R.id.txt_province, "field 'txtProvince'", TextView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txt_temperature, "field 'txtTemperature'", TextView.class);
    target.txtHumidity = Utils.findRequiredViewAsType(source, R.id.txt_humidity, "field 'txtHumidity'", TextView.class);
    target.txtUv = Utils.findRequiredViewAsType(source, R.id.txt_uv, "field 'txtUv'", TextView.class);
    target.txtUvExplain = Utils.findRequiredViewAsType(source, R.id.txt_uv_explain, "field 'txtUvExplain'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_uv_detail, "method 'onUvDetailClick'");
    viewUvDetail = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap does not open
    // a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUvDetailClick(v);
      }
    });
    // All four tiles share onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.linear_oil_moisture, "method 'onClick'");
    viewOilMoisture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_ph, "method 'onClick'");
    viewPh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_history, "method 'onClick'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_customer_management, "method 'onClick'");
    viewCustomerManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so any of its methods that touch them would
    // throw NullPointerException.
    target.txtCurrentTime = null;
    target.txtProvince = null;
    target.txtTemperature = null;
    target.txtHumidity = null;
    target.txtUv = null;
    target.txtUvExplain = null;
    target.imgIcon = null;

    // Removing each listener drops its reference to the fragment, which it holds through target.
    viewUvDetail.setOnClickListener(null);
    viewUvDetail = null;
    viewOilMoisture.setOnClickListener(null);
    viewOilMoisture = null;
    viewPh.setOnClickListener(null);
    viewPh = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewCustomerManagement.setOnClickListener(null);
    viewCustomerManagement = null;
  }
}
