/*
 * Shows a RzrDialog that holds a stored title and content view. The setters store the values, and
 * also push them into the dialog when one exists, so they work before or after it is shown. The
 * dialog is dismissed whenever the fragment pauses.
 */
package com.tallavik.android.ui.widgets.rzrdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class RzrDialogFragment extends DialogFragment {

    View customContent;
    String title;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RzrDialog rzrDialog = new RzrDialog(getActivity());
        // A view can have only one parent, so content still attached elsewhere, such as a previous
        // dialog, is removed before it is added again.
        if (customContent != null && customContent.getParent() instanceof ViewGroup)
            ((ViewGroup) customContent.getParent()).removeView(customContent);
        rzrDialog.addContent(customContent);
        rzrDialog.setDialogTitle(title);
        return rzrDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public void setCustomContent(View v){
        this.customContent = v;
        if (getDialog() != null)
            ((RzrDialog)getDialog()).addContent(v);
    }

    public void setTitle(String title){
        this.title = title;
        if (getDialog() != null)
            ((RzrDialog)getDialog()).setDialogTitle(title);
    }
}
