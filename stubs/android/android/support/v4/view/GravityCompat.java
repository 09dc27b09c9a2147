/*
 * Stand-in for the Android support library's android.support.v4.view.GravityCompat (not served by any
 * reachable registry): the framework's relative gravity.
 */
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {

    public static final int START = Gravity.START;
}
