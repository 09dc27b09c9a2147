/*
 * Looks up the four views Etc02Fragment declares in the inflated layout and assigns them to its
 * fields. It also routes clicks on the product button to openRecommendProduct. unbind clears the
 * fields and removes that listener.
 */
package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc02Fragment_ViewBinding implements Unbinder {
    private Etc02Fragment target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View btnProductView;

    public Etc02Fragment_ViewBinding(final Etc02Fragment target, View source) {
        this.target = target;

        target.txtCareMethodGuide = Utils.findRequiredViewAsType(source, R.id.txt_care_method_guide, "field 'txtCareMethodGuide'", TextView.class);
        target.txtCareDesc = Utils.findRequiredViewAsType(source, R.id.txt_care_description, "field 'txtCareDesc'", TextView.class);
        target.imgCareMethod = Utils.findRequiredViewAsType(source, R.id.img_care_method, "field 'imgCareMethod'", ImageView.class);

        // The button is found once as a View so that the same object is both cast into the field
        // and given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_product, "field 'btnProduct' and method 'openRecommendProduct'");
        target.btnProduct = Utils.castView(view, R.id.btn_product, "field 'btnProduct'", Button.class);
        btnProductView = view;
        // DebouncingOnClickListener ignores further taps that arrive in a quick burst, so
        // openRecommendProduct runs once for a double tap.
        btnProductView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openRecommendProduct();
            }
        });
    }

    @Override
    public void unbind() {
        Etc02Fragment target = this.target;
        // A second unbind fails here because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCareMethodGuide = null;
        target.txtCareDesc = null;
        target.imgCareMethod = null;
        target.btnProduct = null;

        // Removing the listener drops the view's reference to the fragment captured by the
        // anonymous listener.
        btnProductView.setOnClickListener(null);
        btnProductView = null;
    }
}
