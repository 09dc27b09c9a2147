/*
 * Connects Cm01Fragment's three view fields to the views found by id in the given root. unbind
 * clears those fields and the link to the fragment, and it works only once per binding.
 */
package com.melvetec.howskinbiz.cm;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

/**
 * @package com.melvetec.howskinbiz.cm
 * @name Cm01Fragment_ViewBinding
 * @comments 고객 목록
 */
public class Cm01Fragment_ViewBinding implements Unbinder {
  private Cm01Fragment target;
  
  public Cm01Fragment_ViewBinding(Cm01Fragment target, View source) {
    this.target = target;
    
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_search_name, "field 'edtName'", EditText.class);
    target.txtNoList = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoList'", TextView.class);
    target.customerList = Utils.findRequiredViewAsType(source, R.id.customer_list, "field 'customerList'", ListView.class);
  }
  
  @Override
  public void unbind() {
    Cm01Fragment target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.edtName = null;
    target.txtNoList = null;
    target.customerList = null;
  }
}
