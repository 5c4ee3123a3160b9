/*
 * Shows the low-backup-codes dialog when run on the activity's dialogHandler. It records the show
 * time, builds and shows a cancelable dialog wired to BackupCodeDialogListener, and schedules
 * dialogTimeoutRunnable after dialogTimeoutMinutes (3 * 60 * 1000 = 180000 ms by default). The
 * activity's onResume and onDestroy read the same shared fields.
 */
package com.tallavik.android.ui.activity;

import com.tallavik.android.ui.fragment.FragmentConfirmDialog;

class BackupCodeDialogPoster implements Runnable {

    final CuxV2ActivityTFAInput activity;
    final FragmentConfirmDialog.Builder builder;
    final String loginData;

    BackupCodeDialogPoster(CuxV2ActivityTFAInput activity, FragmentConfirmDialog.Builder builder, String loginData) {
        this.activity = activity;
        this.builder = builder;
        this.loginData = loginData;
    }

    @Override
    public void run() {
        activity.dialogShownTime = System.currentTimeMillis();
        activity.confirmDialog = builder.build();
        activity.confirmDialog.setCancelable(true);
        activity.confirmDialog.setOnConfirmListener(
                new BackupCodeDialogListener(this)
        ).show(activity.getFragmentManager(), "werwer");
        activity.timeoutHandler.postDelayed(activity.dialogTimeoutRunnable, activity.dialogTimeoutMinutes * 60 * 1000);
    }
}
