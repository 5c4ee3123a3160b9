/*
 * Reacts to the low-backup-codes dialog. Confirming asks the activity's presenter for fresh backup
 * codes, cancelling completes login with the saved login data, and dismissing does nothing.
 */
package com.tallavik.android.ui.activity;

import com.tallavik.android.ui.fragment.FragmentConfirmDialog;

class BackupCodeDialogListener implements FragmentConfirmDialog.OnConfirmListener {
    final BackupCodeDialogPoster poster;

    BackupCodeDialogListener(BackupCodeDialogPoster backupCodeDialogPoster) {
        poster = backupCodeDialogPoster;
    }

    @Override
    public void onDisimis() {

    }

    @Override
    public void onOkay() {
        poster.activity.presenter.generaateBackupCodes();
    }

    @Override
    public void onCancel() {
        poster.activity.onTFALoginSuccess(poster.loginData);
    }
}
