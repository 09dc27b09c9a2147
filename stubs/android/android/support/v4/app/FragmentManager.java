/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentManager (not served by
 * any reachable registry): the framework's FragmentManager, holding the support fragments' Hosts.
 */
package android.support.v4.app;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return unwrap(mManager.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return unwrap(mManager.findFragmentByTag(tag));
    }

    public void popBackStack() {
        mManager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        mManager.popBackStack(name, flags);
    }

    private static Fragment unwrap(android.app.Fragment fragment) {
        return fragment instanceof Fragment.Host ? ((Fragment.Host) fragment).mFragment : null;
    }
}
