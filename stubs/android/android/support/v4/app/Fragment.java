/*
 * Stand-in for the Android support library's android.support.v4.app.Fragment (not served by any
 * reachable registry): each one is driven by a framework fragment (Host) that forwards its lifecycle,
 * so transactions, back stack, lifecycle and permission results are the framework's.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    Host mHost = new Host(this);

    /**
     * These bodies are empty, and nothing checks whether an override calls super, unlike the
     * support library, which throws SuperNotCalledException when an override of a lifecycle method
     * such as onCreate or onResume skips it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        mHost.setHasOptionsMenu(hasMenu);
    }

    public void setArguments(Bundle args) {
        mHost.setArguments(args);
    }

    public final Bundle getArguments() {
        return mHost.getArguments();
    }

    public Context getContext() {
        return mHost.getContext();
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) mHost.getActivity();
    }

    public final Resources getResources() {
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return mHost.getString(resId);
    }

    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = mHost.getFragmentManager();
        return fm == null ? null : new FragmentManager(fm);
    }

    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(mHost.getChildFragmentManager());
    }

    public final boolean isAdded() {
        return mHost.isAdded();
    }

    public View getView() {
        return mHost.getView();
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        mHost.requestPermissions(permissions, requestCode);
    }

    /** The framework fragment that the framework's FragmentManager adds, shows and removes. */
    public static final class Host extends android.app.Fragment {

        private static final String CLASS = "android:support:fragment";

        Fragment mFragment;

        /** The framework's, when it restores the fragments of a recreated activity. */
        public Host() {
        }

        Host(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (mFragment == null) {
                try {
                    mFragment = (Fragment) Class.forName(savedInstanceState.getString(CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                mFragment.mHost = this;
            }
            super.onCreate(savedInstanceState);
            mFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mFragment.onPause();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mFragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mFragment.onDestroy();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(CLASS, mFragment.getClass().getName());
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            mFragment.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return mFragment.onOptionsItemSelected(item);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
