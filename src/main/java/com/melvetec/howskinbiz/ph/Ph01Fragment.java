/*
 * Collects name, sex, age group and measuring region for a measurement. Each section's indicator
 * view turns active once that section has a value, and the start button is enabled once sex, age
 * and region are all set. Clicks and text changes reach the setters through the view binding, and
 * every setter ends in updateStartButton. The form can be prefilled from arguments, either from a
 * serialized map that startMeasure builds before leaving or from separate uppercase keys. Starting
 * asks AppUtils.showFragment for screen 122 with the values when AppUtils.isFlag() holds;
 * otherwise it asks for screen 191 and packs the values so they can be restored.
 */
package com.melvetec.howskinbiz.ph;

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

import java.util.HashMap;

public class Ph01Fragment extends Fragment {
    private final String tag = Ph01Fragment.class.getSimpleName();

    @BindView(R.id.checkbox_name) View checkName;
    @BindView(R.id.edt_name) AppCompatEditText edtName;
    @BindView(R.id.checkbox_sex) View checkSex;
    @BindView(R.id.btn_female) Button btnFemale;
    @BindView(R.id.btn_male) Button btnMale;
    @BindView(R.id.checkbox_age) View checkAge;
    @BindView(R.id.radio_age_10) RadioButton radioAge10;
    @BindView(R.id.radio_age_20) RadioButton radioAge20;
    @BindView(R.id.radio_age_30) RadioButton radioAge30;
    @BindView(R.id.radio_age_40) RadioButton radioAge40;
    @BindView(R.id.radio_age_50) RadioButton radioAge50;
    @BindView(R.id.checkbox_measure_region) View checkMeasureRegion;
    @BindView(R.id.btn_face) Button btnFace;
    @BindView(R.id.btn_body) Button btnBody;
    @BindView(R.id.btn_start) Button btnStart;

    /**
     * Kept across view re-creation, so the layout is inflated and bound only once per fragment
     * instance and the form state on its views survives.
     */
    private View rootView;
    private String sexCode;
    private String ageCode;
    private String measureRegion;
    /**
     * Stays -1 unless an account number arrives in the arguments; startMeasure passes it on in
     * either case.
     */
    private int customerAccountSn = -1;

    public Ph01Fragment() {
        // Required empty public constructor
    }

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Reusing the cached view avoids binding a second time, which would add a second text
        // watcher to edt_name.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ph01_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        context = getContext();

        NavigationView navigationView =
                getActivity().findViewById(R.id.nav_view);
        // Marks the menu entry at index 4, the fifth one, as checked in the activity's navigation
        // view.
        navigationView.getMenu().getItem(4).setChecked(true);


