/*
 * Copies every entry of the HOWSKINBIZ preferences into a HashMap and adds the current time as
 * LAST_AVAILABLE_BACKUP_DATE. The map is written with Java serialization to a file in external
 * storage, which St09 reads back. The preference copy of the date is saved only after the file
 * write succeeds, and the page then returns to settings page 151.
 */
package com.melvetec.howskinbiz.st;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Settings page that writes the app's stored values (the HOWSKINBIZ preferences) to the backup
 * file and stores the backup's date as LAST_AVAILABLE_BACKUP_DATE.
 */
public class St08Fragment extends Fragment {

    /**
     * Shared with St09, so both use the same path.
     */
    static File backupFile() {
        return new File(Environment.getExternalStorageDirectory(), "howskinbiz.backup");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.st08_fragment, container, false);
        view.findViewById(R.id.btn_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backup();
            }
        });
        return view;
    }

    private void backup() {
        // Format yyyy.MM.dd HH:mm; St09 shows this text in its restore message.
        String date = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Copied into a HashMap, which is Serializable, so writeObject can write it; the date is
        // added to the copy only.
        HashMap<String, Object> values = new HashMap<>(getActivity().getSharedPreferences("HOWSKINBIZ", Context.MODE_PRIVATE).getAll());
        values.put("LAST_AVAILABLE_BACKUP_DATE", date);
        // try-with-resources closes the stream on success and on failure. Any error, such as no
        // write access to external storage, is logged and shown, and the method returns before the
        // date is stored.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(backupFile()))) {
            out.writeObject(values);
        } catch (Exception e) {
            Crashlytics.logException(e);
            AppUtils.showErrorAlert(this);
            return;
        }
        // Stored only after the file has been written.
        AppUtils.putString(getActivity(), "LAST_AVAILABLE_BACKUP_DATE", date);
        AppUtils.showAlert(getActivity(), getString(R.string.msg_backup_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.showSettingsFragment(getFragmentManager(), 151, null);
            }
        });
    }
}
