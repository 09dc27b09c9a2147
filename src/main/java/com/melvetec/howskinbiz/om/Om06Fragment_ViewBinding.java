package com.melvetec.howskinbiz.om;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.melvetec.howskinbiz.R;

/**
 * Copies the T-zone and U-zone text views out of the given view into the fragment's fields,
 * looking each up by id with the expected type.
 */
public class Om06Fragment_ViewBinding implements Unbinder {
  private Om06Fragment target;

  public Om06Fragment_ViewBinding(Om06Fragment target, View source) {
    this.target = target;

    target.txtTzone = b_2.a(source, R.id.txt_tzone, "field 'txtTzone'", TextView.class);
    target.txtUzone = b_2.a(source, R.id.txt_uzone, "field 'txtUzone'", TextView.class);
  }
}
