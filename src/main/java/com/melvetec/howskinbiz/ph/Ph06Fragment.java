package com.melvetec.howskinbiz.ph;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.h;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.squareup.picasso.u;

/**
 * A simple {@link Fragment} subclass.
 */
public class Ph06Fragment extends h {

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
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, binding, context and base URL happen only once; the image loads below rerun
        // on every view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ph06_fragment, container, false);
            ButterKnife.a(this, rootView);

            context = e();
            imageBaseUrl = AppUtils.getImageBaseUrl();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        g().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 10 인치 (xlarge)
        if((h().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
            // Padding is 17 density-independent pixels; at density 2.0 that is 34 pixels, so on a
            // 1600-pixel-wide screen each half image is 800 - 34 = 766 pixels wide.
            int padding = (int) (17 * metrics.density);
            int width = (metrics.widthPixels / 2) - padding;

            // A height of zero lets the image keep its aspect ratio at the given width; the first
            // image always takes the full width.
            u.b().a(imageBaseUrl + "img_service_howskin_3.png").a(metrics.widthPixels, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide1);

            u.b().a(imageBaseUrl + "img_acidguide1.png").a(width, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide2);

            u.b().a(imageBaseUrl + "img_acidguide2.png").a(width, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide3);

            u.b().a(imageBaseUrl + "img_acidguide3.png").a(width, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide4);

            u.b().a(imageBaseUrl + "img_acidguide4.png").a(width, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide5);


        } else {

            u.b().a(imageBaseUrl + "img_service_howskin_3.png").a(metrics.widthPixels, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide1);

            u.b().a(imageBaseUrl + "img_acidguide1.png").a(metrics.widthPixels, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide2);

            u.b().a(imageBaseUrl + "img_acidguide2.png").a(metrics.widthPixels, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide3);

            u.b().a(imageBaseUrl + "img_acidguide3.png").a(metrics.widthPixels, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide4);

            u.b().a(imageBaseUrl + "img_acidguide4.png").a(metrics.widthPixels, 0)
                    .a(R.drawable.img_load_error).a(imgAcidGuide5);
        }

        return rootView;
    }

}
