/*
 * ButterKnife binding for Si02Fragment: the constructor looks up the three image views by id in
 * the inflated root and assigns them to the fragment's fields. unbind clears those fields and
 * drops the reference to the fragment.
 */
package com.melvetec.howskinbiz.si;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Si02Fragment_ViewBinding implements Unbinder
{
    private Si02Fragment target;

    @UiThread
    public Si02Fragment_ViewBinding(Si02Fragment target, View source)
    {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view is not an ImageView,
        // so the layout must hold all three.
        target.imgServiceHowskin1 = Utils.findRequiredViewAsType(source, R.id.img_service_howskin_1, "field 'imgServiceHowskin1'", ImageView.class);
        target.imgServiceHowskin2 = Utils.findRequiredViewAsType(source, R.id.img_service_howskin_2, "field 'imgServiceHowskin2'", ImageView.class);
        target.imgServiceHowskin3 = Utils.findRequiredViewAsType(source, R.id.img_service_howskin_3, "field 'imgServiceHowskin3'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        Si02Fragment target = this.target;
        // target becomes null after the first unbind, so calling unbind again throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgServiceHowskin1 = null;
        target.imgServiceHowskin2 = null;
        target.imgServiceHowskin3 = null;
    }
}
