/*
 * Collects a customer's name, sex, age group and measurement region, then either starts a
 * measurement or passes the entered values on to another screen. Button and radio clicks go
 * through the select methods. These set the code fields, activate the matching buttons and check
 * marks, and then call updateStartButton. That enables the start button once the sex, age and
 * region codes are all set. onCreateView can prefill the form from a "map" argument or from
 * separate NAME, SEX_CODE, BIRTH_YEAR and ACCOUNT_SN arguments. startMeasure reads the fields when
 * clicked and passes them on in a Bundle.
 */
package com.melvetec.howskinbiz.om;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Om01 고객 정보 입력 프래그먼트
 */
public class Om01Fragment extends Fragment {
    private final String TAG = Om01Fragment.class.getSimpleName();
    private Context context;

    @BindView(R.id.edt_name)
    AppCompatEditText edtName;

    @BindView(R.id.btn_female)
    Button btnFemale;

    @BindView(R.id.btn_male)
    Button btnMale;

    @BindView(R.id.btn_face)
    Button btnFace;

    @BindView(R.id.btn_body)
    Button btnBody;

    @BindView(R.id.checkbox_name)
    View checkName;

    @BindView(R.id.checkbox_sex)
    View checkSex;

    @BindView(R.id.checkbox_age)
    View checkAge;

    @BindView(R.id.checkbox_measure_region)
    View checkMeasureRegion;

    @BindView(R.id.radio_age_10)
    RadioButton radioAge10;

    @BindView(R.id.radio_age_20)
    RadioButton radioAge20;

    @BindView(R.id.radio_age_30)
    RadioButton radioAge30;

    @BindView(R.id.radio_age_40)
    RadioButton radioAge40;

    @BindView(R.id.radio_age_50)
    RadioButton radioAge50;

    @BindView(R.id.btn_start)
    Button btnStart;

    /**
     * The three codes stay null until chosen; updateStartButton needs all three.
     */
    private String sexCode;
    private String ageCode;
    private String measureRegionCode;
    /**
     * Stays -1 unless the arguments supply an account serial number; startMeasure passes it on
     * unchanged.
     */
    private int accountSn = -1;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a returning fragment reuses the same views,
        // binds them only once and keeps what was entered.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om01_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        context = getContext();

        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(3).setChecked(true);    // 메뉴 중 선택

        Bundle bundle = getArguments();

        if(bundle != null) {
            if(bundle.containsKey("map")) {
                // The keys read here (name, sex_code, age_code, measure_region, account_sn) are
                // the ones startMeasure writes into its own "map" argument.
                Map<String, Object> map = (HashMap<String, Object>) bundle.getSerializable("map");

                if (AppUtils.isNotEmpty(map)) {
                    edtName.setText((String) map.get("name"));
                    checkName.setActivated(true);

                    // Called even when sex_code is absent; a null or non-"F" code selects male.
                    selectSex((String) map.get("sex_code"));

                    if(map.containsKey("birth_year"))
                        selectAgeByBirthYear(Integer.parseInt((String) map.get("birth_year")));

                    // Runs after the birth-year step, so an explicit age_code overrides the group
                    // derived from birth_year.
                    if(map.containsKey("age_code"))
                        selectAge((String) map.get("age_code"));

                    if(map.containsKey("measure_region"))
                        selectMeasureRegion((String) map.get("measure_region"));

                    if(map.containsKey("account_sn"))
                        accountSn = (Integer) map.get("account_sn");
                }
            } else if(bundle.containsKey("NAME") && bundle.containsKey("SEX_CODE") && bundle.containsKey("BIRTH_YEAR") && bundle.containsKey("ACCOUNT_SN")) {
                // Reached only when all four keys are present. BIRTH_YEAR is read as a string, so
                // a non-numeric value makes parseInt throw NumberFormatException.
                edtName.setText(bundle.getString("NAME"));
                checkName.setActivated(true);

                selectSex(bundle.getString("SEX_CODE"));
                selectAgeByBirthYear(Integer.parseInt(bundle.getString("BIRTH_YEAR")));

                accountSn = bundle.getInt("ACCOUNT_SN");
            }
        }

