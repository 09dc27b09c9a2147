/*
 * Wires a Ph01Fragment to its layout. The constructor looks up each required view, assigns it to
 * the fragment's field, and attaches listeners that forward text changes to setName and clicks to
 * onSexClick, onRadioButtonClick, onMeasureRegionClick, startMeasure and getCustomerInformation.
 * Every view that gets a listener is also kept in a private field, so that unbind can detach
 * exactly that listener. unbind may run only once: it clears the fragment's fields and then
 * removes each listener.
 */
package com.melvetec.howskinbiz.ph;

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

public class Ph01Fragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private Ph01Fragment target;

  /**
   * Kept together with the watcher, because removeTextChangedListener needs the same instance that
   * was added.
   */
  private View viewEdtName;

  private TextWatcher edtNameTextWatcher;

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

  /**
   * findRequiredView throws IllegalStateException, quoting the description string, when an id is
   * missing from source. castView throws in the same way when the view has the wrong type.
   */
  public Ph01Fragment_ViewBinding(final Ph01Fragment target, View source) {
    this.target = target;

    View view;
    target.checkName = Utils.findRequiredView(source, R.id.checkbox_name, "field 'checkName'");
    // One lookup serves both the field and the listener, so the description names both.
    view = Utils.findRequiredView(source, R.id.edt_name, "field 'edtName' and method 'setName'");
    target.edtName = Utils.castView(view, R.id.edt_name, "field 'edtName'", AppCompatEditText.class);
    viewEdtName = view;
    // Only onTextChanged forwards to the fragment, passing the whole current text; the other two
    // callbacks do nothing.
    edtNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setName(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtNameTextWatcher);
    target.checkSex = Utils.findRequiredView(source, R.id.checkbox_sex, "field 'checkSex'");
    view = Utils.findRequiredView(source, R.id.btn_female, "field 'btnFemale' and method 'onSexClick'");
    target.btnFemale = Utils.castView(view, R.id.btn_female, "field 'btnFemale'", Button.class);
    viewBtnFemale = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls onSexClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSexClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_male, "field 'btnMale' and method 'onSexClick'");
    target.btnMale = Utils.castView(view, R.id.btn_male, "field 'btnMale'", Button.class);
    viewBtnMale = view;
    // Both sex buttons share onSexClick, which tells them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSexClick(v);
      }
    });
    target.checkAge = Utils.findRequiredView(source, R.id.checkbox_age, "field 'checkAge'");
    // All five age radios share onRadioButtonClick, which maps the clicked id to an age code.
    view = Utils.findRequiredView(source, R.id.radio_age_10, "field 'radioAge10' and method 'onRadioButtonClick'");
    target.radioAge10 = Utils.castView(view, R.id.radio_age_10, "field 'radioAge10'", RadioButton.class);
    viewRadioAge10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_20, "field 'radioAge20' and method 'onRadioButtonClick'");
    target.radioAge20 = Utils.castView(view, R.id.radio_age_20, "field 'radioAge20'", RadioButton.class);
    viewRadioAge20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_30, "field 'radioAge30' and method 'onRadioButtonClick'");
    target.radioAge30 = Utils.castView(view, R.id.radio_age_30, "field 'radioAge30'", RadioButton.class);
    viewRadioAge30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_40, "field 'radioAge40' and method 'onRadioButtonClick'");
    target.radioAge40 = Utils.castView(view, R.id.radio_age_40, "field 'radioAge40'", RadioButton.class);
    viewRadioAge40 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_age_50, "field 'radioAge50' and method 'onRadioButtonClick'");
    target.radioAge50 = Utils.castView(view, R.id.radio_age_50, "field 'radioAge50'", RadioButton.class);
    viewRadioAge50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioButtonClick(v);
      }
    });
    target.checkMeasureRegion = Utils.findRequiredView(source, R.id.checkbox_measure_region, "field 'checkMeasureRegion'");
    view = Utils.findRequiredView(source, R.id.btn_face, "field 'btnFace' and method 'onMeasureRegionClick'");
    target.btnFace = Utils.castView(view, R.id.btn_face, "field 'btnFace'", Button.class);
    viewBtnFace = view;
    // Face and body share onMeasureRegionClick, with v as the clicked button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMeasureRegionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_body, "field 'btnBody' and method 'onMeasureRegionClick'");
    target.btnBody = Utils.castView(view, R.id.btn_body, "field 'btnBody'", Button.class);
    viewBtnBody = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMeasureRegionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'startMeasure'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    // A disabled button gets no clicks, so startMeasure runs only after the fragment has enabled
    // btn_start.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMeasure();
      }
    });
    // btn_customer has no field on the fragment, so only the view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_customer, "method 'getCustomerInformation'");
    viewBtnCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCustomerInformation();
      }
    });
  }

  @Override
  public void unbind() {
    Ph01Fragment target = this.target;
    // Reading target and clearing it first makes a second unbind fail here instead of running the
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields stay null until a new binding assigns
    // them.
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

    ((TextView) viewEdtName).removeTextChangedListener(edtNameTextWatcher);
    edtNameTextWatcher = null;
    viewEdtName = null;
    // Clearing each listener drops the references that lead from the views back to this binding
    // and the fragment.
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
