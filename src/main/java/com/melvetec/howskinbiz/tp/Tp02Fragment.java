/*
 * Shows five oil and moisture tip images, downloaded with Picasso into ImageViews bound by
 * ButterKnife. onCreateView inflates and binds the layout once. On every call it computes a target
 * width from the screen's pixel width and size class, then queues each image from the common image
 * URL base. The first images get higher download priority than the later ones, and each shows an
 * error drawable if its load fails.
 */
package com.melvetec.howskinbiz.tp;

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

public class Tp02Fragment extends Fragment {
    private static final String TAG = Tp02Fragment.class.getSimpleName();

    /**
     * These five fields are assigned by Tp02Fragment_ViewBinding and set to null by its unbind.
     */
    @BindView(R.id.img_oil_moisture_tip_1)
    ImageView imgOilMoistureTip1;
    @BindView(R.id.img_oil_moisture_tip_2)
    ImageView imgOilMoistureTip2;
    @BindView(R.id.img_oil_moisture_tip_3)
    ImageView imgOilMoistureTip3;
    @BindView(R.id.img_oil_moisture_tip_4)
    ImageView imgOilMoistureTip4;
    @BindView(R.id.img_oil_moisture_tip_5)
    ImageView imgOilMoistureTip5;

    private View rootView;

    public Tp02Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated and bound only on the first call; later calls reuse the view but still re-queue
        // all five image loads below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp02_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        getActivity();

        // 이미지 출력
        String urlBase = AppUtils.getCommonImageUrl();
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's current size in pixels; widthPixels is the base for
        // the image width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Masking keeps only the screen-size bits, so size is one of the SCREENLAYOUT_SIZE_*
        // values.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imgWidth = dm.widthPixels;
        // Wider screens use a fraction of the width: at 1600 px, LARGE gives 1600 * 3 / 4 = 1200
        // and XLARGE gives 3200 / 3 = 1066 with integer division; other sizes use the full 1600.
        if(size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgWidth = dm.widthPixels * 3 / 4;
        } else if(size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgWidth = dm.widthPixels * 2 / 3;
        }

        // resize with height 0 lets Picasso keep each bitmap's aspect ratio at the computed width;
        // HIGH priority makes the first two images load ahead of the rest.
        Picasso.get().load(urlBase + "img_oil_moisture_tip_1.png")
                    .priority(Picasso.Priority.HIGH)
                    .resize(imgWidth, 0)
                    .error(R.drawable.img_load_error)
                    .into(imgOilMoistureTip1);
        Picasso.get().load(urlBase + "img_oil_moisture_tip_2.png")
                    .priority(Picasso.Priority.HIGH)
                    .resize(imgWidth, 0)
                    .error(R.drawable.img_load_error)
                    .into(imgOilMoistureTip2);
        Picasso.get().load(urlBase + "img_oil_moisture_tip_3.png")
                    .priority(Picasso.Priority.NORMAL)
                    .resize(imgWidth, 0)
                    .error(R.drawable.img_load_error)
                    .into(imgOilMoistureTip3);
        // The last two images are queued at LOW priority, behind the NORMAL third one.
        Picasso.get().load(urlBase + "img_oil_moisture_tip_4.png")
                    .priority(Picasso.Priority.LOW)
                    .resize(imgWidth, 0)
                    .error(R.drawable.img_load_error)
                    .into(imgOilMoistureTip4);
        Picasso.get().load(urlBase + "img_oil_moisture_tip_5.png")
                    .priority(Picasso.Priority.LOW)
                    .resize(imgWidth, 0)
                    .error(R.drawable.img_load_error)
                    .into(imgOilMoistureTip5);

        // The cached root view is returned even when it was inflated on an earlier call.
        return rootView;
    }
}
