/*
 * Connects Etc05Activity to its inflated views. The constructor looks up each view by id, stores
 * it in the activity's fields, and attaches debouncing click listeners that forward to the
 * activity's handler methods. unbind reverses this by nulling the fields and detaching each
 * listener. Every lookup is required, so a layout missing an id or holding a view of a different
 * type fails at bind time, and the description string names the field or method concerned.
 */
package com.melvetec.howskinbiz.etc;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Etc05Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private Etc05Activity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener.
   */
  private View checkTermsOfServiceView;

  private View btnTermsOfServiceView;

  private View checkPrivacyPolicyView;

  private View checkAgreeTermsPolicyView;

  private View btnConfirmView;

  private View btnPrivacyPolicyView;

  public Etc05Activity_ViewBinding(final Etc05Activity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; the view is stored in its own field before the
    // variable is overwritten.
    View view;
    target.linearContents = Utils.findRequiredViewAsType(source, R.id.linear_contents, "field 'linearContents'", LinearLayout.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'frameContainer'", FrameLayout.class);
    // Both term checkboxes are wired to the same setConfirmButtonEnabled handler.
    view = Utils.findRequiredView(source, R.id.check_terms_of_service, "field 'checkTermsOfService' and method 'setConfirmButtonEnabled'");
    target.checkTermsOfService = Utils.castView(view, R.id.check_terms_of_service, "field 'checkTermsOfService'", CheckBox.class);
    checkTermsOfServiceView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setConfirmButtonEnabled();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_privacy_policy, "field 'checkPrivacyPolicy' and method 'setConfirmButtonEnabled'");
    target.checkPrivacyPolicy = Utils.castView(view, R.id.check_privacy_policy, "field 'checkPrivacyPolicy'", CheckBox.class);
    checkPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setConfirmButtonEnabled();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_agree_terms_policy, "field 'checkAgreeTermsAndPolicy' and method 'onAgreeClick'");
    target.checkAgreeTermsAndPolicy = Utils.castView(view, R.id.check_agree_terms_policy, "field 'checkAgreeTermsAndPolicy'", CheckBox.class);
    checkAgreeTermsPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to CheckBox for onAgreeClick's first parameter. The
        // argument positions and method names are used in the error message if the cast fails.
        target.onAgreeClick(Utils.castParam(
          v, "doClick", 0, "onAgreeClick", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    // The detail buttons have no field in the activity, only a click binding, so nothing is
    // assigned to target here.
    view = Utils.findRequiredView(source, R.id.btn_terms_of_service, "method 'onButtonClick'");
    btnTermsOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "method 'onButtonClick'");
    btnPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Etc05Activity target = this.target;
    // A second unbind throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearContents = null;
    target.frameContainer = null;
    target.checkTermsOfService = null;
    target.checkPrivacyPolicy = null;
    target.checkAgreeTermsAndPolicy = null;
    target.btnConfirm = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    checkTermsOfServiceView.setOnClickListener(null);
    checkTermsOfServiceView = null;
    checkPrivacyPolicyView.setOnClickListener(null);
    checkPrivacyPolicyView = null;
    checkAgreeTermsPolicyView.setOnClickListener(null);
    checkAgreeTermsPolicyView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnTermsOfServiceView.setOnClickListener(null);
    btnTermsOfServiceView = null;
    btnPrivacyPolicyView.setOnClickListener(null);
    btnPrivacyPolicyView = null;
  }
}
