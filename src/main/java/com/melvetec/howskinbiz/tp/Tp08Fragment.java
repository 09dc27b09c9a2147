/*
 * Shows ten skin-care-center scenario tip images, each loaded from one image base URL and scaled
 * to a width based on the screen's size class. The first onCreateView inflates tp08_fragment,
 * binds the ten fields through Tp08Fragment_ViewBinding, and stores the view in rootView. Each
 * call, including later ones that reuse that view, computes imageWidth and starts a Picasso
 * request for every ImageView, in priority tiers by tip number.
 */
package com.melvetec.howskinbiz.tp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.squareup.picasso.Picasso;

public class Tp08Fragment extends Fragment {
    private final static String TAG = "Tp08Fragment";

    /**
     * Set by Tp08Fragment_ViewBinding during ButterKnife.bind, which requires non-private fields;
     * null before the first onCreateView.
     */
    @BindView(R.id.img_scenario_skin_care_center_tip_1) ImageView imgScenarioSkinCareCenterTip1;
    @BindView(R.id.img_scenario_skin_care_center_tip_2) ImageView imgScenarioSkinCareCenterTip2;
    @BindView(R.id.img_scenario_skin_care_center_tip_3) ImageView imgScenarioSkinCareCenterTip3;
    @BindView(R.id.img_scenario_skin_care_center_tip_4) ImageView imgScenarioSkinCareCenterTip4;
    @BindView(R.id.img_scenario_skin_care_center_tip_5) ImageView imgScenarioSkinCareCenterTip5;
    @BindView(R.id.img_scenario_skin_care_center_tip_6) ImageView imgScenarioSkinCareCenterTip6;
    @BindView(R.id.img_scenario_skin_care_center_tip_7) ImageView imgScenarioSkinCareCenterTip7;
    @BindView(R.id.img_scenario_skin_care_center_tip_8) ImageView imgScenarioSkinCareCenterTip8;
    @BindView(R.id.img_scenario_skin_care_center_tip_9) ImageView imgScenarioSkinCareCenterTip9;
    @BindView(R.id.img_scenario_skin_care_center_tip_10) ImageView imgScenarioSkinCareCenterTip10;

    /**
     * Holds the single inflated layout; because it is checked for null, ButterKnife.bind runs only
     * once per fragment instance.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp08_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        // Enforced only when Java assertions are enabled; getActivity() must be attached for
        // getWindowManager() below.
        assert getActivity() != null;

        // Each file name is concatenated directly onto this base, with no separator added.
        String cloudfront = AppUtils.getImageBaseUrl();

        // Filled in place by getMetrics; only widthPixels is read.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Masking keeps only the size class and drops the other screenLayout flags.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imageWidth = displayMetrics.widthPixels;
        // xlarge screens use two thirds of the width and large screens three quarters, with the
        // product computed before the division in integer math. For example, 1920 px xlarge gives
        // 3840/3 = 1280, and 1200 px large gives 3600/4 = 900. Normal and small screens use the
        // full width.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imageWidth = (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) ? displayMetrics.widthPixels * 2/3 : displayMetrics.widthPixels * 3/4;
        }
        // A height of 0 tells Picasso to keep the aspect ratio at imageWidth; img_load_error is
        // shown if loading fails. Because these calls sit outside the rootView check, they run
        // every time the view is requested.
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_1.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip1);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_2.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip2);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_3.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip3);
        // Tips 1–3 are HIGH, 4–7 NORMAL and 8–10 LOW; priority only orders requests waiting in
        // Picasso's queue.
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_4.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip4);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_5.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip5);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_6.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip6);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_7.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip7);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_8.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip8);
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_9.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip9);
        // The tenth resource id and URL name follow the same pattern as the others, so adding or
        // removing a tip means changing the layout, the field, this call and the binding class
        // together.
        Picasso.get().load(cloudfront + "img_scenario_skin_care_center_tip_10.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioSkinCareCenterTip10);

        return rootView;
    }
}
