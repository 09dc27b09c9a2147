/*
 * Form for registering a new customer with a name, sex, birth year and optional memo. Each input
 * has an indicator view that is activated once the input has a value. Name and sex can be
 * prefilled from the NAME and SEX_CODE arguments, and the birth year is chosen from a dialog
 * listing the last 100 years. On the register click, the three required values are checked in
 * order, and then insertCustomer posts all four. A server reply of success "Y" moves to screen
 * 131, and anything else shows a snackbar or an error alert.
 */
package com.melvetec.howskinbiz.cm;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * @package com.melvetec.howskinbiz.cm
 * @name Cm02Fragment
 * @comments 고객 등록 화면
 */
@SuppressWarnings("unused")
public class Cm02Fragment extends Fragment {
  
  /*Constants --------------------------------------------------------------------------------- */
  private static final String TAG = "Cm02Fragment";
  
  /* UI ------------------------------------------------------------------------------------ */
  @BindView(R.id.checkbox_name) View checkName;
  /**
   * Indicator views, one per input, whose activated state reflects whether that input currently
   * holds a value.
   */
  @BindView(R.id.checkbox_birth_year) View checkBirthYear;
  @BindView(R.id.checkbox_sex) View checkSex;
  @BindView(R.id.checkbox_memo) View checkMemo;
  
  @BindView(R.id.edt_name) AppCompatEditText edtName;
  @BindView(R.id.edt_birth_year) AppCompatEditText edtBirthYear;
  @BindView(R.id.edt_memo) AppCompatEditText edtMemo;
  
  @BindView(R.id.radio_sex) RadioGroup radioSex;
  
  @BindView(R.id.radio_male) RadioButton radioMale;
  @BindView(R.id.radio_female) RadioButton radioFemale;
  
  /* Fields ---------------------------------------------------------------------------------- */
  private String name;
  
  /**
   * Null until a sex is chosen by a radio click or supplied by the SEX_CODE argument; registration
   * refuses to submit while it is null.
   */
  private String sexCode;
  
  /**
   * name, birthYear and memo are copied from the edit fields in registration and then read by
   * insertCustomer.
   */
  private String birthYear;
  
  private String memo;
  
  private Context context;
  
  private View rootView;
  
  /* Life cycle ------------------------------------------------------------------------------ */
  
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
    
    // The root view is cached, so inflation and binding happen once even if the view is created
    // again.
    if(rootView == null) {
      rootView = inflater.inflate(R.layout.cm02_fragment, container, false);
      ButterKnife.bind(this, rootView);
    }
    
