/*
 * Dialog fragment that lists backup codes one per line. newInstance stores the list in the
 * arguments bundle, where it is kept when the fragment is recreated. onCreateDialog joins the list
 * into the message, and onDismiss notifies the hosting activity if it implements
 * OnBackupCodeListener.
 */
package com.tallavik.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tallavik.android.ui.R;

import java.util.ArrayList;

/**
 * Shows newly generated backup codes. Closing it tells the host (an OnBackupCodeListener).
 */
public class BackupCodeFragment extends DialogFragment {
    private static final String KEY_CODES = "codes";

    public interface OnBackupCodeListener {
        void onDialogDismised();
    }

    public static BackupCodeFragment newInstance(ArrayList<String> codes) {
        BackupCodeFragment fragment = new BackupCodeFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_CODES, codes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing list give an empty message rather than an error.
        ArrayList<String> codes = getArguments() != null ? getArguments().getStringArrayList(KEY_CODES) : null;
        StringBuilder text = new StringBuilder();
        if (codes != null) {
            for (String code : codes) {
                // A newline goes before every code but the first, so codes a, b and c read as
                // three lines with no trailing break.
                if (text.length() > 0)
                    text.append('\n');
                text.append(code);
            }
        }
        return new AlertDialog.Builder(getActivity(), R.style.RazerDialog)
                .setTitle(R.string.cux_backup_codes)
                .setMessage(text.toString())
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host is checked with instanceof on each dismiss, so an activity that does not
        // implement the interface is not told.
        if (getActivity() instanceof OnBackupCodeListener)
            ((OnBackupCodeListener) getActivity()).onDialogDismised();
    }
}
