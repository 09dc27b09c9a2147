/*
 * Binds Etc04Fragment's seven views by id: the constructor finds, casts and stores each required
 * view in the fragment's fields, and unbind sets those fields back to null. No listeners are
 * attached here; the fragment wires its tab listener itself.
 */
package com.melvetec.howskinbiz.etc;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc04Fragment_ViewBinding implements Unbinder {
  private Etc04Fragment target;

  public Etc04Fragment_ViewBinding(Etc04Fragment target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.imgProduct = Utils.findRequiredViewAsType(view, R.id.img_product, "field 'imgProduct'", ImageView.class);
    target.txtProductName = Utils.findRequiredViewAsType(view, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductCategory = Utils.findRequiredViewAsType(view, R.id.txt_product_category, "field 'txtProductCategory'", TextView.class);
    target.txtCapacityPrice = Utils.findRequiredViewAsType(view, R.id.txt_capacity_price, "field 'txtCapacityPrice'", TextView.class);
    target.txtProductUrl = Utils.findRequiredViewAsType(view, R.id.txt_product_url, "field 'txtProductUrl'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    Etc04Fragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProduct = null;
    target.txtProductName = null;
    target.txtProductCategory = null;
    target.txtCapacityPrice = null;
    target.txtProductUrl = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