        Bundle args = getArguments();
        if (args != null) {
            // Map form, written by startMeasure's fallback branch, so its lowercase keys match the
            // ones read here.
            if (args.containsKey("map")) {
                HashMap<String, Object> map = (HashMap<String, Object>) args.getSerializable("map");

                if (AppUtils.isNotEmpty(map)) {
                    edtName.setText((String) map.get("name"));
                    checkName.setActivated(true);

                    setSex((String) map.get("sex_code"));

                    // birth_year is applied before age_code, so when both are present the explicit
                    // code wins: a year that getAgeGroup turns into "2" is replaced by an age_code
                    // of "4". Integer.parseInt throws NumberFormatException on a non-numeric
                    // string.
                    if (map.containsKey("birth_year"))
                        setBirthYear(Integer.parseInt((String) map.get("birth_year")));

                    if (map.containsKey("age_code"))
                        setAgeCode((String) map.get("age_code"));

                    if (map.containsKey("measure_region"))
                        setMeasureRegion((String) map.get("measure_region"));

                    if (map.containsKey("account_sn"))
                        customerAccountSn = (int) map.get("account_sn");
                }
            } else if (args.containsKey("NAME") && args.containsKey("SEX_CODE") &&
                    args.containsKey("BIRTH_YEAR") && args.containsKey("ACCOUNT_SN")) {
                edtName.setText(args.getString("NAME"));
                checkName.setActivated(true);
                setSex(args.getString("SEX_CODE"));
                setBirthYear(Integer.parseInt(args.getString("BIRTH_YEAR")));

                customerAccountSn = args.getInt("ACCOUNT_SN");
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the binding's TextWatcher on every change. Only the indicator reacts; the name
     * itself is read from edtName when starting.
     */
    @OnTextChanged(R.id.edt_name)
    public void setName(CharSequence charSequence) {
        if (AppUtils.isEmpty(charSequence))
            checkName.setActivated(false);
        else
            checkName.setActivated(true);
    }

    @OnClick({R.id.btn_female, R.id.btn_male})
    public void onSexClick(View v) {
        if (v.getId() == R.id.btn_female)
            setSex("F");
        else
            setSex("M");
    }

    /**
     * Any value other than "F" selects the male button. The code is stored exactly as given, and
     * the indicator is activated in both cases.
     */
    public void setSex(String sexCode) {
        if ("F".equals(sexCode)) {
            btnFemale.setActivated(true);
            btnMale.setActivated(false);
            this.sexCode = sexCode;
        } else {
            btnFemale.setActivated(false);
            btnMale.setActivated(true);
            this.sexCode = sexCode;
        }

        checkSex.setActivated(true);

        updateStartButton();
    }

    @OnClick({R.id.radio_age_10, R.id.radio_age_20, R.id.radio_age_30, R.id.radio_age_40, R.id.radio_age_50})
    public void onRadioButtonClick(View v) {
        int id = v.getId();

        // Each radio id maps to one code from "1" to "5"; tapping radio_age_30, for example,
        // stores "3".
        if (id == R.id.radio_age_10)
            ageCode = "1";
        else if (id == R.id.radio_age_20)
            ageCode = "2";
        else if (id == R.id.radio_age_30)
            ageCode = "3";
        else if (id == R.id.radio_age_40)
            ageCode = "4";
        else if (id == R.id.radio_age_50)
            ageCode = "5";

        checkAge.setActivated(true);

        updateStartButton();
    }

    /**
     * Converts the year to a group code with AppUtils.getAgeGroup and then does exactly what
     * setAgeCode does.
     */
    public void setBirthYear(int birthYear) {
        String ageCode = AppUtils.getAgeGroup(birthYear);

        setAgeCode(ageCode);
    }

    /**
     * A code outside "1" to "5" checks no radio button, but it is still stored and still activates
     * the indicator.
     */
    public void setAgeCode(String ageCode) {
        if ("1".equals(ageCode))
            radioAge10.setChecked(true);
        else if ("2".equals(ageCode))
            radioAge20.setChecked(true);
        else if ("3".equals(ageCode))
            radioAge30.setChecked(true);
        else if ("4".equals(ageCode))
            radioAge40.setChecked(true);
        else if ("5".equals(ageCode))
            radioAge50.setChecked(true);

        this.ageCode = ageCode;

        checkAge.setActivated(true);

        updateStartButton();
    }

    @OnClick({R.id.btn_face, R.id.btn_body})
    public void onMeasureRegionClick(View v) {
        String region;

        if (v.getId() == R.id.btn_face)
            region = "F";
        else
            region = "B";

        setMeasureRegion(region);
    }

    public void setMeasureRegion(String region) {
        measureRegion = region;

        if ("F".equals(region)) {
            btnFace.setActivated(true);
            btnBody.setActivated(false);
        } else {
            btnFace.setActivated(false);
            btnBody.setActivated(true);
        }

        checkMeasureRegion.setActivated(true);

        updateStartButton();
    }

    /**
     * Enables start only once sex, age and region all hold non-empty values. The name is not
     * required, and nothing here disables the button again.
     */
    public void updateStartButton() {
        if (AppUtils.isEmpty(sexCode)) return;
        if (AppUtils.isEmpty(ageCode)) return;
        if (AppUtils.isEmpty(measureRegion)) return;

        btnStart.setEnabled(true);
    }

    @OnClick(R.id.btn_customer)
    public void getCustomerInformation() {
        Bundle bundle = new Bundle();
        // Asks for screen 131 with TO_FRAGMENT set to 121, the same value startMeasure sends on
        // its fallback branch.
        bundle.putInt("TO_FRAGMENT", 121);

        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 131, bundle);
    }

    @OnClick(R.id.btn_start)
    public void startMeasure() {
        Bundle bundle = new Bundle();

        // In the true branch the connected address comes from BluetoothServiceManager, and the
        // form values go out under uppercase keys.
        if (AppUtils.isFlag()) {
            bundle.putString("PRODUCT_NUMBER", BluetoothServiceManager.getInstance().getConnectedAddress());
            bundle.putString("USER_NAME", edtName.getText().toString());
            bundle.putString("SEX_CODE", sexCode);
            bundle.putString("AGE_CODE", ageCode);
            bundle.putString("MEASURE_REGION", measureRegion);

            // -1 here means no customer account arrived through the arguments.
            bundle.putInt("CUSTOMER_ACCOUNT_SN", customerAccountSn);

            AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 122, bundle);
        } else {
            // getString and getActivity need the fragment to be attached, so a click on a detached
            // fragment does nothing.
            if (isAdded()) {
                Snackbar.make(rootView, getString(R.string.msg_no_device_connected_replace_to_etc01), Snackbar.LENGTH_SHORT).show();

                bundle.putInt("TO_FRAGMENT", 121);

                // entered values are handed over so this screen can be restored
                HashMap<String, Object> map = new HashMap<>();
                // These keys are the lowercase ones onCreateView reads back, and account_sn goes
                // in as an Integer so the later (int) cast unboxes it.
                map.put("name", edtName.getText().toString());
                map.put("sex_code", sexCode);
                map.put("age_code", ageCode);
                map.put("measure_region", measureRegion);
                map.put("account_sn", customerAccountSn);

                bundle.putSerializable("map", map);

                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 191, bundle);
            }
        }
    }
}
