package com.melvetec.howskinbiz.mh;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.melvetec.howskinbiz.R;

/**
 * Binds the four header and pager views of Mh02Fragment; no listeners are attached here.
 */
public class Mh02Fragment_ViewBinding implements Unbinder {

    private Mh02Fragment target;

    public Mh02Fragment_ViewBinding(Mh02Fragment target, View source) {
        this.target = target;

        target.txtCustomerName = b_2.a(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
        target.txtGenderAndBirthYear = b_2.a(source, R.id.txt_gender_and_birtyear, "field 'txtGenderAndBirthYear'", TextView.class);
        target.tabLayout = b_2.a(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = b_2.a(source, R.id.fragment_container, "field 'viewPager'", ViewPager.class);
    }

}
