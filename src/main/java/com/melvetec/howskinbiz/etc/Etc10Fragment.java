/*
 * Shows a product ingredient list passed in the "PRODUCT_INGREDIENT" argument by
 * ProductDetailPagerAdapter. The view is inflated and bound once and reused on later onCreateView
 * calls.
 */
package com.melvetec.howskinbiz.etc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;

public class Etc10Fragment extends Fragment {
    private static final String TAG = "Etc10Fragment";

    @BindView(R.id.txt_product_ingredient)
    TextView txtProductIngredient;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.etc10_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        Bundle bundle = getArguments();
        // Without arguments or that key, the text view keeps its layout text; the text is set
        // again each time the view is created.
        if (bundle != null && bundle.containsKey("PRODUCT_INGREDIENT")) {
            txtProductIngredient.setText(bundle.getString("PRODUCT_INGREDIENT"));
        }

        return rootView;
    }
}
