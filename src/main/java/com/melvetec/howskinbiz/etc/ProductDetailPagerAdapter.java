/*
 * Supplies a two-page detail pager: position 0 shows the product description in Etc09Fragment, and
 * any other position shows the ingredients in Etc10Fragment. Each getItem call builds a new
 * fragment carrying its text as an argument.
 */
package com.melvetec.howskinbiz.etc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ProductDetailPagerAdapter extends FragmentStatePagerAdapter {
  private String description;
  private String ingredient;

  ProductDetailPagerAdapter(FragmentManager fragmentManager, String description, String ingredient) {
    super(fragmentManager);

    this.description = description;
    this.ingredient = ingredient;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment f;

    // Only position 0 gets the description; every other position, which here can only be 1, gets
    // the ingredients.
    if (position == 0) {
      Bundle args = new Bundle();
      args.putString("PRODUCT_DESC", description);

      f = new Etc09Fragment();
      f.setArguments(args);

    } else {
      Bundle args = new Bundle();
      args.putString("PRODUCT_INGREDIENT", ingredient);

      f = new Etc10Fragment();
      f.setArguments(args);
    }

    return f;
  }

  @Override
  public int getCount() {
    // Must agree with getItem, which has exactly two branches.
    return 2;
  }
}
