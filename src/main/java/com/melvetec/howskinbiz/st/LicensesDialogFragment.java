/*
 * Shows an open-source licence page inside a dialog. onCreateDialog inflates a layout holding a
 * WebView and an indeterminate ProgressBar and wraps it in an AlertDialog. onActivityCreated then
 * starts an AsyncTask that reads the raw licenses resource line by line off the main thread. When
 * the task finishes, it hides the progress bar and loads the text into the WebView as HTML. The
 * task reference is shared by startLoading, the task itself and onDestroy, which cancels a load
 * still in flight; the static show() is the entry point that replaces any earlier copy of the
 * dialog.
 */
package com.melvetec.howskinbiz.st;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicensesDialogFragment extends DialogFragment {
    /**
     * Fragment tag that show() uses both to find an earlier instance and to register the new one.
     */
    private static final String TAG = "a";

    /**
     * Argument key; when it maps to true, the dialog gets a cancel button that dismisses it.
     */
    private static final String KEY_SHOW_CLOSE_BUTTON = "KEY_SHOW_CLOSE_BUTTON";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Non-null while a load is running, so onDestroy can cancel it; cleared once the result has
     * been shown.
     */
    private AsyncTask<Void, Void, String> licenseTask;

    public LicensesDialogFragment() {
    }

    public static LicensesDialogFragment newInstance() {
        return new LicensesDialogFragment();
    }

    /**
     * Removes any fragment already under TAG in the same transaction that adds the new dialog, so
     * repeated calls leave a single licence dialog. addToBackStack lets Back reverse the whole
     * transaction.
     */
    public static void show(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        LicensesDialogFragment dialog = LicensesDialogFragment.newInstance();
        dialog.show(ft, TAG);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateDialog has run, so webView and progressBar are assigned before the
        // task can report back.
        startLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts a load that is still running; after a normal finish licenseTask is null and
        // nothing is cancelled.
        if (licenseTask != null) {
            licenseTask.cancel(true);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because AlertDialog.Builder.setView supplies the container;
        // the lint warning is suppressed for that.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.st07_fragment, null);

        webView = v.findViewById(R.id.licensesFragmentWebView);
        progressBar = v.findViewById(R.id.licensesFragmentIndeterminateProgress);

        Bundle arg = getArguments();
        // A missing bundle or a missing key both leave this false, so the dialog then has no
        // buttons.
        boolean showCloseButton = false;
        if (arg != null) {
            showCloseButton = arg.getBoolean(KEY_SHOW_CLOSE_BUTTON);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.msg_open_source_licence))
                .setView(v);

        if (showCloseButton) {
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        return builder.create();
    }

    private void startLoading() {
        // doInBackground delegates to readLicenses on a worker thread, and onPostExecute delegates
        // to displayLicenses on the main thread.
        licenseTask = new AsyncTask<Void, Void, String>() {
            /**
             * Reads the licenses from the raw html resource. Should be called from a
             * background thread. Will execute in an AsyncTask.
             */
            protected String readLicenses(Void... params) {

                InputStream inputStream = getActivity().getResources().openRawResource(R.raw.licenses);
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder response = new StringBuilder();

                try {
                    // Appends "\n" after each line, so a resource of three lines yields three
                    // newline-terminated lines in the HTML source.
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                        response.append("\n");
                    }
                    in.close();
                } catch (IOException e) {
                    // On a read error the exception is logged and an alert is requested, and
                    // whatever was read so far is still returned below (possibly an empty string).
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(LicensesDialogFragment.this);
                }
                return response.toString();
            }

            @Override
            protected String doInBackground(Void... params) {
                return readLicenses(params);
            }

            /**
             *
             * @param data HTML page with all the licenses in it
             */
            protected void displayLicenses(String data) {
                super.onPostExecute(data);

                // If the activity has detached or the task was cancelled, the views are left alone
                // and licenseTask is not cleared.
                if (getActivity() == null || isCancelled()) {
                    // activity has gone
                    return;
                }

                progressBar.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                // A null base URL and a null history URL are passed; the string is rendered as
                // UTF-8 HTML.
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

                // Cleared so a later onDestroy has nothing to cancel.
                licenseTask = null;
            }

            @Override
            protected void onPostExecute(String s) {
                displayLicenses(s);
            }
        }.execute();
    }
}
