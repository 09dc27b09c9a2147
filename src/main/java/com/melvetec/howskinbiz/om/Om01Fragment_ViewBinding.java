/*
 * Connects Om01Fragment's annotated fields and handlers to the views of its layout. The
 * constructor looks up each view in the source view and stores it into the fragment's field. It
 * also keeps its own reference to every view that gets a listener, and attaches a text watcher or
 * click listener that calls the fragment's handler. unbind reverses this: it clears the fragment's
 * fields and removes each listener, so the views stop pointing back at the fragment. unbind can
 * succeed once per instance.
 */
package com.melvetec.howskinbiz.om;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Om01Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private Om01Fragment target;

  /**
   * Views with listeners are kept here, apart from the fragment's fields, so unbind can still
   * reach them after clearing those fields.
   */
  private View viewEdtName;

  private TextWatcher viewEdtNameTextWatcher;

  private View viewBtnFemale;

  private View viewBtnMale;

  private View viewRadioAge10;

  private View viewRadioAge20;

  private View viewRadioAge30;

  private View viewRadioAge40;

  private View viewRadioAge50;

  private View viewBtnFace;

  private View viewBtnBody;

  private View viewBtnStart;

  private View viewBtnCustomer;

  public Om01Fragment_ViewBinding(final Om01Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, using the given text to
    // name the field or method in the message.
    target.checkName = Utils.findRequiredView(source, R.id.checkbox_name, "field 'checkName'");
    view = Utils.findRequiredView(source, R.id.edt_name, "field 'edtName' and method 'setName'");
    target.edtName = Utils.castView(view, R.id.edt_name, "field 'edtName'", AppCompatEditText.class);
    viewEdtName = view;
    // Only onTextChanged forwards to setName, passing the whole current text; the other two
    // callbacks do nothing.
    viewEdtNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtNameTextWatcher);
    target.checkSex = Utils.findRequiredView(source, R.id.checkbox_sex, "field 'checkSex'");
    view = Utils.findRequiredView(source, R.id.btn_female, "field 'btnFemale' and method 'onSexClick'");
    target.btnFemale = Utils.castView(view, R.id.btn_female, "field 'btnFemale'", Button.class);
    viewBtnFemale = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted reset runs, so
    // rapid repeated clicks call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both sex buttons call onSexClick, which tells them apart by the view id.
        target.onSexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_male, "field 'btnMale' and method 'onSexClick'");
    target.btnMale = Utils.castView(view, R.id.btn_male, "field 'btnMale'", Button.class);
    viewBtnMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexClick(p0);
      }
    });
    target.checkAge = Utils.findRequiredView(source, R.id.checkbox_age, "field 'checkAge'");
    // Each of the five age radio buttons gets its own listener, all calling onRadioButtonClick
    // with the clicked view.
    view = Utils.findRequiredView(source, R.id.radio_age_10, "field 'radioAge10' and method 'onRadioButtonClick'");
    target.radioAge10 = Utils.castView(view, R.id.radio_age_10, "field 'radioAge10'", RadioButton.class);
    viewRadioAge10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_20, "field 'radioAge20' and method 'onRadioButtonClick'");
    target.radioAge20 = Utils.castView(view, R.id.radio_age_20, "field 'radioAge20'", RadioButton.class);
    viewRadioAge20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_30, "field 'radioAge30' and method 'onRadioButtonClick'");
    target.radioAge30 = Utils.castView(view, R.id.radio_age_30, "field 'radioAge30'", RadioButton.class);
    viewRadioAge30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_40, "field 'radioAge40' and method 'onRadioButtonClick'");
    target.radioAge40 = Utils.castView(view, R.id.radio_age_40, "field 'radioAge40'", RadioButton.class);
    viewRadioAge40 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_50, "field 'radioAge50' and method 'onRadioButtonClick'");
    target.radioAge50 = Utils.castView(view, R.id.radio_age_50, "field 'radioAge50'", RadioButton.class);
    viewRadioAge50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    target.checkMeasureRegion = Utils.findRequiredView(source, R.id.checkbox_measure_region, "field 'checkMeasureRegion'");
    view = Utils.findRequiredView(source, R.id.btn_face, "field 'btnFace' and method 'onMeasureRegionClick'");
    target.btnFace = Utils.castView(view, R.id.btn_face, "field 'btnFace'", Button.class);
    viewBtnFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onMeasureRegionClick treats any view other than btn_face as body.
        target.onMeasureRegionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_body, "field 'btnBody' and method 'onMeasureRegionClick'");
    target.btnBody = Utils.castView(view, R.id.btn_body, "field 'btnBody'", Button.class);
    viewBtnBody = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeasureRegionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'startMeasure'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMeasure();
      }
    });
    // btn_customer has no field in the fragment, so this view is kept only here, for detaching its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_customer, "method 'getCustomerInformation'");
    viewBtnCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCustomerInformation();
      }
    });
  }

  @Override
  public void unbind() {
    Om01Fragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view field of the fragment; the fragment's handlers would meet null views after
    // this.
    target.checkName = null;
    target.edtName = null;
    target.checkSex = null;
    target.btnFemale = null;
    target.btnMale = null;
    target.checkAge = null;
    target.radioAge10 = null;
    target.radioAge20 = null;
    target.radioAge30 = null;
    target.radioAge40 = null;
    target.radioAge50 = null;
    target.checkMeasureRegion = null;
    target.btnFace = null;
    target.btnBody = null;
    target.btnStart = null;

    ((TextView) viewEdtName).removeTextChangedListener(viewEdtNameTextWatcher);
    // Dropped only after the watcher removal above, which needs this reference.
    viewEdtNameTextWatcher = null;
    viewEdtName = null;
    // Each click listener is detached before its view reference is cleared, so no view keeps a
    // listener that calls into the fragment.
    viewBtnFemale.setOnClickListener(null);
    viewBtnFemale = null;
    viewBtnMale.setOnClickListener(null);
    viewBtnMale = null;
    viewRadioAge10.setOnClickListener(null);
    viewRadioAge10 = null;
    viewRadioAge20.setOnClickListener(null);
    viewRadioAge20 = null;
    viewRadioAge30.setOnClickListener(null);
    viewRadioAge30 = null;
    viewRadioAge40.setOnClickListener(null);
    viewRadioAge40 = null;
    viewRadioAge50.setOnClickListener(null);
    viewRadioAge50 = null;
    viewBtnFace.setOnClickListener(null);
    viewBtnFace = null;
    viewBtnBody.setOnClickListener(null);
    viewBtnBody = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewBtnCustomer.setOnClickListener(null);
    viewBtnCustomer = null;
  }
}
