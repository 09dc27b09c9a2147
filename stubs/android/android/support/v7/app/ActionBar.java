/*
 * Stand-in for the Android support library's android.support.v7.app.ActionBar (not served by any
 * reachable registry): the framework's ActionBar.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar mActionBar;

    private ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    static ActionBar wrap(android.app.ActionBar actionBar) {
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
