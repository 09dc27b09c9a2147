/*
 * Shows two measurement-guide images whose width depends on the device's screen-size class, loaded
 * with Picasso from the image base URL. The root view is inflated and bound only once. Each
 * onCreateView call recomputes the width and restarts both loads.
 */
package com.melvetec.howskinbiz.si;

import android.content.res.Configuration;
import android.os.Bundle;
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

public class Si03Fragment extends Fragment
{
    private static final String TAG = "Si03Fragment";

    private View rootView;
    @BindView(R.id.img_service_measure_1)
    ImageView imgServiceMeasure1;
    @BindView(R.id.img_service_measure_2)
    ImageView imgServiceMeasure2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.si03_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        getActivity();

        String baseUrl = AppUtils.getImageBaseUrl();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Masking screenLayout leaves only the size class: small, normal, large or xlarge.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int width = displayMetrics.widthPixels;

        // Large screens use three quarters of the width, xlarge two thirds, and all others the
        // full width. On a 1200-pixel screen, large gives 1200*3/4 = 900 and xlarge gives 1200*2/3
        // = 800. Multiplying before dividing means integer division loses less than one pixel.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
            width = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ? (displayMetrics.widthPixels * 2) / 3 : (displayMetrics.widthPixels * 3) / 4;


        // Height 0 keeps each image's aspect ratio at the chosen width, and the first image is
        // fetched at the higher priority.
        Picasso.get()
                .load(baseUrl + "img_service_measure_1.png")
                .priority(Picasso.Priority.HIGH)
                .resize(width, 0)
                .error(R.drawable.img_load_error)
                .into(imgServiceMeasure1);

        Picasso.get()
                .load(baseUrl + "img_service_measure_2.png")
                .priority(Picasso.Priority.NORMAL)
                .resize(width, 0)
                .error(R.drawable.img_load_error)
                .into(imgServiceMeasure2);


        return rootView;
    }
}
