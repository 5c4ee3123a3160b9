/*
 * Dialog with a title line, a frame for caller content and one button that closes it. The layout
 * is set up in the constructor, so addContent and setDialogTitle can be called right after
 * creation; RzrDialogFragment calls them when it builds the dialog.
 */
package com.tallavik.android.ui.widgets.rzrdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;

class RzrDialog extends Dialog {

    FrameLayout contentFrame;
    AppCompatTextView titleView;
    CuxV2AccentedButton button;

    RzrDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        // The no-title feature has to be requested before setContentView; requesting it after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cux_dialog_custom);
        contentFrame = findViewById(R.id.rzr_dialog_content);
        titleView = findViewById(R.id.rzr_dialog_title);
        button = findViewById(R.id.rzr_dialog_btn);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the dialog so its dismiss listeners run.
                dismiss();
            }
        });
    }

    void addContent(View v){
        // A null view is ignored, so the frame keeps whatever it already holds.
        if (v != null)
            contentFrame.addView(v);
    }

    void setDialogTitle(String title){
        // A null or empty title hides the title view, so no blank line is left at the top.
        if (TextUtils.isEmpty(title))
            titleView.setVisibility(View.GONE);
        else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
}
