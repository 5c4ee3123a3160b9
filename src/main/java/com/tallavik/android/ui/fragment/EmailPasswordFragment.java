/*
 * Email and password entry form with an animated entrance. It checks the fields as the user types
 * and reports whether both are valid. The two watchers route each change, tagged with the field's
 * id, into onFieldTextChanged, which updates that field's flag and sends the combined result to
 * validationListener. An IME Done or Go on the password field fires doneActionListener, and the
 * eye button shows or hides the password while keeping the selection. Setters that touch views
 * only work after onCreateView has bound them.
 */
package com.tallavik.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.DoneActionFired;
import com.tallavik.android.ui.view.EmailPasswordFieldsValidation;
import com.tallavik.android.ui.view.EmailPasswordView;

public class EmailPasswordFragment extends Fragment implements EmailPasswordView {

    private static final String TAG = EmailPasswordFragment.class.getSimpleName();

    /**
     * Public and filled by bindViews, so they are null until onCreateView runs.
     */
    public EditText mEmail;
    public EditText mPassword;
    ImageView emailBlackBar;
    ImageView passwordBlackBar;
    ImageView showPasswordButton;
    AppCompatTextView emailLabel;
    AppCompatTextView passwordLabel;
    /**
     * The last result for each field. Both start false and only the changed field is recomputed,
     * so overall validity stays false until both fields have been edited.
     */
    private boolean emailValid;
    private boolean passwordValid;
    /**
     * Null until setPasswordRules is called, and passed to CredentialsModel.ValidatePassword as it
     * is, so it should be set before the user types.
     */
    private PasswordRuleModel[] passwordRules;
    /**
     * Only onTextChanged does work; it passes the whole current text, not just the changed range.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onFieldTextChanged(mPassword.getId(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onFieldTextChanged(mEmail.getId(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Gets raw password text on each change, plus the combined validity after any change to either
     * field.
     */
    EmailPasswordFieldsValidation validationListener;
    private DoneActionFired doneActionListener;

    /**
     * Must run before the animations and listeners in onCreateView, which use these fields.
     */
    private void bindViews(View view) {
        mEmail = (EditText) view.findViewById(R.id.email_et);
        mPassword = (EditText) view.findViewById(R.id.password_et);
        emailBlackBar = view.findViewById(R.id.iv_email_black_bar);
        passwordBlackBar = view.findViewById(R.id.iv_pass_black_bar);
        showPasswordButton = (ImageButton) view.findViewById(R.id.ib_show_password);
        emailLabel = view.findViewById(R.id.iv_email_text);
        passwordLabel = view.findViewById(R.id.iv_password_text_view);
    }

    /**
     * The field id decides which flag is recomputed. The email only has to be non-empty; the
     * password must pass the rules. For example, email "a" with a password that fails the rules
     * reports false.
     */
    private void onFieldTextChanged(@IdRes int view, String text) {
        if (view == R.id.password_et) {
            passwordValid = CredentialsModel.ValidatePassword(text, passwordRules);
            if (validationListener != null) validationListener.onPasswordTextChanged(text);
        } else if (view == R.id.email_et)
            emailValid = (text != null && !text.isEmpty());

        if (validationListener != null)
            validationListener.onValidationUpdated(emailValid && passwordValid ? true : false);
    }

    public boolean doesEmailHaveFocus() {
        return mEmail.hasFocus();
    }

    public boolean doesPasswordHaveFocus() {
        return mPassword.hasFocus();
    }

    @Override
    public String getEmail() {
        return mEmail.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPassword.getText().toString().trim();
    }

    @Override
    public String getTosFinalToken() {
        // This form collects no terms-of-service tokens, so both token getters return null.
        return null;
    }

    @Override
    public String getToSReadToken() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Staggers the entrance: the email bar, label and field animate first, then the password
        // parts use the delayed animations.
        View view = inflater.inflate(R.layout.cux_fragment_email_password, container, false);

        bindViews(view);

        // bg slide in
        Animation fadeBg = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_slide_in_left);
        emailBlackBar.startAnimation(fadeBg);

        // label fade in
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        emailLabel.startAnimation(fadeInAnimation);

        // edit text
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mEmail.startAnimation(fadeInAnimation);

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Fires on either Done or Go. Returning false leaves the event unconsumed, so the
                // keyboard's default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    if (doneActionListener != null)
                        doneActionListener.onDoneActionFired();
                }
                return false;
            }
        });

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in_delay);
        showPasswordButton.startAnimation(fadeInAnimation);

        // label fade in
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        passwordLabel.startAnimation(fadeInAnimation);


        // password in
        fadeBg = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_slide_in_left_delayed);
        passwordBlackBar.startAnimation(fadeBg);


        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordClicked();
            }
        });

        //password
        mPassword.addTextChangedListener(passwordWatcher);

        // The watchers are added after setup, so from here on every text change, including
        // programmatic setText, updates validation.
        mEmail.addTextChangedListener(emailWatcher);
        return view;
    }

    /**
     * Undoes setEmailNonEditable by restoring white text and an email input type, so the field can
     * be typed in again.
     */
    public void resetToNormalMode() {
        mEmail.setTextColor(Color.parseColor("#FFFFFF"));
        mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setDoneActionListener(DoneActionFired doneActionListener) {
        this.doneActionListener = doneActionListener;
    }

    /**
     * setText fires emailWatcher, so a non-empty email counts as valid at once. TYPE_NULL stops
     * the keyboard from editing the field, the grey text shows it is locked, and focus moves to
     * the password.
     */
    public void setEmailNonEditable(String email) {
        mEmail.setText(email);
        mEmail.setInputType(InputType.TYPE_NULL);
        mEmail.setTextColor(Color.parseColor("#999999"));
        mPassword.requestFocusFromTouch();
        mPassword.requestFocus();
    }

    public void setOnValidationListener(EmailPasswordFieldsValidation fieldsValidation) {
        validationListener = fieldsValidation;
    }

    public void setPasswordRules(PasswordRuleModel[] passwordRules) {
        this.passwordRules = passwordRules;
    }

    /**
     * Compares the current input type to pick the next state: the first branch hides the text and
     * shows the "show" icon, and the second makes it visible with the "off" icon. The selection is
     * saved first and restored last, because changing the input type moves the cursor.
     */
    public void showPasswordClicked() {
        int start = mPassword.getSelectionStart();
        int end = mPassword.getSelectionEnd();

        if (mPassword.getInputType() == 144)
        {
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordButton.setImageResource(R.drawable.ic_show_password_white);
        } else {
            mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordButton.setImageResource(R.drawable.ic_show_password_off_white);
        }

        mPassword.setSelection(start, end);
    }


}