        return rootView;
    }

    /**
     * 소프트 키패드 변경 시 checkbox 토글
     */
    @OnTextChanged(R.id.edt_name)
    public void setName(CharSequence charSequence) {
        // Only the name check mark follows the text; the name plays no part in enabling the start
        // button.
        if(AppUtils.isEmpty(charSequence))
            checkName.setActivated(false);
        else
            checkName.setActivated(true);
    }

    @OnClick({ R.id.btn_female, R.id.btn_male })
    public void onSexClick(View v) {
        if (v.getId() == R.id.btn_female) {
            selectSex("F");
        } else {
            selectSex("M");
        }
    }

    /**
     * Any value other than "F" activates the male button, while sexCode stores the argument
     * unchanged.
     */
    public void selectSex(String viewSex) {
        if ("F".equals(viewSex)) {
            btnFemale.setActivated(true);
            btnMale.setActivated(false);
            sexCode = viewSex;
        } else {
            btnFemale.setActivated(false);
            btnMale.setActivated(true);
            sexCode = viewSex;
        }

        checkSex.setActivated(true);
        updateStartButton();
    }

    @OnClick({ R.id.radio_age_10, R.id.radio_age_20, R.id.radio_age_30, R.id.radio_age_40, R.id.radio_age_50 })
    public void onRadioButtonClick(View v) {
        // The clicked radio button checks itself, so only the code and the age check mark are set
        // here. An id outside the five leaves ageCode as it was.
        int i = v.getId();

        if (i == R.id.radio_age_10) {
            ageCode = "1";
        } else if (i == R.id.radio_age_20) {
            ageCode = "2";
        } else if (i == R.id.radio_age_30) {
            ageCode = "3";
        } else if (i == R.id.radio_age_40) {
            ageCode = "4";
        } else if (i == R.id.radio_age_50) {
            ageCode = "5";
        }

        checkAge.setActivated(true);
        updateStartButton();
    }

    public void selectAgeByBirthYear(int birthYear) {
        // A radio button is checked only if AppUtils.getAgeGroup returns one of the codes "1" to
        // "5".
        String ageCode = AppUtils.getAgeGroup(birthYear);
        selectAge(ageCode);
    }

    public void selectAge(String age) {
        if ("1".equals(age)) {
            radioAge10.setChecked(true);
        } else if ("2".equals(age)) {
            radioAge20.setChecked(true);
        } else if ("3".equals(age)) {
            radioAge30.setChecked(true);
        } else if ("4".equals(age)) {
            radioAge40.setChecked(true);
        } else if ("5".equals(age)) {
            radioAge50.setChecked(true);
        }

        // Assigned even when the value matches no radio button; then no radio is checked, but a
        // non-empty value still lets the start button enable.
        ageCode = age;
        checkAge.setActivated(true);
        updateStartButton();
    }

    @OnClick({ R.id.btn_face, R.id.btn_body })
    public void onMeasureRegionClick(View v) {
        // Any id other than btn_face counts as body, code "B".
        selectMeasureRegion(v.getId() == R.id.btn_face ? "F" : "B");
    }

    public void selectMeasureRegion(String measureRegion) {
        measureRegionCode = measureRegion;
        if ("F".equals(measureRegion)) {
            btnFace.setActivated(true);
            btnBody.setActivated(false);
        } else {
            btnFace.setActivated(false);
            btnBody.setActivated(true);
        }

        checkMeasureRegion.setActivated(true);
        updateStartButton();
    }

    public void updateStartButton() {
        if (AppUtils.isEmpty(sexCode))
            return;

        if (AppUtils.isEmpty(ageCode))
            return;

        if (AppUtils.isEmpty(measureRegionCode))
            return;

        // Only ever enables the button; nothing in this class disables it again.
        btnStart.setEnabled(true);
    }

    @OnClick(R.id.btn_customer)
    public void getCustomerInformation() {
        Bundle bundle = new Bundle();
        bundle.putInt("TO_FRAGMENT", 111);

        // Sends TO_FRAGMENT 111 to screen 131, the same TO_FRAGMENT value that the else branch of
        // startMeasure sends.
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 131, bundle);
    }

    @OnClick(R.id.btn_start)
    public void startMeasure() {
        Bundle bundle = new Bundle();
        // When AppUtils.isFlag() is true, the connected Bluetooth address and the form values go
        // to screen 112. Otherwise the form is packed into a "map" argument for screen 191, in the
        // shape onCreateView reads back.
        if (AppUtils.isFlag()) {
            bundle.putString("PRODUCT_NUMBER", BluetoothServiceManager.getInstance().getConnectedAddress());
            bundle.putString("USER_NAME", edtName.getText().toString());
            bundle.putString("SEX_CODE", sexCode);
            bundle.putString("AGE_CODE", ageCode);
            bundle.putString("MEASURE_REGION", measureRegionCode);
            bundle.putInt("CUSTOMER_ACCOUNT_SN", accountSn);

            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 112, bundle);
        } else {
            // Keeps getString and the activity calls away from a fragment that is no longer
            // attached.
            if (isAdded()) {
                Snackbar.make(rootView, getString(R.string.msg_no_device_connected_replace_to_etc01), Snackbar.LENGTH_SHORT).show();

                bundle.putInt("TO_FRAGMENT", 111);

                Map<String, Object> map = new HashMap<>();
                map.put("name", edtName.getText().toString());
                map.put("sex_code", sexCode);
                map.put("age_code", ageCode);
                map.put("measure_region", measureRegionCode);
                map.put("account_sn", accountSn);
                // The cast holds because the map is a HashMap, which is Serializable.
                bundle.putSerializable("map", (Serializable) map);

                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 191, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
