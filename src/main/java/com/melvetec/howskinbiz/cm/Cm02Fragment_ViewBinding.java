/*
 * Links Cm02Fragment's fields and handler methods to the views of the registration layout. The
 * constructor looks up each view, assigns it to the fragment, and attaches text watchers or
 * debouncing click listeners that forward to onNameChanged, onMemoChanged, onSexClick,
 * selectBirthYear and registration. The views that carry listeners are also kept in fields of this
 * binding. unbind nulls the fragment's view fields and then uses those kept views to detach every
 * listener, which works only once per binding.
 */
package com.melvetec.howskinbiz.cm;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

/**
 * @package com.melvetec.howskinbiz.cm
 * @name Cm02Fragment_ViewBinding
 * @comments 고객정보 등록 화면 바인딩 클래스
 */
public class Cm02Fragment_ViewBinding implements Unbinder {
  private Cm02Fragment target;
  
  /**
   * Each view that gets a listener is stored here together with its watcher, so unbind can remove
   * exactly what was added.
   */
  private View edtNameView;
  private TextWatcher edtNameWatcher;
  private View radioFemaleView;
  private View radioMaleView;
  private View edtBirthYearView;
  private View edtMemoView;
  private TextWatcher edtMemoWatcher;
  private View btnRegisterView;
  
  public Cm02Fragment_ViewBinding(final Cm02Fragment target, View source) {
    this.target = target;
    
    target.checkName = Utils.findRequiredView(source, R.id.checkbox_name, "field 'checkName'");
    View view;
    // The view is found and cast in separate steps, because the untyped reference is also needed
    // to attach the text watcher.
    view = Utils.findRequiredView(source, R.id.edt_name, "field 'edtName' and method 'onNameChanged'");
    target.edtName = Utils.castView(view, R.id.edt_name, "field 'edtName'", AppCompatEditText.class);
    edtNameView = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks are left empty.
    edtNameWatcher = new TextWatcher() {
      public void onTextChanged(CharSequence s,
                                int start,
                                int before,
                                int count) {
        target.onNameChanged(s);
      }
      
      public void beforeTextChanged(CharSequence s,
                                    int start,
                                    int count,
                                    int after) {
      }
      
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtNameWatcher);
    target.checkSex = Utils.findRequiredView(source, R.id.checkbox_sex, "field 'checkSex'");
    // The radio group is only assigned; clicks are handled on the individual buttons below.
    target.radioSex = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'radioSex'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.radio_female, "field 'radioFemale' and method 'onSexClick'");
    target.radioFemale = Utils.castView(view, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
    radioFemaleView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap triggers onSexClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onSexClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_male, "field 'radioMale' and method 'onSexClick'");
    target.radioMale = Utils.castView(view, R.id.radio_male, "field 'radioMale'", RadioButton.class);
    radioMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onSexClick(clicked);
      }
    });
    target.checkBirthYear = Utils.findRequiredView(source, R.id.checkbox_birth_year, "field 'checkBirthYear'");
    view = Utils.findRequiredView(source, R.id.edt_birth_year, "field 'edtBirthYear' and method 'selectBirthYear'");
    target.edtBirthYear = Utils.castView(view, R.id.edt_birth_year, "field 'edtBirthYear'", AppCompatEditText.class);
    edtBirthYearView = view;
    // Clicking the birth-year field opens the year dialog instead of relying on typed input.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.selectBirthYear();
      }
    });
    target.checkMemo = Utils.findRequiredView(source, R.id.checkbox_memo, "field 'checkMemo'");
    view = Utils.findRequiredView(source, R.id.edt_memo, "field 'edtMemo' and method 'onMemoChanged'");
    target.edtMemo = Utils.castView(view, R.id.edt_memo, "field 'edtMemo'", AppCompatEditText.class);
    edtMemoView = view;
    edtMemoWatcher = new TextWatcher() {
      public void onTextChanged(CharSequence s,
                                int start,
                                int before,
                                int count) {
        target.onMemoChanged(s);
      }
      
      public void beforeTextChanged(CharSequence s,
                                    int start,
                                    int count,
                                    int after) {
      }
      
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtMemoWatcher);
    // The register button has no field in the fragment; only its click listener is bound, and the
    // view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'registration'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.registration();
      }
    });
  }
  
  @Override
  public void unbind() {
    Cm02Fragment target = this.target;
    // Clearing target first makes a second call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // Only the fragment's view fields are cleared here; the listeners are detached below through
    // this binding's own saved references.
    target.checkName = null;
    target.edtName = null;
    target.checkSex = null;
    target.radioSex = null;
    target.radioFemale = null;
    target.radioMale = null;
    target.checkBirthYear = null;
    target.edtBirthYear = null;
    target.checkMemo = null;
    target.edtMemo = null;
    
    ((TextView) edtNameView).removeTextChangedListener(edtNameWatcher);
    edtNameWatcher = null;
    edtNameView = null;
    // Each click listener is replaced with null and each text watcher is removed, after which the
    // saved references are dropped.
    radioFemaleView.setOnClickListener(null);
    radioFemaleView = null;
    radioMaleView.setOnClickListener(null);
    radioMaleView = null;
    edtBirthYearView.setOnClickListener(null);
    edtBirthYearView = null;
    ((TextView) edtMemoView).removeTextChangedListener(edtMemoWatcher);
    edtMemoWatcher = null;
    edtMemoView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
