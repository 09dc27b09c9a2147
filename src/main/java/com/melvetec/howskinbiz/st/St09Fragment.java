/*
 * Shows whether a backup file exists and, when it does, lets the user restore it. The HOWSKINBIZ
 * preferences are cleared and refilled from the map St08 serialized, using a single editor applied
 * only if the whole file reads without error. Value types that preferences cannot hold are
 * skipped. After a restore, the page returns to settings page 151.
 */
package com.melvetec.howskinbiz.st;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.Set;

/**
 * Settings page that puts back the stored values (the HOWSKINBIZ preferences) as the file St08
 * wrote them: a value stored after the backup is cleared.
 */
public class St09Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.st09_fragment, container, false);
        // The date stored at the last backup. It can disagree with the file on disk, so the file's
        // existence alone decides the button.
        String lastBackupDate = AppUtils.getString(getActivity(), "LAST_AVAILABLE_BACKUP_DATE");
        boolean available = St08Fragment.backupFile().exists();
        // With a file and a date, the dated message shows; with a file alone, the plain guide;
        // with no file, the no-backup message.
        int guide = available ? R.string.msg_restore_guide : R.string.msg_no_backup;
        ((TextView) view.findViewById(R.id.txt_restore_guide)).setText(available && AppUtils.isNotEmpty(lastBackupDate)
                ? String.format(getString(R.string.msg_restore_by_date), lastBackupDate) : getString(guide));
        View btnRestore = view.findViewById(R.id.btn_restore);
        // Without a file, the button is disabled.
        btnRestore.setEnabled(available);
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restore();
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    private void restore() {
        // SharedPreferences.Editor applies clear before the puts whatever the call order, so keys
        // missing from the file are removed and keys in it are set.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("HOWSKINBIZ", Context.MODE_PRIVATE).edit().clear();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(St08Fragment.backupFile()))) {
            // The file must hold a Map with String keys; anything else throws ClassCastException
            // and is reported like a read error. The file's own LAST_AVAILABLE_BACKUP_DATE is
            // restored with the rest.
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) in.readObject()).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) editor.putString(entry.getKey(), (String) value);
                else if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
                else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
                else if (value instanceof Float) editor.putFloat(entry.getKey(), (Float) value);
                else if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
                else if (value instanceof Set) editor.putStringSet(entry.getKey(), (Set<String>) value);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            AppUtils.showErrorAlert(this);
            return;
        }
        // apply changes the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        AppUtils.showAlert(getActivity(), getString(R.string.msg_restore_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.showSettingsFragment(getFragmentManager(), 151, null);
            }
        });
    }
}
