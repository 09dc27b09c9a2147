/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView (not served by any reachable registry): the
 * framework's indeterminate ProgressBar, a spinner that turns while it is visible.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
