/*
 * Abstract base that takes the plain dialog from DialogFragment and removes its title bar.
 */
package com.tallavik.android.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the library's platform dialog fragments: a dialog without a title bar, whose content
 * comes from the subclass's onCreateView.
 */
public abstract class DialogFragmentBase extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to come before any content is set on the dialog, which
        // DialogFragment does only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
