/*
 * Shows a fixed column of seven calibration tip images, each downloaded by URL and scaled to a
 * width picked from the screen's size class. onCreateView inflates and binds the layout only on
 * its first call and keeps the result in rootView. It then starts one Picasso load per ImageView
 * on every call. The seven fields are filled by Tp06Fragment_ViewBinding when ButterKnife.bind
 * runs.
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

public class Tp06Fragment extends Fragment {
    private final static String TAG = "Tp06Fragment";

    /**
     * Assigned by Tp06Fragment_ViewBinding during ButterKnife.bind, so they cannot be private and
     * stay null until the first onCreateView.
     */
    @BindView(R.id.img_calibration_tip_1) ImageView imgCalibrationTip1;
    @BindView(R.id.img_calibration_tip_2) ImageView imgCalibrationTip2;
    @BindView(R.id.img_calibration_tip_3) ImageView imgCalibrationTip3;
    @BindView(R.id.img_calibration_tip_4) ImageView imgCalibrationTip4;
    @BindView(R.id.img_calibration_tip_5) ImageView imgCalibrationTip5;
    @BindView(R.id.img_calibration_tip_6) ImageView imgCalibrationTip6;
    @BindView(R.id.img_calibration_tip_7) ImageView imgCalibrationTip7;

    /**
     * Cached so the layout is inflated and bound only once; later onCreateView calls return this
     * same view with the same bound fields.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp06_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        // Checked only when Java assertions are enabled; getActivity() must return an attached
        // activity for the window-manager call below.
        assert getActivity() != null;

        // Two base URLs: tips 2 and 6 load from the second, the rest from the first. File names
        // are appended with no separator added.
        String cloudfront = AppUtils.getImageBaseUrl();
        String s3 = AppUtils.getCommonImageUrl();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Keeps only the size-class bits (small, normal, large, xlarge) of screenLayout.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imageWidth = displayMetrics.widthPixels;
        // Large screens use three quarters of the width and xlarge two thirds, with the multiply
        // done first in integer math: 1200 px xlarge gives 2400/3 = 800, and 1080 px large gives
        // 3240/4 = 810. Other sizes keep the full width.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imageWidth = (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) ? displayMetrics.widthPixels * 2/3 : displayMetrics.widthPixels * 3/4;
        }
        // A target height of 0 makes Picasso keep the image's aspect ratio at imageWidth, and
        // img_load_error is shown if the download or decode fails. These loads rerun on every
        // onCreateView, even when rootView is reused.
        Picasso.get().load(cloudfront + "img_calibration_tip_1.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip1);
        Picasso.get().load(s3 + "img_calibration_tip_2.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip2);
        Picasso.get().load(cloudfront + "img_calibration_tip_3.png").priority(Picasso.Priority.HIGH).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip3);
        // Priority steps down from HIGH (tips 1–3) to NORMAL (4–5) to LOW (6–7); it only orders
        // requests that are still waiting in Picasso's queue.
        Picasso.get().load(cloudfront + "img_calibration_tip_4.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip4);
        Picasso.get().load(cloudfront + "img_calibration_tip_5.png").priority(Picasso.Priority.NORMAL).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip5);
        Picasso.get().load(s3 + "img_calibration_tip_6.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip6);
        Picasso.get().load(cloudfront + "img_calibration_tip_7.png").priority(Picasso.Priority.LOW).resize(imageWidth, 0).error(R.drawable.img_load_error).into(imgCalibrationTip7);

        return rootView;
    }
}
