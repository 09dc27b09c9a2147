/*
 * Wires Cm03Fragment's annotated fields and handlers to views in the given layout. The constructor
 * looks up each view by id, casts the typed ones and stores them in the fragment, then adds text
 * watchers to the name and memo fields and debounced click listeners to both radio buttons and the
 * birth-year field. It keeps its own references to those views and watchers so unbind can detach
 * exactly these listeners and clear the fragment's fields. unbind works once; a second call
 * throws.
 */
package com.melvetec.howskinbiz.cm;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Cm03Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-cleared flag.
   */
  private Cm03Fragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those before removing listeners and
   * still needs these views.
   */
  private View edtNameView;

  private TextWatcher edtNameTextWatcher;

  private View radioFemaleView;

  private View radioMaleView;

  private View edtBirthYearView;

  private View edtMemoView;

  private TextWatcher edtMemoTextWatcher;

  public Cm03Fragment_ViewBinding(final Cm03Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    target.checkName = Utils.findRequiredView(source, R.id.checkbox_name, "field 'checkName'");
    view = Utils.findRequiredView(source, R.id.edt_name, "field 'edtName' and method 'onNameChanged'");
    target.edtName = Utils.castView(view, R.id.edt_name, "field 'edtName'", AppCompatEditText.class);
    edtNameView = view;
    // Only onTextChanged forwards to the fragment, on every change including programmatic setText;
    // the other two callbacks do nothing.
    edtNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged(s);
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
    // The group itself gets no listener; clicks are taken from the two buttons below.
    target.radioSex = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'radioSex'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.radio_female, "field 'radioFemale' and method 'onSexClick'");
    target.radioFemale = Utils.castView(view, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
    radioFemaleView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap calls
    // onSexClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSexClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_male, "field 'radioMale' and method 'onSexClick'");
    target.radioMale = Utils.castView(view, R.id.radio_male, "field 'radioMale'", RadioButton.class);
    radioMaleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSexClick(v);
      }
    });
    target.checkBirthYear = Utils.findRequiredView(source, R.id.checkbox_birth_year, "field 'checkBirthYear'");
    view = Utils.findRequiredView(source, R.id.edt_birth_year, "field 'edtBirthYear' and method 'selectBirthYear'");
    target.edtBirthYear = Utils.castView(view, R.id.edt_birth_year, "field 'edtBirthYear'", AppCompatEditText.class);
    edtBirthYearView = view;
    // A click on the birth-year field opens the year picker instead of relying on typing.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBirthYear();
      }
    });
    target.checkMemo = Utils.findRequiredView(source, R.id.checkbox_memo, "field 'checkMemo'");
    view = Utils.findRequiredView(source, R.id.edt_memo, "field 'edtMemo' and method 'onMemoChanged'");
    target.edtMemo = Utils.castView(view, R.id.edt_memo, "field 'edtMemo'", AppCompatEditText.class);
    edtMemoView = view;
    edtMemoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onMemoChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtMemoTextWatcher);
    // Bound without a listener; the fragment attaches its own navigation listener in onCreateView.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    Cm03Fragment target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy of target lets its fields be nulled after this.target is already cleared.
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
    target.bottomNavigationView = null;

    ((TextView) edtNameView).removeTextChangedListener(edtNameTextWatcher);
    edtNameTextWatcher = null;
    edtNameView = null;
    // Each stored view gets its listener removed and is then dropped, so the binding holds no
    // views after unbind.
    radioFemaleView.setOnClickListener(null);
    radioFemaleView = null;
    radioMaleView.setOnClickListener(null);
    radioMaleView = null;
    edtBirthYearView.setOnClickListener(null);
    edtBirthYearView = null;
    ((TextView) edtMemoView).removeTextChangedListener(edtMemoTextWatcher);
    edtMemoTextWatcher = null;
    edtMemoView = null;
  }
}
