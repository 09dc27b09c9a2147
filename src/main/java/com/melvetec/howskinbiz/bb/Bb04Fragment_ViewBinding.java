/*
 * ButterKnife binding for Bb04Fragment. The constructor fills the contents field from the inflated
 * view and routes taps on the send button to the fragment's onClick. unbind clears the field and
 * detaches the listener. A missing view makes the constructor throw, naming the field or method.
 */
package com.melvetec.howskinbiz.bb;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.howskinbiz.R;

public class Bb04Fragment_ViewBinding implements Unbinder {
    private Bb04Fragment target;

    private View sendButton;

    public Bb04Fragment_ViewBinding(final Bb04Fragment target, View source) {
        this.target = target;

        target.edtContents = Utils.findRequiredViewAsType(source, R.id.edt_contents, "field 'edtContents'", AppCompatEditText.class);

        sendButton = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        // The debouncing listener ignores repeat taps until the first has been handled, so one
        // quick double tap sends once.
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        Bb04Fragment target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtContents = null;

        sendButton.setOnClickListener(null);
        sendButton = null;
    }
}
