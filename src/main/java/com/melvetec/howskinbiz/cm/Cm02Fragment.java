package com.melvetec.howskinbiz.cm;

import a.a.a.a.e_2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.h;
import android.support.v7.app.d_2;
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

import com.b.a.a.i;
import com.b.a.a.q;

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
public class Cm02Fragment extends h {
  
  /*Constants --------------------------------------------------------------------------------- */
  private static final String TAG = "Cm02Fragment";
  
  /* UI ------------------------------------------------------------------------------------ */
  @BindView View checkName, checkBirthYear, checkSex, checkMemo;
  
  /**
   * Each check* view is activated once its matching input holds a value and serves as a filled-in
   * marker.
   */
  @BindView AppCompatEditText edtName, edtBirthYear, edtMemo;
  
  @BindView RadioGroup radioSex;
  
  @BindView RadioButton radioMale, radioFemale;
  
  /* Fields ---------------------------------------------------------------------------------- */
  private String name;
  
  private String sexCode;
  
  private String birthYear;
  
  private String memo;
  
  private Context context;
  
  private View rootView;
  
  /* Life cycle ------------------------------------------------------------------------------ */
  
  @Override
  public View a (LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
    
    // Bound only on first inflation; later calls reuse the same views and listeners.
    if(rootView == null) {
      rootView = inflater.inflate(R.layout.cm02_fragment, container, false);
      ButterKnife.a(this, rootView);
    }
    
    context = g();
    Bundle arguments = c();
    if(arguments != null) {
      // A prefilled NAME only counts when non-empty, so checkName stays inactive for a blank name.
      if(arguments.containsKey("NAME") && AppUtils.isNotEmpty(arguments.getString("NAME"))) {
        edtName.setText(arguments.getString("NAME"));
        checkName.setActivated(true);
      }
  
      // Any SEX_CODE other than "F", including null, selects male in the UI, while sexCode keeps
      // the raw argument value.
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
  
  @OnClick
  public void onSexClick(View source) {
    // Only the female button maps to "F"; every other clicked view yields "M".
    sexCode = source.getId() == R.id.radio_female ? "F" : "M";
    checkSex.setActivated(true);
  }
  
  @OnTextChanged
  public void onNameChanged(CharSequence s) {
    if (AppUtils.isEmpty(s)) {
      checkName.setActivated(false);
    } else {
      checkName.setActivated(true);
    }
  }
  
  @OnTextChanged
  public void onMemoChanged(CharSequence s) {
    if (AppUtils.isEmpty(s)) {
      checkMemo.setActivated(false);
    } else {
      checkMemo.setActivated(true);
    }
  }
  
  /* 고객정보 등록 */
  @OnClick
  public void registration() {
  
    // The fields are copied here because insertCustomer sends these members, not the live text.
    name      = edtName.getText().toString();
    birthYear = edtBirthYear.getText().toString();
    memo      = edtMemo.getText().toString();
    
    // Checks run in order name, sex, birth year; only the first missing value is reported. Memo is
    // optional.
    if (AppUtils.isEmpty(name)) {
      AppUtils.showAlert(Cm02Fragment.this, a(R.string.msg_no_input_customer_name));
      return;
    }
    else if (sexCode == null) {
      AppUtils.showAlert(Cm02Fragment.this, a(R.string.msg_no_input_customer_gender));
      return;
    }
    else if (AppUtils.isEmpty(birthYear)) {
      AppUtils.showAlert(Cm02Fragment.this, a(R.string.msg_no_input_customer_birthday));
      return;
    }
  
    insertCustomer();
  }
  
  /* 함수 ------------------------------------------------------------------------------------ */
  // 생년 선택
  @OnClick
  public void selectBirthYear () {
  
    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR );
    // Offers the current year and the 99 before it; in 2024 that is 2024 down to 1925, newest
    // first.
    final String[] years = new String[100];
    for (int i = 0; i < 100; i++) {
      years[i] = Integer.toString(year - i);
    }
    
    // 알럿창
    if(l()) {
      new d_2.a_2(g())
          .a(years, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
              edtBirthYear.setText(years[which]);
              checkBirthYear.setActivated(true);
              dialog.dismiss();
            }
          })
          .c();
    }
  }
  
  /* 회원 등록 */
  private void insertCustomer() {
    
    q params = new q();
    params.a("name", name);
    params.a("birth_year", birthYear);
    params.a("sex_code", sexCode);
    params.a("memo", memo);
    
    ApiRequester.send(context, "/api/b2b/insertCustomer.do", params, new i() {
      @Override
      public void a (int statusCode, e_2[] headers, JSONObject response) {
        try {
          Map map = AppUtils.toMap(response.getJSONObject("result"));
          if (map != null) {
            // Throws NullPointerException when "success" is absent; the catch below turns that
            // into the error alert.
            if (map.get("success").equals("Y")) {
              // On success the app moves to screen 131.
              AppUtils.showFragment(Cm02Fragment.this.g(), Cm02Fragment.this.g().f(), 131, null);
            }
            else {
              if(Cm02Fragment.this.l()) {
                Snackbar.a(rootView, R.string.msg_error_customer_reg, -1).a();
              }
            }
          }
        }
        catch (Exception e) {
          AppUtils.showErrorAlert(Cm02Fragment.this);
          com.crashlytics.android.a_2.a(e);
        }
      }
  
      @Override
      public void a (int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        AppUtils.showErrorAlert(Cm02Fragment.this);
        com.crashlytics.android.a_2.a(throwable);
      }
    });
  }
}
