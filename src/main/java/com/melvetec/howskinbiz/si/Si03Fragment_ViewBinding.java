package com.melvetec.howskinbiz.si;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

/**
 * Binds the two image fields of a Si03Fragment to views in the given root.
 */
public class Si03Fragment_ViewBinding implements Unbinder
{
    private Si03Fragment target;

    @UiThread
    public Si03Fragment_ViewBinding(Si03Fragment target, View source)
    {
        this.target = target;

        // Throws if a view is missing or not an ImageView.
        target.imgServiceMeasure1 = Utils.findRequiredViewAsType(source, R.id.img_service_measure_1, "field 'imgServiceMeasure1'", ImageView.class);
        target.imgServiceMeasure2 = Utils.findRequiredViewAsType(source, R.id.img_service_measure_2, "field 'imgServiceMeasure2'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // A second unbind throws instead of silently doing nothing.
        Si03Fragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the fragment is no longer referenced.
        this.target = null;

        target.imgServiceMeasure1 = null;
        target.imgServiceMeasure2 = null;
    }
}
