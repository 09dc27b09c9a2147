/*
 * Stand-in for the Android support library's android.support.v7.app.AppCompatDelegate (not served by
 * any reachable registry): gives a plain framework Activity a toolbar as its framework action bar.
 * The activity inflates and sets up its framework views itself, so installViewFactory and onCreate
 * have nothing to add.
 */
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class AppCompatDelegate {

    private final Activity mActivity;

    private AppCompatDelegate(Activity activity) {
        mActivity = activity;
    }

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        return new AppCompatDelegate(activity);
    }

    /**
     * Does nothing, unlike the library's, which inflates widget tags as AppCompat widgets.
     */
    public void installViewFactory() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void setSupportActionBar(Toolbar toolbar) {
        mActivity.setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return ActionBar.wrap(mActivity.getActionBar());
    }
}
