/*
 * Binds Etc03Fragment's views by id and routes the search box's text changes to the fragment's
 * onTextChanged. The constructor looks each required view up in the given root, casts it and
 * writes it into the fragment's fields, then attaches a TextWatcher; unbind clears those fields
 * and detaches the watcher, and may run only once.
 */
package com.melvetec.howskinbiz.etc;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc03Fragment_ViewBinding implements Unbinder {
  private Etc03Fragment target;

  private View searchView;
  private TextWatcher searchTextWatcher;

  public Etc03Fragment_ViewBinding(final Etc03Fragment target, View view) {
    this.target = target;

    target.spinnerCategory = Utils.findRequiredViewAsType(view, R.id.spinner_category, "field 'spinnerCategory'", Spinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(view, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    // The search box is also kept as a plain View so unbind can still remove the watcher after the
    // fragment's field is cleared.
    searchView = Utils.findRequiredView(view, R.id.edt_search_product, "field 'edtProductSearch' and method 'onTextChanged'");
    target.edtProductSearch = Utils.castView(searchView, R.id.edt_search_product, "field 'edtProductSearch'", AppCompatEditText.class);
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the changed text is passed on; the start, before and count values are dropped.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) searchView).addTextChangedListener(searchTextWatcher);
  }

  @Override
  public void unbind() {
    Etc03Fragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerCategory = null;
    target.recyclerView = null;
    target.txtNoResult = null;
    target.edtProductSearch = null;

    ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchView = null;
  }
}
