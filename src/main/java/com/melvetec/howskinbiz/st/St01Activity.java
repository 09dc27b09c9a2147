/*
 * Runs the settings screen. It is a preference activity that gets a support toolbar through an
 * AppCompat delegate and keeps one fragment at a time in the settings container. Back and Up
 * navigation depend on which fragment is in that container. The nested preference fragment
 * rebuilds its titles, summaries and listeners from stored values and the Bluetooth connection
 * each time it resumes. Its clicks open other screens through AppUtils.showSettingsFragment,
 * passing numeric codes and, for some screens, an argument bundle.
 */
package com.melvetec.howskinbiz.st;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;

public class St01Activity extends PreferenceActivity {

    /**
     * Gives this PreferenceActivity the AppCompat action bar support it lacks by inheritance;
     * created once in onCreate and used for the toolbar.
     */
    private AppCompatDelegate appCompatDelegate;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == appCompatDelegate) {
            appCompatDelegate = AppCompatDelegate.create(this, null);
        }
        // Done before setContentView so the layout below is inflated through the delegate's view
        // factory.
        appCompatDelegate.installViewFactory();
        appCompatDelegate.onCreate(savedInstanceState);
        setContentView(R.layout.st01_activity);
        // The toolbar in the layout becomes the support action bar; the cast requires
        // settings_toolbar to be a Toolbar.
        appCompatDelegate.setSupportActionBar((Toolbar) findViewById(R.id.settings_toolbar));
        // Guarded because the delegate may return no action bar, in which case there is simply no
        // Up arrow.
        if (null != appCompatDelegate.getSupportActionBar()) {
            appCompatDelegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fragmentManager = getFragmentManager();
        // The initial settings fragment goes on the back stack, so default back handling would pop
        // it and leave the container empty; onBackPressed finishes the activity instead when it is
        // showing.
        fragmentManager.beginTransaction().replace(R.id.settings_container, new SettingsFragment()).addToBackStack(null).commit();
    }

    /**
     * Settings list on top finishes the activity; the St05Fragment calibration screen is replaced
     * by code 151 and then removed explicitly, so its onPause runs and can send the command that
     * ends calibrating; any other fragment uses the default back stack pop.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.settings_container);

        if (fragment instanceof SettingsFragment) {
            finish();
        } else if (fragment instanceof St05Fragment) {
            AppUtils.showSettingsFragment(fragmentManager, 151, null);
            fragmentManager.beginTransaction().remove(fragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Up in the toolbar repeats the onBackPressed branches; whatever the item, the result is the
     * superclass's return value.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Fragment fragment = fragmentManager.findFragmentById(R.id.settings_container);

                if (fragment instanceof SettingsFragment) {
                    finish();
                } else if (fragment instanceof St05Fragment) {
                    AppUtils.showSettingsFragment(fragmentManager, 151, null);
                    fragmentManager.beginTransaction().remove(fragment).commit();
                } else {
                    super.onBackPressed();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment {

        private final String tag = St01Activity.class.getSimpleName();
        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.st01_fragment);
            // Kept for refreshPreferences, which needs a context for package info and stored
            // values.
            context = getActivity();
        }

        @Override
        public void onResume() {
            // Refreshed on every resume so a date or connection changed on another settings screen
            // shows when the user returns.
            super.onResume();
            refreshPreferences();
        }

        /**
         * Safe to call repeatedly: each set...Listener call replaces the previous listener rather
         * than adding another.
         */
        public void refreshPreferences() {
            // A failed version lookup is only logged, and the remaining preferences are still set
            // up.
            try {
                findPreference("app_version").setTitle(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }

            findPreference("backup").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AppUtils.showSettingsFragment(getFragmentManager(), 158, null);
                    return false;
                }
            });

            Preference restorePreference = findPreference("restore");
            String lastBackupDate = AppUtils.getString(getActivity(), "LAST_AVAILABLE_BACKUP_DATE");
            // The summary changes only when a stored backup date exists; otherwise the summary
            // from the XML stays.
            if (AppUtils.isNotEmpty(lastBackupDate)) {
                restorePreference.setSummary(String.format(getString(R.string.msg_restore_by_date), lastBackupDate));
            }
            restorePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AppUtils.showSettingsFragment(getFragmentManager(), 159, null);
                    return false;
                }
            });

            // The switch mirrors the live connection. An empty address turns it off with the
            // no-device title, and a connected address becomes the title with the switch on.
            SwitchPreference deviceNumberPreference = (SwitchPreference) findPreference("device_number");
            String connectedAddress = BluetoothServiceManager.getInstance().getConnectedAddress();
            if (AppUtils.isEmpty(connectedAddress)) {
                deviceNumberPreference.setTitle(getString(R.string.msg_no_device_connected));
                deviceNumberPreference.setChecked(false);
            } else {
                deviceNumberPreference.setChecked(true);
                deviceNumberPreference.setTitle(connectedAddress);

            }

            deviceNumberPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Turning the switch on returns false, so it stays off while screen 156 opens.
                    // Turning it off stops the Bluetooth service, resets the title and accepts the
                    // change.
                    if ((Boolean) newValue) {
                        AppUtils.showSettingsFragment(getFragmentManager(), 156, null);
                        return false;
                    } else {
                        // 연결 해제
                        BluetoothServiceManager.getInstance().stop();
                        preference.setTitle(getString(R.string.msg_no_device_connected));
                        return true;
                    }
                }
            });

            Preference calibrationPreference = findPreference("device_calibration_date");

            // Reads the date St05Fragment stores after a successful calibration, in yyyy.MM.dd
            // form.
            String lastCalibrationDate = AppUtils.getString(context, "LAST_CALIBRATION_DATE");
            if (AppUtils.isNotEmpty(lastCalibrationDate)) {
                calibrationPreference.setTitle(String.format(getString(R.string.msg_last_date), lastCalibrationDate));
            } else {
                calibrationPreference.setTitle(getString(R.string.msg_no_calibration));
            }

            calibrationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // When AppUtils.isFlag() is true, screen 155 opens directly. Otherwise screen
                    // 156 opens with TO_FRAGMENT=155 in its arguments.
                    if (AppUtils.isFlag()) {
                        AppUtils.showSettingsFragment(getFragmentManager(), 155, null);
                    } else {
                        Bundle data = new Bundle();
                        data.putInt("TO_FRAGMENT", 155);
                        AppUtils.showSettingsFragment(getFragmentManager(), 156, data);
                    }
                    return false;
                }
            });

            // Both licence entries open screen 154; only the TERMS_CODE value differs, and
            // St04Fragment reads it to pick the text to load.
            findPreference("licence_membership_terms").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle data = new Bundle();
                    data.putString("TERMS_CODE", "terms");
                    AppUtils.showSettingsFragment(getFragmentManager(), 154, data);
                    return false;
                }
            });

            findPreference("licence_privacy_policy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle data = new Bundle();
                    data.putString("TERMS_CODE", "privacy");
                    AppUtils.showSettingsFragment(getFragmentManager(), 154, data);
                    return false;
                }
            });

            findPreference("licence_open_source").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LicensesDialogFragment.show(getFragmentManager());
                    return false;
                }
            });
        }
    }
}
