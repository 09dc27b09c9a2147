/*
 * Fills the four view fields of Mh02Fragment from the source view and clears them again in unbind,
 * which may run only once.
 */
package com.melvetec.howskinbiz.mh;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Mh02Fragment_ViewBinding implements Unbinder {

    private Mh02Fragment target;

    /**
     * Each lookup throws if the id is absent or the view has another type.
     */
    public Mh02Fragment_ViewBinding(Mh02Fragment target, View source) {
        this.target = target;

        target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
        target.txtGenderAndBirthYear = Utils.findRequiredViewAsType(source, R.id.txt_gender_and_birtyear, "field 'txtGenderAndBirthYear'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        Mh02Fragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views until it is bound again.
        target.txtCustomerName = null;
        target.txtGenderAndBirthYear = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
