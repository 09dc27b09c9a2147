/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentActivity (not served by
 * any reachable registry): a framework Activity whose support fragments live in its FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * A new wrapper each call, unlike the support library's single manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
