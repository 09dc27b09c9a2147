/*
 * Shows one customer's record for editing or deletion. After the activity is created it reads the
 * customer serial from the arguments, fetches the record from the server and fills the name,
 * birth-year, memo and sex controls. Callbacks bound through ButterKnife activate small indicator
 * views as fields get values, and the birth year is picked from a dialog. The save menu item
 * copies the fields into the member strings, validates them and posts an update; the delete item
 * asks for confirmation and posts a delete, and a successful reply to either calls
 * AppUtils.showFragment with 131. The bottom navigation passes the current member fields in a
 * Bundle to another screen.
 */
package com.melvetec.howskinbiz.cm;

import cz.msebera.android.httpclient.Header;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * 고객 정보 수정/삭제.
 */
public class Cm03Fragment extends Fragment {
    private static final String TAG = "Cm03Fragment";

    /**
     * Cached so that repeated onCreateView calls reuse one inflated view; ButterKnife binding
     * happens only on the first inflate.
     */
    private View rootView;
    /**
     * Shared by the load, update and delete requests: each shows it before sending and its
     * callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * The checkbox_* views are plain Views whose activated state only marks whether the matching
     * field has a value.
     */
    @BindView(R.id.checkbox_name)
    View checkName;
    @BindView(R.id.edt_name)
    AppCompatEditText edtName;
    @BindView(R.id.checkbox_sex)
    View checkSex;
    @BindView(R.id.radio_sex)
    RadioGroup radioSex;
    @BindView(R.id.radio_female)
    RadioButton radioFemale;
    @BindView(R.id.radio_male)
    RadioButton radioMale;
    @BindView(R.id.checkbox_birth_year)
    View checkBirthYear;
    @BindView(R.id.edt_birth_year)
    AppCompatEditText edtBirthYear;
    @BindView(R.id.checkbox_memo)
    View checkMemo;
    @BindView(R.id.edt_memo)
    AppCompatEditText edtMemo;
    @BindView(R.id.bottom_navigation_view)
    BottomNavigationView bottomNavigationView;

    /**
     * Starts from the CUSTOMER_SN argument, is overwritten by customer_account_sn from the load
     * reply, and is sent as account_sn in every request; it stays 0 if the argument is absent.
     */
    private int accountSn;
    /**
     * "F" or "M", set by a radio click or by loadCustomer; while null, save stops at the gender
     * alert.
     */
    private String sexCode;
    /**
     * These three are refreshed only by loadCustomer and by the save item, so the navigation
     * listener sends the last loaded or saved values, not unsaved edits on screen.
     */
    private String customerName;
    private String birthYear;
    private String memo;

