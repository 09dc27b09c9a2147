/*
 * ButterKnife binding for Si04Fragment: the constructor assigns the one care image view found by
 * id in the root view, and unbind clears it.
 */
package com.melvetec.howskinbiz.si;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Si04Fragment_ViewBinding implements Unbinder
{
    private Si04Fragment target;

    @UiThread
    public Si04Fragment_ViewBinding(Si04Fragment target, View source)
    {
        this.target = target;

        // Throws at bind time if the layout lacks this id or the view is not an ImageView.
        target.imgServiceCare = Utils.findRequiredViewAsType(source, R.id.img_service_care_1, "field 'imgServiceCare'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        Si04Fragment target = this.target;
        // Unbinding twice throws, because target is null after the first call.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgServiceCare = null;
    }
}
