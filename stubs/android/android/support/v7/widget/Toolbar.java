/*
 * Stand-in for the Android support library's android.support.v7.widget.Toolbar (not served by any
 * reachable registry): the framework's android.widget.Toolbar, which Activity.setActionBar takes.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
