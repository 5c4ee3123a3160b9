/*
 * Shows a dialog as soon as it is constructed, with the given layout resource stretched to fill
 * the window in both directions.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(Context context, int resId) {
        super(context);

        setContentView(resId);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        show();
    }
}
