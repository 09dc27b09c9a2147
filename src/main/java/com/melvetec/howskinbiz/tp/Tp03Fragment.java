/*
 * Shows six acid tip images, downloaded with Picasso into ImageViews bound by ButterKnife. The
 * layout is inflated and bound once. Each onCreateView call sizes the images to the screen width,
 * adjusted for large screens, and queues all six loads from the common image URL base. Loads are
 * spread over three priorities, two images each, from top to bottom, and each shows an error
 * drawable on failure.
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

public class Tp03Fragment extends Fragment {
    private static final String TAG = Tp03Fragment.class.getSimpleName();

    /**
     * Assigned by Tp03Fragment_ViewBinding and nulled by its unbind.
     */
    @BindView(R.id.img_acid_tip_1)
    ImageView imgAcidTip1;
    @BindView(R.id.img_acid_tip_2)
    ImageView imgAcidTip2;
    @BindView(R.id.img_acid_tip_3)
    ImageView imgAcidTip3;
    @BindView(R.id.img_acid_tip_4)
    ImageView imgAcidTip4;
    @BindView(R.id.img_acid_tip_5)
    ImageView imgAcidTip5;
    @BindView(R.id.img_acid_tip_6)
    ImageView imgAcidTip6;

    private View rootView;

    public Tp03Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // First call only; a repeated onCreateView returns the same view but repeats the image
        // loads.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp03_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        // 이미지 출력
        String urlBase = AppUtils.getCommonImageUrl();
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel width of the default display, used as the base image width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Keeps only the size-class bits of screenLayout.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imgWidth = dm.widthPixels;
        // Example: widthPixels 1200 gives 900 on LARGE, 800 on XLARGE and 1200 otherwise.
        if(size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgWidth = dm.widthPixels * 3 / 4;
        } else if(size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgWidth = dm.widthPixels * 2 / 3;
        }

        // Height 0 in resize keeps the aspect ratio; images 1 and 2 use HIGH priority.
        Picasso.get().load(urlBase + "img_acid_tip_1.png")
                .priority(Picasso.Priority.HIGH)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgAcidTip1);
        Picasso.get().load(urlBase + "img_acid_tip_2.png")
                .priority(Picasso.Priority.HIGH)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgAcidTip2);
        // Images 3 and 4 use NORMAL priority.
        Picasso.get().load(urlBase + "img_acid_tip_3.png")
                .priority(Picasso.Priority.NORMAL)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgAcidTip3);
        Picasso.get().load(urlBase + "img_acid_tip_4.png")
                .priority(Picasso.Priority.NORMAL)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgAcidTip4);
        // Images 5 and 6 use LOW priority, so they are fetched after the others when requests
        // compete.
        Picasso.get().load(urlBase + "img_acid_tip_5.png")
                .priority(Picasso.Priority.LOW)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgAcidTip5);
        Picasso.get().load(urlBase + "img_acid_tip_6.png")
                .priority(Picasso.Priority.LOW)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgAcidTip6);

        // The same cached view is returned on every call.
        return rootView;
    }
}
