/*
 * Shows two caution tip images. The layout is inflated and bound once, and each onCreateView call
 * works out a width from the display and its size class. It then queues both images with Picasso.
 * The first image is loaded from AppUtils.getImageBaseUrl() and the second from
 * AppUtils.getCommonImageUrl(), so the two can come from different URL bases.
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

public class Tp04Fragment extends Fragment {
    private static final String TAG = Tp04Fragment.class.getSimpleName();

    /**
     * Assigned by Tp04Fragment_ViewBinding and nulled by its unbind.
     */
    @BindView(R.id.img_caution_tip_1)
    ImageView imgCautionTip1;
    @BindView(R.id.img_caution_tip_2)
    ImageView imgCautionTip2;

    private View rootView;

    public Tp04Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and binding run once; later calls reuse rootView and still re-queue both
        // loads.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tp04_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        getActivity();

        // 이미지 출력
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's pixel size; widthPixels drives imgWidth.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Masking isolates the size-class bits of screenLayout.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int imgWidth = dm.widthPixels;
        // Example at 1440 px: LARGE gives 1080, XLARGE gives 960, any other size class keeps 1440.
        if(size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgWidth = dm.widthPixels * 3 / 4;
        } else if(size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgWidth = dm.widthPixels * 2 / 3;
        }

        // Loaded from getImageBaseUrl() at HIGH priority; height 0 preserves the aspect ratio, and
        // the error drawable replaces a failed load.
        Picasso.get().load(AppUtils.getImageBaseUrl() + "img_caution_tip_1.png")
                .priority(Picasso.Priority.HIGH)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgCautionTip1);
        // Loaded from getCommonImageUrl() at NORMAL priority, after the first image when both are
        // pending.
        Picasso.get().load(AppUtils.getCommonImageUrl() + "img_caution_tip_2.png")
                .priority(Picasso.Priority.NORMAL)
                .resize(imgWidth, 0)
                .error(R.drawable.img_load_error)
                .into(imgCautionTip2);

        return rootView;
    }
}
