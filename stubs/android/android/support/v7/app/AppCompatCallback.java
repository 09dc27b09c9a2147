/*
 * Stand-in for the Android support library's android.support.v7.app.AppCompatCallback (not served by
 * any reachable registry): the callback AppCompatDelegate.create takes (the app passes none).
 */
package android.support.v7.app;

/**
 * Declares none of the support library's action mode callbacks.
 */
public interface AppCompatCallback {
}