    /* 현재 년도 */
    private int currentYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind only once; later calls return the same view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.cm03_fragment, container, false);

            setHasOptionsMenu(true);
            ButterKnife.bind(this, rootView);
        }

        // A new dialog is built on every call, tied to the current context.
        progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setMessage(getString(R.string.msg_loading));

        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so progressDialog and the bound views exist when loadCustomer
        // uses them; the serial and currentYear are set before the load starts.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CUSTOMER_SN")) {
                // 고객 일련번호 설정
                this.accountSn = bundle.getInt("CUSTOMER_SN");
            }
        }

        // 현재 년도
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // 고객 데이터 불러오기
        this.loadCustomer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cm03, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save first copies the edit texts into the fields so validation and updateCustomer see
        // the screen values; sexCode instead comes from radio clicks or the load. Checks run name,
        // then sex, then birth year, and only the first missing one is alerted.
        if (item.getItemId() == R.id.save) {
            // 수정
            this.customerName = edtName.getText().toString();
            this.birthYear = edtBirthYear.getText().toString();
            this.memo = edtMemo.getText().toString();

            // 입력 체크
            if (AppUtils.isEmpty(this.customerName)) {
                // 고객 이름 입력 체크
                AppUtils.showAlert(this, getString(R.string.msg_no_input_customer_name));
            } else if (AppUtils.isEmpty(this.sexCode)) {
                // 고객 성별 선택 체크
                AppUtils.showAlert(this, getString(R.string.msg_no_input_customer_gender));
            } else if (AppUtils.isEmpty(this.birthYear)) {
                // 고객 출생년도 선택 체크
                AppUtils.showAlert(this, getString(R.string.msg_no_input_customer_birthday));
            } else {
                // Memo is not checked, so an empty memo is sent as is.
                this.updateCustomer();
            }
        } else if (item.getItemId() == R.id.delete) {
            // The confirmation dialog needs the activity; when the fragment is detached the delete
            // item does nothing.
            if (isAdded()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.msg_customer_delete);
                builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 삭제
                        deleteCustomer();
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.radio_female, R.id.radio_male})
    public void onSexClick(View view) {
        // Any view other than radio_female yields "M"; only the two radio buttons are bound to
        // this handler.
        this.sexCode = (view.getId() == R.id.radio_female) ? "F" : "M";

        // 성별 입력 확인
        this.checkSex.setActivated(true);
    }

    @OnTextChanged(R.id.edt_name)
    public void onNameChanged(CharSequence text) {
        // Fires on every text change, including setText from loadCustomer, so a loaded name
        // activates the indicator without user input.
        if (AppUtils.isEmpty(text)) {
            // 고객 이름 입력 상태 미리보기
            this.checkName.setActivated(false);
        } else {
            // 고객 이름 입력 상태 미리보기
            this.checkName.setActivated(true);
        }
    }

    @OnTextChanged(R.id.edt_memo)
    public void onMemoChanged(CharSequence text) {
        if (AppUtils.isEmpty(text)) {
            // 고객 메모 입력 상태 미리보기
            this.checkMemo.setActivated(false);
        } else {
            // 고객 메모 입력 상태 미리보기
            this.checkMemo.setActivated(true);
        }
    }

    @OnClick(R.id.edt_birth_year)
    public void selectBirthYear() {
        // Index i holds currentYear - i, so with current year Y the list runs from Y down to Y -
        // 99, newest first.
        final String[] items = new String[100];
        for (int i=0; i<100; i++) {
            items[i] = Integer.toString(currentYear - i);
        }

        // Passing -1 to setSingleChoiceItems leaves no year preselected; which in the click
        // callback indexes items directly.
        if (isAdded()) {
            // AlertDialog 를 통한 선택
            new AlertDialog.Builder(this.getActivity())
                    .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edtBirthYear.setText(items[which]);

                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 고객 데이터 수정.
     */
    private void updateCustomer() {
        // The request carries account_sn plus the four values last copied in
        // onOptionsItemSelected.
        progressDialog.show();

        // 요청 변수 설정
        RequestParams params = new RequestParams();
        params.put("account_sn", accountSn);
        params.put("name", customerName);
        params.put("birth_year", birthYear);
        params.put("sex_code", sexCode);
        params.put("memo", memo);

        // A reply whose result.success is anything but "Y" only closes the progress dialog, with
        // no message.
        ApiRequester.send(getActivity(), "/api/b2b/updateCustomer.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getJSONObject throws JSONException when "result" is missing; the catch below
                    // logs it and alerts.
                    Map<String, Object> result = AppUtils.toMap(response.getJSONObject("result"));
                    if (result != null) {
                        // Comparing result.get("success") throws if the key is absent; the catch
                        // below then logs it and shows the error alert.
                        if (result.get("success").equals("Y")) {
                            // A late reply on a detached fragment neither shows the snackbar nor
                            // navigates.
                            if (Cm03Fragment.this.isAdded()) {
                                Snackbar.make(rootView, R.string.msg_customer_modify_complete, Snackbar.LENGTH_SHORT).show();

                                AppUtils.showFragment(Cm03Fragment.this.getActivity(),
                                        Cm03Fragment.this.getActivity().getSupportFragmentManager(), 131, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Cm03Fragment.this);
                } finally {
                    // The finally block closes the dialog after both the success path and the
                    // caught-error path; the isShowing check skips an already closed dialog.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network or HTTP errors are logged, the dialog is closed without an isShowing
                // check, and the generic error alert is shown.
                Crashlytics.logException(throwable);

                progressDialog.dismiss();
                AppUtils.showErrorAlert(Cm03Fragment.this);
            }
        });
    }

    /**
     * 고객 데이터 삭제.
     */
    private void deleteCustomer() {
        progressDialog.show();

        // 요청 변수 설정
        RequestParams params = new RequestParams();
        // Only the serial is sent; the server identifies the customer by it alone.
        params.put("account_sn", accountSn);

        ApiRequester.send(getActivity(), "/api/b2b/deleteCustomer.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Map<String, Object> result = AppUtils.toMap(response.getJSONObject("result"));
                    if (result != null) {
                        // As in update, a late reply on a detached fragment neither shows the
                        // snackbar nor navigates.
                        if (result.get("success").equals("Y")) {
                            if (Cm03Fragment.this.isAdded()) {
                                Snackbar.make(rootView, R.string.msg_customer_delete_complete, Snackbar.LENGTH_SHORT).show();

                                AppUtils.showFragment(Cm03Fragment.this.getActivity(),
                                        Cm03Fragment.this.getActivity().getSupportFragmentManager(), 131, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The catch closes the dialog itself, so the isShowing check in finally keeps
                    // it from being dismissed twice.
                    progressDialog.dismiss();
                    AppUtils.showErrorAlert(Cm03Fragment.this);

                    Crashlytics.logException(e);
                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);

                progressDialog.dismiss();

                AppUtils.showErrorAlert(Cm03Fragment.this);
            }
        });
    }

    /**
     * 고객 조회하기.
     */
    private void loadCustomer() {
        // Called from onActivityCreated with accountSn as taken from the arguments.
        progressDialog.show();

        // 요청 변수 설정
        RequestParams params = new RequestParams();
        params.put("account_sn", accountSn);

        ApiRequester.send(getActivity(), "/api/b2b/selectCustomerDetail.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Unlike update and delete, this reply is read from a "data" object rather
                    // than "result".
                    Map<String, Object> rsp = AppUtils.toMap(response.getJSONObject("data"));
                    if (rsp != null) {
                        // 고객 일련번호
                        accountSn = (int) rsp.get("customer_account_sn");

                        // 고객 이름
                        customerName = (String) rsp.get("name");
                        // This setText triggers onNameChanged, which activates checkName.
                        edtName.setText(customerName);

                        // 고객 출생년도
                        birthYear = (String) rsp.get("birth_year");
                        edtBirthYear.setText(birthYear);
                        // The birth-year field has no text watcher, so its indicator is activated
                        // here directly.
                        checkBirthYear.setActivated(true);

                        // 고객 메모
                        memo = (String) rsp.get("memo");
                        // This setText triggers onMemoChanged, which activates or clears checkMemo
                        // by the memo's content.
                        edtMemo.setText(memo);

                        // 고객 성별(M:남,F:여)
                        sexCode = (String) rsp.get("sex_code");
                        checkSex.setActivated(AppUtils.isNotEmpty(sexCode));

                        // "M" checks the male button and "F" the female one; with no sex code
                        // neither is checked.
                        if ("M".equals(sexCode)) {
                            // setChecked does not fire the click listener, so onSexClick is not
                            // called; sexCode was already set from the reply above.
                            radioMale.setChecked(true);
                        } else if ("F".equals(sexCode)) {
                            radioFemale.setChecked(true);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Cm03Fragment.this);
                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);

                progressDialog.dismiss();
                AppUtils.showErrorAlert(Cm03Fragment.this);
            }
        });
    }

    /**
     * BottomNavigation 버튼 클릭 처리
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int nextScreen;
            // The two measure items select 111 and 121; every other item falls through to 141.
            if (item.getItemId() == R.id.btn_om_measure) {
                nextScreen = 111;
            } else if (item.getItemId() == R.id.btn_ph_measure) {
                nextScreen = 121;
            } else {
                nextScreen = 141;
            }

            // 고객 정보 설정
            Bundle bundle = new Bundle();
            // The customer fields travel under these keys; the serial goes as ACCOUNT_SN, not the
            // CUSTOMER_SN key this fragment reads.
            bundle.putString("NAME", customerName);
            bundle.putString("SEX_CODE", sexCode);
            bundle.putString("BIRTH_YEAR", birthYear);
            bundle.putInt("ACCOUNT_SN", accountSn);

            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), nextScreen, bundle);

            // Returning true marks the tapped item as selected.
            return true;
        }
    };

}
