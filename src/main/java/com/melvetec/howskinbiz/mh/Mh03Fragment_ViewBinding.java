/*
 * Connects the layout's views to the fragment. The constructor finds each view by id, casts it,
 * stores it in the matching fragment field and, for clickable views, installs a listener that
 * forwards to a fragment handler. Both date fields go to onDateClick, the region radios to
 * selectOnMeasureRegion, the item radios to selectOnMeasureItem, and both "all" radios to
 * selectOnMeasureAll. Clickable views are also kept here so that unbind can remove their listeners
 * after clearing the fragment fields, and unbind works only once.
 */
package com.melvetec.howskinbiz.mh;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Mh03Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private Mh03Fragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener after the fragment's own field
   * for it has been cleared.
   */
  private View startDateView;

  private View endDateView;

  private View radioFaceView;

  private View radioBodyView;

  private View radioOmView;

  private View radioPhView;

  private View radioMeasureRegionAllView;

  private View radioMeasureItemAllView;

  public Mh03Fragment_ViewBinding(final Mh03Fragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has the wrong type. The description
    // string names the field in the error message.
    target.customerHistoryList = Utils.findRequiredViewAsType(source, R.id.list_customer_history, "field 'customerHistoryList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.txt_start_date, "field 'txtStartDate' and method 'onDateClick'");
    target.txtStartDate = Utils.castView(view, R.id.txt_start_date, "field 'txtStartDate'", TextView.class);
    startDateView = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier click has
    // been handled, so one tap leads to one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_date, "field 'txtEndDate' and method 'onDateClick'");
    target.txtEndDate = Utils.castView(view, R.id.txt_end_date, "field 'txtEndDate'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_face, "field 'radioFace' and method 'selectOnMeasureRegion'");
    target.radioFace = Utils.castView(view, R.id.radio_face, "field 'radioFace'", RadioButton.class);
    radioFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOnMeasureRegion(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_body, "field 'radioBody' and method 'selectOnMeasureRegion'");
    target.radioBody = Utils.castView(view, R.id.radio_body, "field 'radioBody'", RadioButton.class);
    radioBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOnMeasureRegion(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_om, "field 'radioOm' and method 'selectOnMeasureItem'");
    target.radioOm = Utils.castView(view, R.id.radio_om, "field 'radioOm'", RadioButton.class);
    radioOmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOnMeasureItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_ph, "field 'radioPh' and method 'selectOnMeasureItem'");
    target.radioPh = Utils.castView(view, R.id.radio_ph, "field 'radioPh'", RadioButton.class);
    radioPhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOnMeasureItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_measure_region_all, "field 'radioMeasureRegionAll' and method 'selectOnMeasureAll'");
    target.radioMeasureRegionAll = Utils.castView(view, R.id.radio_measure_region_all, "field 'radioMeasureRegionAll'", RadioButton.class);
    radioMeasureRegionAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOnMeasureAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_measure_item_all, "field 'radioMeasureItemAll' and method 'selectOnMeasureAll'");
    target.radioMeasureItemAll = Utils.castView(view, R.id.radio_measure_item_all, "field 'radioMeasureItemAll'", RadioButton.class);
    radioMeasureItemAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOnMeasureAll(v);
      }
    });
    // Bound without a listener, because the fragment only uses it as the list's empty view.
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    Mh03Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerHistoryList = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.radioFace = null;
    target.radioBody = null;
    target.radioOm = null;
    target.radioPh = null;
    target.radioMeasureRegionAll = null;
    target.radioMeasureItemAll = null;
    target.txtNoResult = null;

    // Listeners are removed so these views no longer hold handlers that refer back to the
    // fragment.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    radioFaceView.setOnClickListener(null);
    radioFaceView = null;
    radioBodyView.setOnClickListener(null);
    radioBodyView = null;
    radioOmView.setOnClickListener(null);
    radioOmView = null;
    radioPhView.setOnClickListener(null);
    radioPhView = null;
    radioMeasureRegionAllView.setOnClickListener(null);
    radioMeasureRegionAllView = null;
    radioMeasureItemAllView.setOnClickListener(null);
    radioMeasureItemAllView = null;
  }
}
