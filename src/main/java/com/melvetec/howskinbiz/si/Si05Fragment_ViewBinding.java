/*
 * ButterKnife binding for Si05Fragment: the constructor finds the recommended-product image view
 * by id and stores it in the fragment, and unbind nulls that field.
 */
package com.melvetec.howskinbiz.si;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Si05Fragment_ViewBinding implements Unbinder
{
    private Si05Fragment target;

    @UiThread
    public Si05Fragment_ViewBinding(Si05Fragment target, View source)
    {
        this.target = target;

        // The lookup throws if the id is missing or the view is not an ImageView.
        target.imgRecommendProduct = Utils.findRequiredViewAsType(source, R.id.img_service_recommend_1, "field 'imgRecommendProduct'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // After one unbind target is null, so a repeat call throws.
        Si05Fragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgRecommendProduct = null;
    }
}
