/*
 * Stand-in for the Android support library's android.support.v7.app.AppCompatActivity (not served by
 * any reachable registry): a FragmentActivity whose toolbar is the framework's action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
