/*
 * Lets the user request a password reminder mail for an email address typed into a single field.
 * The send button is enabled only while the field holds a syntactically valid address. This is
 * re-checked after every text change and on every resume. Tapping send asks
 * ForgotPasswordPresenter to send the mail; the presenter reads the address back through getEmail
 * and reports the outcome through the toast callbacks. An optional "email" intent extra pre-fills
 * the field.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.presenter.ForgotPasswordPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ForgotPasswordView;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {
    public static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    ForgotPasswordPresenter presenter;
    CuxV2AccentedButton sendButton;
    EditText emailField;

    private void updateSendButton() {
        boolean valid = Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches();
        sendButton.setEnabled(valid);
    }

    @Override
    public void enableSendEmailButton(boolean enable) {
        // The presenter can override the pattern check here. The next text change or resume
        // recomputes the state from the pattern.
        sendButton.setEnabled(enable);
    }

    @Override
    public String getEmail() {
        // Returns the raw text with no trimming, as typed.
        return emailField.getText().toString();
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id
                .content));
    }

    @Override
    public void onEmailInvalid() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_v3_forget_password);

        presenter = new ForgotPasswordPresenter(this, this);

        sendButton = findViewById(R.id.btn_send_activity_forgot_password);
        emailField = findViewById(R.id.et_email_activity_forgot_password);

        // The watcher is attached before the pre-fill below, so setText already triggers a pattern
        // check. sendButton must be looked up before this point for that check to work.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });

        if (getIntent().hasExtra("email")) {
            String email = getIntent().getStringExtra("email");
            emailField.setText(email);
            // Selecting the pre-filled address lets the first keystroke replace it.
            emailField.selectAll();
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSendReminderMail();
            }
        });

        View v = findViewById(R.id.tv_forgot_password_cancel);
        // The cancel view is optional in the layout, so it is wired only when present.
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        setLoginRequired(false);
        showBackButton();
    }

    @Override
    protected void onLoggedOut() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks on each resume so the button reflects the field even when no text change
        // fired.
        updateSendButton();
    }

    @Override
    public void resetLinkFailed() {
        Toast.makeText(this, R.string.cux_forget_password_toast_text_error_send_activity_forgot_password, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void resetLinkSent() {
        Toast.makeText(this, R.string.cux_forget_password_toast_text_sent_activity_forgot_password, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userNotFound() {
        Toast.makeText(this, R.string.cux_v7_user_not_found, Toast.LENGTH_SHORT).show();
    }
}
