/*
 * Confirmation dialog with cancel and decline buttons; its outcomes reach the hosting activity
 * through DeclineDialogListener.
 */
package com.tallavik.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tallavik.android.ui.R;

/**
 * Asks whether the user really declines the terms. The host (a DeclineDialogListener) hears
 * decline() when confirmed and dimiss() when the dialog closes either way.
 */
public class DeclineAgreement extends DialogFragment {
    public interface DeclineDialogListener {
        void dimiss();
        void decline();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel has no listener, so choosing it only closes the dialog, and the host hears of it
        // only through onDismiss.
        return new AlertDialog.Builder(getActivity(), R.style.RazerDialog)
                .setMessage(R.string.ui_gap_decline_agreement_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ui_gap_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click listener runs before the button closes the dialog, so a
                        // confirming host receives decline first and then dimiss.
                        if (getActivity() instanceof DeclineDialogListener)
                            ((DeclineDialogListener) getActivity()).decline();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs when the dialog closes by the back key or a touch outside it; in those cases
        // the host receives only dimiss.
        if (getActivity() instanceof DeclineDialogListener)
            ((DeclineDialogListener) getActivity()).dimiss();
    }
}
