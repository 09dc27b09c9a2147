/*
 * Menu screen of seven tip entries. The layout is inflated once, and ButterKnife wires every tip
 * view to onClick. Each click is translated into a numeric screen id that AppUtils.showFragment
 * opens through the activity and this fragment's manager.
 */
package com.melvetec.howskinbiz.tp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;

public class Tp01Fragment extends Fragment {
    private static final String TAG = Tp01Fragment.class.getSimpleName();

    /**
     * Cached root view, kept across view re-creation so inflation and binding happen once per
     * fragment instance.
     */
    private View rootView;

    public Tp01Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls return the same view without rebinding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp01_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        return rootView;
    }

    /**
     * Receives clicks from all seven views listed here, through the listeners attached in
     * Tp01Fragment_ViewBinding.
     */
    @OnClick({R.id.txt_oil_moisture_tip, R.id.txt_acid_tip, R.id.txt_caution_tip,
                R.id.txt_conserve_tip, R.id.txt_calibration_tip, R.id.txt_scenario_cosmetics_tip,
                R.id.txt_scenario_skin_care_center_tip})
    public void onClick(View view) {
        int id = view.getId();
        // Stays 100 only when the clicked view's id matches none of the seven branches below.
        int current = 100;

        if(id == R.id.txt_oil_moisture_tip) {
            current = 172;
        } else if(id == R.id.txt_acid_tip) {
            current = 173;
        } else if(id == R.id.txt_caution_tip) {
            current = 174;
        } else if(id == R.id.txt_conserve_tip) {
            current = 175;
        } else if(id == R.id.txt_calibration_tip) {
            current = 176;
        } else if(id == R.id.txt_scenario_cosmetics_tip) {
            current = 177;
        } else if(id == R.id.txt_scenario_skin_care_center_tip) {
            current = 178;
        }

        // For example, tapping txt_acid_tip reaches this call with current = 173, and
        // txt_scenario_skin_care_center_tip with 178; no arguments are passed.
        AppUtils.showFragment(getActivity(), getFragmentManager(), current, null);
    }
}
