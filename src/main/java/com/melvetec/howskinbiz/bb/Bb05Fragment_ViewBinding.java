/*
 * Connects the annotated view fields of Bb05Fragment to views found in the inflated layout, and
 * sets them back to null on unbind.
 */
package com.melvetec.howskinbiz.bb;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvetec.howskinbiz.R;

public class Bb05Fragment_ViewBinding implements Unbinder {
  private Bb05Fragment target;

  public Bb05Fragment_ViewBinding(Bb05Fragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all five views.
    target.txtInquiryContents = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_inquiry_contents, "field 'txtInquiryContents'", TextView.class);
    target.txtCreatedDatetime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_created_datetime, "field 'txtCreatedDatetime'", TextView.class);
    target.txtAnswerDatetime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_answer_datetime, "field 'txtAnswerDatetime'", TextView.class);
    target.txtAnswer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_answer, "field 'txtAnswer'", TextView.class);
    target.relativeAnswer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_answer, "field 'relativeAnswer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Bb05Fragment target = this.target;
    // unbind may run only once. A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInquiryContents = null;
    target.txtCreatedDatetime = null;
    target.txtAnswerDatetime = null;
    target.txtAnswer = null;
    target.relativeAnswer = null;
  }
}
