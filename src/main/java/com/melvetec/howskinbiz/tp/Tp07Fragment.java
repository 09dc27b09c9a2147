/*
 * Shows eight cosmetic-shop scenario tip images, each fetched from a single image base URL and
 * scaled to a width based on the screen's size class. onCreateView inflates tp07_fragment and
 * binds the eight ImageView fields only on the first call, caching the view in rootView. Every
 * call recomputes the width and starts a fresh Picasso request for each field.
 * Tp07Fragment_ViewBinding assigns the fields during ButterKnife.bind.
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

public class Tp07Fragment extends Fragment {
    private final static String TAG = "Tp07Fragment";

    /**
     * Package-visible so Tp07Fragment_ViewBinding can set them; they are null until the first
     * bind.
     */
    @BindView(R.id.img_scenario_cosmetic_shop_tip_1) ImageView imgScenarioCosmeticShopTip1;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_2) ImageView imgScenarioCosmeticShopTip2;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_3) ImageView imgScenarioCosmeticShopTip3;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_4) ImageView imgScenarioCosmeticShopTip4;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_5) ImageView imgScenarioCosmeticShopTip5;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_6) ImageView imgScenarioCosmeticShopTip6;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_7) ImageView imgScenarioCosmeticShopTip7;
    @BindView(R.id.img_scenario_cosmetic_shop_tip_8) ImageView imgScenarioCosmeticShopTip8;

    /**
     * Reused on later onCreateView calls, so the layout is inflated and bound only once per
     * fragment instance.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp07_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        // This runs only with Java assertions turned on; the code below needs getActivity() to be
        // non-null to reach the window manager.
        assert getActivity() != null;

        // Every tip name is appended to this one base with no separator inserted.
        String cloudfront = AppUtils.getImageBaseUrl();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Masking isolates the size class from the other flags packed into screenLayout.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imageWidth = displayMetrics.widthPixels;
        // xlarge screens get two thirds of the pixel width and large screens three quarters,
        // computed as (width*2)/3 or (width*3)/4 in integers. For example, 1536 px xlarge gives
        // 1024 and 800 px large gives 600; all other sizes use the full width.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imageWidth = (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) ? displayMetrics.widthPixels * 2/3 : displayMetrics.widthPixels * 3/4;
        }
        // With a target height of 0, Picasso scales the image to imageWidth and keeps its
        // proportions; img_load_error replaces an image that cannot load. The requests are issued
        // again on each onCreateView.
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_1.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip1);
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_2.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip2);
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_3.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip3);
        // Tips 1–3 are HIGH, 4–6 NORMAL and 7–8 LOW, which affects only the order of queued
        // requests.
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_4.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip4);
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_5.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip5);
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_6.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip6);
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_7.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip7);
        // The last two requests are LOW priority, so they wait behind the earlier tips when
        // Picasso's queue is busy.
        Picasso.get().load(cloudfront + "img_scenario_cosmetic_shop_tip_8.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgScenarioCosmeticShopTip8);

        return rootView;
    }
}
