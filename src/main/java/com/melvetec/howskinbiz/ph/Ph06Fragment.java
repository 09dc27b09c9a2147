/*
 * Shows the pH guide by loading five images from the image base URL into five ImageViews with
 * Picasso. Each image is scaled to a target width, and a height of 0 keeps the aspect ratio. On
 * extra-large screens the first image fills the width and the other four each take half the width
 * minus a 17dp padding. On other screens all five fill the width. The images are requested again
 * every time the view is created, even when the inflated view is reused.
 */
package com.melvetec.howskinbiz.ph;

import android.content.Context;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Ph06Fragment extends Fragment {

    private static final String TAG = "Ph06Fragment";

    private View rootView;
    private Context context;
    private String imageBaseUrl;

    @BindView(R.id.img_acid_guide1)
    ImageView imgAcidGuide1;
    @BindView(R.id.img_acid_guide2)
    ImageView imgAcidGuide2;
    @BindView(R.id.img_acid_guide3)
    ImageView imgAcidGuide3;
    @BindView(R.id.img_acid_guide4)
    ImageView imgAcidGuide4;
    @BindView(R.id.img_acid_guide5)
    ImageView imgAcidGuide5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and bound only once; the context and base URL are stored at that
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ph06_fragment, container, false);
            ButterKnife.bind(this, rootView);

            context = getContext();
            imageBaseUrl = AppUtils.getImageBaseUrl();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 10 인치 (xlarge)
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // For example, a display 1600 pixels wide at density 2 gives a padding of 34 pixels
            // and a width of 800 - 34 = 766 pixels for each half-width image.
            int padding = (int) (17 * metrics.density);
            int width = (metrics.widthPixels / 2) - padding;

            // The header image stays full width on large screens as well.
            Picasso.get().load(imageBaseUrl + "img_service_howskin_3.png").resize(metrics.widthPixels, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide1);

            Picasso.get().load(imageBaseUrl + "img_acidguide1.png").resize(width, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide2);

            Picasso.get().load(imageBaseUrl + "img_acidguide2.png").resize(width, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide3);

            Picasso.get().load(imageBaseUrl + "img_acidguide3.png").resize(width, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide4);

            Picasso.get().load(imageBaseUrl + "img_acidguide4.png").resize(width, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide5);


        } else {

            // On other screens every image is scaled to the full display width; a failed load
            // shows the error drawable.
            Picasso.get().load(imageBaseUrl + "img_service_howskin_3.png").resize(metrics.widthPixels, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide1);

            Picasso.get().load(imageBaseUrl + "img_acidguide1.png").resize(metrics.widthPixels, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide2);

            Picasso.get().load(imageBaseUrl + "img_acidguide2.png").resize(metrics.widthPixels, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide3);

            Picasso.get().load(imageBaseUrl + "img_acidguide3.png").resize(metrics.widthPixels, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide4);

            Picasso.get().load(imageBaseUrl + "img_acidguide4.png").resize(metrics.widthPixels, 0)
                    .error(R.drawable.img_load_error).into(imgAcidGuide5);
        }

        return rootView;
    }

}
