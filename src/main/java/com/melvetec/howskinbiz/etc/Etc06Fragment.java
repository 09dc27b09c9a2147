/*
 * Shows two UV guide images fetched from the image base URL and scaled to the screen width. The
 * root view is inflated and bound only on the first onCreateView call and reused afterward. The
 * image loads run on every call.
 */
package com.melvetec.howskinbiz.etc;

import android.content.Context;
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

public class Etc06Fragment extends Fragment {
  private final String TAG = Etc06Fragment.class.getSimpleName();

  @BindView(R.id.img_uv_step_guide)
  ImageView imgUvStepGuide;
  @BindView(R.id.img_uv_suncream_guide)
  ImageView imgUvSuncreamGuide;

  /**
   * Cached across onCreateView calls; onCreateView inflates and binds only while this is null.
   */
  private View rootView;
  private Context context;

  private String imageBaseUrl;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.etc06_fragment, container, false);
      ButterKnife.bind(this, rootView);

      context = getContext();
      // Read once with the first inflation and then reused for both image URLs.
      imageBaseUrl = AppUtils.getImageBaseUrl();
    }

    // Measured on each call, so the requested width follows the current display.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    // Height 0 in resize lets the height follow the image's aspect ratio at full screen width. The
    // step guide gets HIGH priority, so it is queued ahead of the suncream guide, and the error
    // drawable replaces any image that fails to load.
    Picasso.get()
        .load(imageBaseUrl + "uv_step_guide.png")
        .priority(Picasso.Priority.HIGH)
        .resize(displayMetrics.widthPixels, 0)
        .error(R.drawable.img_load_error)
        .into(imgUvStepGuide);

    Picasso.get()
        .load(imageBaseUrl + "uv_suncream_guide.png")
        .priority(Picasso.Priority.NORMAL)
        .resize(displayMetrics.widthPixels, 0)
        .error(R.drawable.img_load_error)
        .into(imgUvSuncreamGuide);

    return rootView;
  }
}
