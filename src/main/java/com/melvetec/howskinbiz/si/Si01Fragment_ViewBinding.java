/*
 * ButterKnife binding for Si01Fragment: the constructor fills the tab strip and pager fields from
 * the inflated view, and unbind clears them. ButterKnife.bind in the fragment creates this
 * instance.
 */
package com.melvetec.howskinbiz.si;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Si01Fragment_ViewBinding implements Unbinder
{
    private Si01Fragment target;

    @UiThread
    public Si01Fragment_ViewBinding(Si01Fragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind()
    {
        Si01Fragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
