/*
 * Builds a modal confirmation dialog with a title, a message, an OK button and an optional cancel
 * button, and reports the outcome to an OnConfirmListener. Builder collects texts and gravities
 * and fills in defaults. newInstance then packs everything into the fragment's arguments Bundle,
 * and onCreateView rebuilds the views from it. The type chosen at build time picks either a
 * confirm layout or an error layout. onCreateDialog makes the window background transparent, and
 * onResume widens the window to the screen width minus a fixed margin on each side.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.utils.UiUtils;

public class FragmentConfirmDialog extends DialogFragment
{

    /**
     * Callbacks for the ways the dialog ends; the listener is optional, and each call site in this
     * class checks it for null first.
     */
    public interface OnConfirmListener
    {
        void onOkay();
        void onCancel();
        void onDisimis();
    }

    public static class Builder
    {
        private Context context;

        private String title;
        private String message;
        private String cancelLabel;
        private String confirmLabel;

        private int titleGravity;
        private int messageGravity;

        /**
         * The title defaults to centred and the message to left-aligned unless the setters
         * override them.
         */
        public Builder(Context context)
        {
            this.context = context;
            titleGravity = Gravity.CENTER;
            messageGravity = Gravity.LEFT;
        }

        /**
         * Fills an unset OK label with the R.string.ok text and a null title or message with empty
         * strings, writing these defaults back into the builder. cancelLabel is left as it is, so
         * without setCancelLabel only the OK button shows. Type 0 selects the confirm layout.
         */
        public FragmentConfirmDialog build()
        {
            if (confirmLabel == null)
                confirmLabel = context.getString(R.string.ok);

            if (title == null)
                title = "";

            if (message == null)
                message = "";

            return newInstance(title, message, confirmLabel, cancelLabel, titleGravity, messageGravity,0);
        }

        /**
         * Applies the same defaults as build but passes type 1, so onCreateView inflates the error
         * layout.
         */
        public FragmentConfirmDialog buildErrorDialog()
        {
            if (confirmLabel == null)
                confirmLabel = context.getString(R.string.ok);

            if (title == null)
                title = "";

            if (message == null)
                message = "";

            return newInstance(title, message, confirmLabel, cancelLabel, titleGravity, messageGravity,1);
        }
        public Builder setCancelLabel(String cancelLabel)
        {
            this.cancelLabel = cancelLabel;
            return this;
        }

        public Builder setConfirmLabel(String confirmLabel)
        {
            this.confirmLabel = confirmLabel;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int messageGravity)
        {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setTitleGravity(int titleGravity)
        {
            this.titleGravity = titleGravity;
            return this;
        }
    }

    /**
     * Stores every value under the keys onCreateView reads, so the values survive if the system
     * recreates the fragment. A null cancel label is stored as null and later hides the cancel
     * button.
     */
    private static FragmentConfirmDialog newInstance(String title, String body, String ok, String cancel, int tGravity, int bGravity,int type)
    {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        bundle.putString("cancel", cancel);
        bundle.putString("ok", ok);
        bundle.putInt("titleGravity", tGravity);
        bundle.putInt("messageGravity", bGravity);
        bundle.putInt("type", type);
        FragmentConfirmDialog frag = new FragmentConfirmDialog();
        frag.setArguments(bundle);
        return frag;
    }

    private AppCompatTextView titleView;
    private AppCompatTextView bodyView;
    private CuxV2AccentedButton okButton;
    private CuxV2AccentedButton cancelButton;
    /**
     * Held only in this field and not in the arguments, so a recreated instance has no listener
     * until setOnConfirmListener is called again.
     */
    private OnConfirmListener listener;
    private int dialogType = 0;
    private Dialog dialog;


    /**
     * Runs when the dialog is cancelled without a button, such as by the back key; the cancel
     * button below calls listener.onCancel itself.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (listener != null)
            listener.onCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
         // The transparent window background lets the inflated layout draw its own background.
         dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setTitle(null);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v;
        Bundle args = getArguments();
        // Any type other than 1, including an unknown value, falls back to the confirm layout.
        dialogType = args.getInt("type");
         if (dialogType==0) {
             v = inflater.inflate(R.layout.cux_v7_confirm_dialog, null, false);
        }
         else if(dialogType==1)
         {
           v=inflater.inflate(R.layout.cux_v7_error_dialog, null, false);
         }
         else {
             v = inflater.inflate(R.layout.cux_v7_confirm_dialog, null, false);
            }
        titleView = v.findViewById(R.id.title);
        titleView.setText(args.getString("title"));
        // The title is made visible only when its text is non-empty; an empty title keeps the
        // visibility the layout gives it.
        if (titleView.getText().length() > 0)
        {
            titleView.setVisibility(View.VISIBLE);
        }

        bodyView = v.findViewById(R.id.body);
        bodyView.setText(args.getString("body"));
        int tg = args.getInt("titleGravity");
        titleView.setGravity(tg);
        int bg = args.getInt("messageGravity");
        bodyView.setGravity(bg);

        cancelButton = v.findViewById(R.id.cancel);
        // A non-null label shows the button with that text, while null, which is the Builder
        // default, removes the button with GONE.
        if (args.getString("cancel")!=null) {
            cancelButton.setText(args.getString("cancel"));
            cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
        }
        okButton = v.findViewById(R.id.ok);
        okButton.setText(args.getString("ok"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // dismiss() also leads to onDismiss, so a listener receives onDisimis in
                    // addition to onCancel or onOkay from the buttons.
                    dismiss();
                 if(listener!=null)
                {
                    listener.onCancel();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener!=null)
                    listener.onOkay();
            }
        });

        return v;
    }

    /**
     * Runs however the dialog closes, so onDisimis is the one callback a listener gets in every
     * case.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener!=null)
        {
            listener.onDisimis();
        }
    }

    @Override
    public void onResume() {
        // Sets the width before super.onResume. Example: on a 1080-pixel-wide screen where
        // dpToPixel(32) returns 96, the width becomes 1080 - 2 * 96 = 888 pixels, a 32dp margin on
        // each side.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        WindowManager wm = getActivity().getWindowManager();
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);
        params.width = screenSize.x - 2 * UiUtils.dpToPixel(32);

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
    /**
     * Returns this so the call can be chained after build().
     */
    public FragmentConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
