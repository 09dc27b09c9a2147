/*
 * Stand-in for the Android support library's android.support.v7.widget.LinearLayoutManager (not served by
 * any reachable registry): the framework's own copy of it, com.android.internal.widget.LinearLayoutManager.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
