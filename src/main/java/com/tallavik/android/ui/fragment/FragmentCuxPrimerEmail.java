/*
 * Shows a full-screen bottom dialog that asks for an email address. Send is enabled only while the
 * text passes CredentialsModel.ValidateEmail, and a valid address is stored in the configuration
 * preferences under "supportEmail". The host context must implement CuxPrimerEmailListener, which
 * learns through onEmailSaved, onSkip or onDismiss how the dialog ended. The "isCustomerSupport"
 * argument, read in onCreateView before onViewCreated runs, picks the skip button's label and
 * behaviour and the title and description texts. The window is stretched to the display size in
 * onResume, each time the dialog resumes.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;

public class FragmentCuxPrimerEmail extends DialogFragment {

    /**
     * Set from the host context in onAttach, cleared in onDetach and after a saved email, so every
     * callback checks it for null first.
     */
    private CuxPrimerEmailListener listener;
    private AppCompatEditText emailField;
    private boolean isCustomerSupport = false;
    private AppCompatTextView titleView, descriptionView;
    CuxV2AccentedButton skipButton, sendButton;
    SharedPreferences prefs;

    /**
     * Re-validates the whole current text after every edit, so Send reflects only the latest
     * content and can be switched off again as well as on.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (CredentialsModel.ValidateEmail(s.toString())) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement CuxPrimerEmailListener;
        // there is no fallback here.
        listener = (CuxPrimerEmailListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CuxBottomSheetPrimerFeedbackEmail);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background lets the inflated layout draw its own sheet.
        // setCancelable(false) stops back presses and outside taps from closing it, so it ends
        // through its buttons or the IME action.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cux_fragment_primer_feedback_email, container, false);
        view.requestFocusFromTouch();
        view.requestFocus();

        if (getArguments() != null) {
            // Read here, before onViewCreated, because onViewCreated branches on this flag;
            // without arguments it stays false.
            isCustomerSupport = getArguments().getBoolean("isCustomerSupport");
        }
        Log.i("CuxPrimerEmail", "is customer support: " + isCustomerSupport);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * sets the bottom sheet dialog full screen
     */
    @Override
    public void onResume() {

        // Display.getSize reports the usable area in pixels, e.g. 1080x2160, which becomes the
        // window's width and height, while gravity BOTTOM anchors it to the lower edge; it is
        // applied before super.onResume.
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        WindowManager windowManager = getActivity().getWindowManager();
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        params.height = size.y;
        params.width = size.x;
        this.getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        view.requestFocusFromTouch();
        view.requestFocus();

        emailField = view.findViewById(R.id.cux_et_email);
        titleView = view.findViewById(R.id.cux_title_email);
        descriptionView = view.findViewById(R.id.cux_description_email);
        skipButton = view.findViewById(R.id.cux_skip_cancel);
        sendButton = view.findViewById(R.id.cux_send);
        // Starts disabled until the watcher, attached below, sees text that ValidateEmail accepts.
        sendButton.setEnabled(false);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEmail();
                dismiss();
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The IME Go action submits without going through the Send button, which is why
                // submitEmail validates again; returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitEmail();
                }

                return false;

            }
        });
            emailField.addTextChangedListener(emailWatcher);


        // In customer support mode Cancel only dismisses, so the host hears just onDismiss;
        // otherwise Skip dismisses allowing state loss and also calls onSkip, besides the
        // onDismiss callback that the dismissal triggers.
        if (isCustomerSupport) {
            skipButton.setText(getString(R.string.cancel));

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            skipButton.setText(getString(R.string.cux_skip));

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            });
        }

        // Texts are set only while a listener is attached; without one the layout's own texts
        // remain.
        if (listener != null) {
            if (isCustomerSupport) {
                titleView.setText(R.string.cux_let_us_contact_you);
                descriptionView.setText(R.string.cux_share_your_email_so);
            } else {
                titleView.setText(R.string.cux_need_a_reply);
                descriptionView.setText(R.string.cux_if_you_want_to_hear_back);
            }
        }

    }

    /**
     * Invalid text returns silently and leaves the dialog open. A valid address is written with
     * commit(), which writes synchronously, and is then reported through onEmailSaved. The
     * listener is nulled before dismiss so the resulting onDismiss callback does not also reach
     * the host.
     */
    private void submitEmail() {
        String email = emailField.getText().toString();

        if (!CredentialsModel.ValidateEmail(email)) {
            return;
        }

        ConfigurationHelper.getInstance(getContext()).getPreferences().edit().putString("supportEmail", email).commit();
        if (listener != null) {
            listener.onEmailSaved(email);
        }
        listener = null;
        dismiss();
    }

    /**
     * Host callbacks: onEmailSaved after a successful save, onSkip from the non-support Skip
     * button, onDismiss on any dismissal while a listener is still attached.
     */
    public interface CuxPrimerEmailListener {
        void onEmailSaved(String email);

        void onSkip();

        void onDismiss();
    }
}