    context = getActivity();
    Bundle arguments = getArguments();
    if(arguments != null) {
      // The name is prefilled only when the argument is present and not empty, which also
      // activates its indicator.
      if(arguments.containsKey("NAME") && AppUtils.isNotEmpty(arguments.getString("NAME"))) {
        edtName.setText(arguments.getString("NAME"));
        checkName.setActivated(true);
      }
  
      // sexCode keeps the argument's value exactly as given, while any value other than "F" checks
      // the male button.
      if(arguments.containsKey("SEX_CODE")) {
        sexCode = arguments.getString("SEX_CODE");
        if("F".equals(sexCode)) {
          radioFemale.setChecked(true);
        }
        else {
          radioMale.setChecked(true);
        }
        checkSex.setActivated(true);
      }
    }
    return rootView;
  }
  
  @OnClick({R.id.radio_female, R.id.radio_male})
  public void onSexClick(View source) {
    // Only the female button yields "F"; every other source id maps to "M".
    sexCode = source.getId() == R.id.radio_female ? "F" : "M";
    checkSex.setActivated(true);
  }
  
  @OnTextChanged(R.id.edt_name)
  public void onNameChanged(CharSequence s) {
    // Clearing the name field deactivates its indicator again, so the indicator tracks the current
    // text.
    if (AppUtils.isEmpty(s)) {
      checkName.setActivated(false);
    } else {
      checkName.setActivated(true);
    }
  }
  
  @OnTextChanged(R.id.edt_memo)
  public void onMemoChanged(CharSequence s) {
    if (AppUtils.isEmpty(s)) {
      checkMemo.setActivated(false);
    } else {
      checkMemo.setActivated(true);
    }
  }
  
  /* 고객정보 등록 */
  @OnClick(R.id.btn_register)
  public void registration() {
  
    // The text is read at submit time rather than kept in sync, so these fields hold whatever was
    // typed when the button was pressed.
    name      = edtName.getText().toString();
    birthYear = edtBirthYear.getText().toString();
    memo      = edtMemo.getText().toString();
    
    // The checks run in order: name, then sex, then birth year. Only the first missing value is
    // reported, and memo may be left empty.
    if (AppUtils.isEmpty(name)) {
      AppUtils.showAlert(Cm02Fragment.this, getString(R.string.msg_no_input_customer_name));
      return;
    }
    else if (sexCode == null) {
      AppUtils.showAlert(Cm02Fragment.this, getString(R.string.msg_no_input_customer_gender));
      return;
    }
    else if (AppUtils.isEmpty(birthYear)) {
      AppUtils.showAlert(Cm02Fragment.this, getString(R.string.msg_no_input_customer_birthday));
      return;
    }
  
    insertCustomer();
  }
  
  /* 함수 ------------------------------------------------------------------------------------ */
  // 생년 선택
  @OnClick(R.id.edt_birth_year)
  public void selectBirthYear () {
  
    // Builds the year list newest first. If the current year is Y, index 0 is Y and index 99 is
    // Y-99.
    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR );
    final String[] years = new String[100];
    for (int i = 0; i < 100; i++) {
      years[i] = Integer.toString(year - i);
    }
    
    // 알럿창
    if(isAdded()) {
      // The dialog is built only while the fragment is attached, because it needs the host
      // activity.
      new AlertDialog.Builder(getActivity())
          .setSingleChoiceItems(years, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
              // which is the tapped index into the same years array, so the text shown in the
              // field matches the entry that was picked.
              edtBirthYear.setText(years[which]);
              checkBirthYear.setActivated(true);
              dialog.dismiss();
            }
          })
          .show();
    }
  }
  
  /* 회원 등록 */
  private void insertCustomer() {
    
    // All four values are sent as strings; memo may be an empty string.
    RequestParams params = new RequestParams();
    params.put("name", name);
    params.put("birth_year", birthYear);
    params.put("sex_code", sexCode);
    params.put("memo", memo);
    
    ApiRequester.send(context, "/api/b2b/insertCustomer.do", params, new JsonHttpResponseHandler() {
      @Override
      public void onSuccess (int statusCode, Header[] headers, JSONObject response) {
        try {
          // The outcome is read from the "result" object. A missing key throws and is handled by
          // the catch block below.
          Map map = AppUtils.toMap(response.getJSONObject("result"));
          if (map != null) {
            // If the map lacks a "success" entry, get returns null and equals throws, which the
            // catch turns into the error alert.
            if (map.get("success").equals("Y")) {
              // On success, screen 131 opens with no arguments.
              AppUtils.showFragment(Cm02Fragment.this.getActivity(), Cm02Fragment.this.getActivity().getSupportFragmentManager(), 131, null);
            }
            else {
              // The snackbar needs the attached root view, so a rejection is shown only while the
              // fragment is added.
              if(Cm02Fragment.this.isAdded()) {
                Snackbar.make(rootView, R.string.msg_error_customer_reg, Snackbar.LENGTH_SHORT).show();
              }
            }
          }
        }
        catch (Exception e) {
          AppUtils.showErrorAlert(Cm02Fragment.this);
          com.crashlytics.android.Crashlytics.logException(e);
        }
      }
  
      @Override
      public void onFailure (int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Request failures show the same generic alert as parse errors and are logged to
        // Crashlytics.
        AppUtils.showErrorAlert(Cm02Fragment.this);
        com.crashlytics.android.Crashlytics.logException(throwable);
      }
    });
  }
}
