/*
 * Shows three full-width images on the first service-info page, fetched over the network with
 * Picasso. The root view is inflated, bound and cached once. Every onCreateView call still starts
 * all three loads again into the same bound image views.
 */
package com.melvetec.howskinbiz.si;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.squareup.picasso.Picasso;

public class Si02Fragment extends Fragment
{
    private static final String TAG = "Si02Fragment";

    private View rootView;
    @BindView(R.id.img_service_howskin_1)
    ImageView imgServiceHowskin1;
    @BindView(R.id.img_service_howskin_2)
    ImageView imgServiceHowskin2;
    @BindView(R.id.img_service_howskin_3)
    ImageView imgServiceHowskin3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.si02_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        // Each image URL is a base string plus a file name. The first two images use the common
        // image base, and the third uses the general image base from AppUtils.
        String commonUrl = AppUtils.getCommonImageUrl();
        // The screen metrics give the width in pixels used to size each image.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Log.e(TAG, commonUrl + "img_service_howskin_1.png");
        // Priorities HIGH, NORMAL and LOW ask Picasso to fetch the images from top to bottom.
        // Resizing to the screen width with height 0 keeps the aspect ratio: a 540-pixel-wide
        // image on a 1080-pixel screen is scaled to 1080 wide and twice its height. A failed load
        // shows the error drawable.
        Picasso.get()
                .load(commonUrl + "img_service_howskin_1.png")
                .priority(Picasso.Priority.HIGH)
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgServiceHowskin1);

        Picasso.get()
                .load(commonUrl + "img_service_howskin_2.png")
                .priority(Picasso.Priority.NORMAL)
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgServiceHowskin2);

        Picasso.get()
                .load(AppUtils.getImageBaseUrl() + "img_service_howskin_3.png")
                .priority(Picasso.Priority.LOW)
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgServiceHowskin3);


        return rootView;
    }
}
