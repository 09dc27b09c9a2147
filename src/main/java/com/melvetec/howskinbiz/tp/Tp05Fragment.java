/*
 * Shows three storage tip images. The layout is inflated and bound once, and each onCreateView
 * call computes an image width from the display width and size class. It then queues each image
 * with Picasso at falling priority. The first two come from AppUtils.getCommonImageUrl(), while
 * the third is fetched from AppUtils.getImageBaseUrl(). A failed load shows an error drawable.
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

public class Tp05Fragment extends Fragment {
    private static final String TAG = Tp05Fragment.class.getSimpleName();

    /**
     * Assigned by Tp05Fragment_ViewBinding and nulled by its unbind.
     */
    @BindView(R.id.img_conserve_tip_1)
    ImageView imgConserveTip1;
    @BindView(R.id.img_conserve_tip_2)
    ImageView imgConserveTip2;
    @BindView(R.id.img_conserve_tip_3)
    ImageView imgConserveTip3;

    private View rootView;

    public Tp05Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated and bound only once per fragment instance; later calls reuse the view and
        // re-queue the loads.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp05_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        getActivity();

        // 이미지 출력
        String urlBase = AppUtils.getCommonImageUrl();
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's pixel metrics; widthPixels is the starting image width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Only the size-class bits are kept.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imgWidth = dm.widthPixels;
        // Example at 1080 px: LARGE gives 810, XLARGE gives 720, any other size class keeps 1080.
        if(size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgWidth = dm.widthPixels * 3 / 4;
        } else if(size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgWidth = dm.widthPixels * 2 / 3;
        }

        // Height 0 keeps the aspect ratio; HIGH, NORMAL and LOW priority follow the top-to-bottom
        // order of the three images.
        Picasso.get().load(urlBase + "img_conserve_tip_1.png")
                .priority(Picasso.Priority.HIGH)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgConserveTip1);
        Picasso.get().load(urlBase + "img_conserve_tip_2.png")
                .priority(Picasso.Priority.NORMAL)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgConserveTip2);
        // Unlike the first two images, this one uses getImageBaseUrl() as its URL base.
        Picasso.get().load(AppUtils.getImageBaseUrl() + "img_conserve_tip_3.png")
                .priority(Picasso.Priority.LOW)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgConserveTip3);

        return rootView;
    }
}
