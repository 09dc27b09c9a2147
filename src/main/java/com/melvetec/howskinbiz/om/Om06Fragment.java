/*
 * Shows two fixed explanation texts, one for the T-zone and one for the U-zone. A leading run of
 * characters in each text is colored with that zone's color. The inflated view and its binding are
 * created once and reused, and the spans are rebuilt on every onCreateView.
 */
package com.melvetec.howskinbiz.om;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;

public class Om06Fragment extends Fragment {

    private static final String TAG = "Om06Fragment";

    @BindView(R.id.txt_tzone)
    TextView txtTzone;
    @BindView(R.id.txt_uzone)
    TextView txtUzone;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the same bound TextViews when the view is created again from the
        // back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om06_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        FragmentActivity activity = getActivity();
        SpannableStringBuilder tzoneBuilder = new SpannableStringBuilder(getString(R.string.msg_tzone_detail));
        // The span covers characters 0 to 11, since the end index 12 is exclusive. A resource text
        // shorter than 12 characters makes setSpan throw IndexOutOfBoundsException, so the string
        // resources must keep at least that many leading characters.
        tzoneBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.tzone)), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder uzoneBuilder = new SpannableStringBuilder(getString(R.string.msg_uzone_detail));
        // The U-zone span covers characters 0 to 10; the same length rule applies, with 11 as the
        // minimum.
        uzoneBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.uzone)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTzone.setText(tzoneBuilder);
        txtUzone.setText(uzoneBuilder);
        return rootView;
    }
}
