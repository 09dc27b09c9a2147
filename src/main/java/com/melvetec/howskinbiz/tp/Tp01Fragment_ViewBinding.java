/*
 * Connects the seven tip views in a Tp01Fragment layout to that fragment's onClick. The
 * constructor looks up each view by id, keeps it in a field and gives it a debouncing listener
 * that forwards the clicked view. unbind reverses this: it clears the target, detaches every
 * listener and drops the view references. It may run only once per binding.
 */
package com.melvetec.howskinbiz.tp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Tp01Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private Tp01Fragment target;

  private View oilMoistureTipView;

  private View acidTipView;

  private View cautionTipView;

  private View conserveTipView;

  private View calibrationTipView;

  private View scenarioCosmeticsTipView;

  private View scenarioSkinCareCenterTipView;

  public Tp01Fragment_ViewBinding(final Tp01Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source, naming the
    // 'onClick' method in the message.
    view = Utils.findRequiredView(source, R.id.txt_oil_moisture_tip, "method 'onClick'");
    oilMoistureTipView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onClick reads its id to choose the screen to open.
        target.onClick(p0);
      }
    });
    // Same lookup and forwarding for each remaining tip view; the order here must match the fields
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.txt_acid_tip, "method 'onClick'");
    acidTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_caution_tip, "method 'onClick'");
    cautionTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_conserve_tip, "method 'onClick'");
    conserveTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_calibration_tip, "method 'onClick'");
    calibrationTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_scenario_cosmetics_tip, "method 'onClick'");
    scenarioCosmeticsTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_scenario_skin_care_center_tip, "method 'onClick'");
    scenarioSkinCareCenterTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because target was already nulled by the first one.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Detaching listeners keeps the views from holding the anonymous listeners, which reference
    // the fragment.
    oilMoistureTipView.setOnClickListener(null);
    oilMoistureTipView = null;
    acidTipView.setOnClickListener(null);
    acidTipView = null;
    cautionTipView.setOnClickListener(null);
    cautionTipView = null;
    conserveTipView.setOnClickListener(null);
    conserveTipView = null;
    calibrationTipView.setOnClickListener(null);
    calibrationTipView = null;
    scenarioCosmeticsTipView.setOnClickListener(null);
    scenarioCosmeticsTipView = null;
    scenarioSkinCareCenterTipView.setOnClickListener(null);
    scenarioSkinCareCenterTipView = null;
  }
}
