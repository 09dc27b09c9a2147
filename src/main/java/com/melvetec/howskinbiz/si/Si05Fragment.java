/*
 * Shows the recommended-product image on the fourth service-info page, loaded with Picasso from
 * the image base URL. The root view is inflated and bound only on the first onCreateView. Later
 * calls reuse it but still recompute the width and load the image again.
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

public class Si05Fragment extends Fragment
{
    private static final String TAG = "Si05Fragment";

    private View rootView;
    @BindView(R.id.img_service_recommend_1)
    ImageView imgRecommendProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.si05_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        String baseUrl = AppUtils.getImageBaseUrl();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The mask keeps only the size class, so only large and xlarge screens shrink the image.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imgWidth = displayMetrics.widthPixels;

        // On a 2048-pixel-wide xlarge screen the width is 2048*2/3 = 1365 after integer division.
        // A large screen gives 1536, and smaller classes keep 2048.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
            imgWidth = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ? (displayMetrics.widthPixels * 2) / 3 : (displayMetrics.widthPixels * 3) / 4;

        // Height 0 keeps the aspect ratio at that width.
        Picasso.get()
                .load(baseUrl + "img_service_recommend_1.png")
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgRecommendProduct);
        return rootView;
    }
}
