package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.melvetec.howskinbiz.R;

public class Etc02Fragment_ViewBinding implements Unbinder {
    private Etc02Fragment target;
    private View btnProductView;

    /**
     * Binds the three views, and also the product button, whose click calls openRecommendProduct.
     */
    public Etc02Fragment_ViewBinding(final Etc02Fragment target, View source) {
        this.target = target;

        target.txtCareMethodGuide = b_2.a(source, R.id.txt_care_method_guide, "field 'txtCareMethodGuide'", TextView.class);
        target.txtCareDesc = b_2.a(source, R.id.txt_care_description, "field 'txtCareDesc'", TextView.class);
        target.imgCareMethod = b_2.a(source, R.id.img_care_method, "field 'imgCareMethod'", ImageView.class);

        // The product button is looked up once and used both for the field and for the click
        // listener. The listener reference is kept in btnProductView.
        View view = b_2.a(source, R.id.btn_product, "field 'btnProduct' and method 'openRecommendProduct'");
        target.btnProduct = b_2.b(view, R.id.btn_product, "field 'btnProduct'", Button.class);
        btnProductView = view;
        btnProductView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.openRecommendProduct();
            }
        });
    }
}
