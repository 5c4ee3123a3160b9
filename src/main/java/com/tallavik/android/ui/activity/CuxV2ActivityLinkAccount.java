/*
 * Signs an existing account in with its password so that it can be linked through the link key
 * given in the launch intent. The account's avatar, nickname and email shown on screen come from
 * the same intent. Login starts through the base class's mLoginPresenter. getEmail, getPassword
 * and getSSILinkKey expose this screen's values through its interfaces. A ForgotPasswordPresenter
 * handles the reset-mail link on the same screen, and the resetPending flag keeps the base
 * progress display hidden while a reset request runs. A successful login shows a confirmation
 * dialog and returns RESULT_OK once that dialog is dismissed.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseTFALoginActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.FragmentConfirmDialog;
import com.tallavik.android.ui.presenter.ForgotPasswordPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ForgotPasswordView;

public class CuxV2ActivityLinkAccount extends BaseTFALoginActivity implements ForgotPasswordView {

    /**
     * Intent extra keys written by createIntent and read back in onCreate.
     */
    public static String KEY_EMAIL = "KEY_EMAIL";
    public static String KEY_AVATAR = "KEY_AVATAR";
    public static String KEY_NICKNAME = "KEY_NICKNAME";
    public static String KEY_LINK_KEY = "KEY_LINK_KEY";
    SimpleDraweeView avatarView;
    AppCompatTextView nicknameView, emailView;
    EditText passwordInput;
    ToggleButton showPasswordToggle;
    String email;
    String nickname;
    String avatarUrl;
    CuxV2AccentedButton signInButton;
    /**
     * True from a forgot-password tap until resetLinkSent, userNotFound or resetLinkFailed runs.
     * While it is set, showProgress skips the base progress display.
     */
    boolean resetPending = false;
    AppCompatTextView forgetPassButton;
    private AppCompatTextView errorMessageView;
    /**
     * Tracks whether the activity is between onResume and onPause.
     */
    private volatile boolean resumed2 = false;
    private InputMethodManager inputMethodManager;
    private ForgotPasswordPresenter presenter;
    private View forgetPassProgress;

    /**
     * Any of the four values may be null; onCreate reads each back with getStringExtra.
     */
    public static Intent createIntent(Context context, String email, String accountPhoto, String nickname, String linkKey) {
        Intent i = new Intent(context, CuxV2ActivityLinkAccount.class);
        i.putExtra(KEY_EMAIL, email);
        i.putExtra(KEY_AVATAR, accountPhoto);
        i.putExtra(KEY_NICKNAME, nickname);
        i.putExtra(KEY_LINK_KEY, linkKey);
        return i;

    }

    /**
     * Fetches the InputMethodManager once and reuses it on later calls.
     */
    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    private void attemptLogin() {
        hideKeyboard();
        mLoginPresenter.loginStart();
    }

    /**
     * Logs out of the Facebook SDK session, ignoring any exception, then closes the screen. Used
     * for both back and the toolbar home button.
     */
    private void logOutAndFinish() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request code 75, 88 or 98 retries the login; any other result is
        // ignored.
        if (75 == requestCode) {
            if (resultCode == RESULT_OK) {
                attemptLogin();
            }
        }
        if (88 == requestCode) {
            if (resultCode == RESULT_OK) {
                attemptLogin();
            }
        }

        if (requestCode == 98) {
            if (resultCode == RESULT_OK) {
                attemptLogin();
            }
        }
    }

    @Override
    public void onBackPressed() {
        logOutAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
            return;
        }
        setContentView(R.layout.cux_v2_activity_link_account);
        initToolbar();
        forgetPassProgress = findViewById(R.id.forgetPassProgress);
        presenter = new ForgotPasswordPresenter(this, this);

        passwordMeterRequired = false;
        errorMessageView = findViewById(R.id.errorMessage);
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        emailView = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        showPasswordToggle = findViewById(R.id.showPassword);
        forgetPassButton = findViewById(R.id.forgetPass);
        forgetPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the link is hidden during a pending reset.
                if (view.getVisibility() != View.VISIBLE) {
                    return;
                }
                errorMessageView.setVisibility(View.INVISIBLE);
                // Set before the presenter call, so any showProgress call during the request skips
                // the base progress. The link itself is swapped for a local spinner.
                resetPending = true;
                forgetPassButton.setVisibility(View.INVISIBLE);
                forgetPassProgress.setVisibility(View.VISIBLE);
                hideKeyboard();
                presenter.onSendReminderMail();
            }
        });


        LoginUtils.setupShowHidePassword(passwordInput, showPasswordToggle);

        // mLinkKey is an inherited field, and getSSILinkKey returns it.
        mLinkKey = getIntent().getStringExtra(KEY_LINK_KEY);
        email = getIntent().getStringExtra(KEY_EMAIL);
        nickname = getIntent().getStringExtra(KEY_NICKNAME);
        avatarUrl = getIntent().getStringExtra(KEY_AVATAR);
        avatarView.setImageURI(avatarUrl);
        emailView.setText(email);
        nicknameView.setText(nickname);
        signInButton = findViewById(R.id.signIn);
        // Stays disabled until the password watcher sees at least eight characters.
        signInButton.setEnabled(false);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns false while sign-in is disabled, before the action is even checked, so
                // the keyboard keeps its default handling.
                if (!signInButton.isEnabled()) {
                    return false;
                }

                if (EditorInfo.IME_ACTION_GO == actionId) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                errorMessageView.setVisibility(View.INVISIBLE);
                // Enabled at eight or more characters: "abcdefg" (7) keeps it off and "abcdefgh"
                // (8) turns it on. Every edit also hides the previous error.
                signInButton.setEnabled(editable.length() > 7);
            }
        });

        setLoginRequired(false);


        showBackButton();


    }


    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed2 = false;
    }

    @Override
    protected void onLoggedOut() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            logOutAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNonSDKSSI(String email) {

    }

    @Override
    public void onPasswordInvalid() {

    }

    @Override
    public void onEmailInvalid() {

    }

    @Override
    public void onLoginSuccess() {
        // Only dismissing the dialog ends the flow. It sets RESULT_OK and closes the screen, and
        // the okay and cancel callbacks do nothing on their own.
        FragmentConfirmDialog dlg = new FragmentConfirmDialog.Builder(this)
                .setTitle(getString(R.string.cux_v_7account_linked))
                .setMessage(getString(R.string.cux_v7_you_can_now_signin))
                .setConfirmLabel(getString(R.string.cux_rzr_dialog_single_button)).setTitleGravity(Gravity.CENTER)
                .setMessageGravity(Gravity.LEFT)
                .build();
        dlg.setOnConfirmListener(new FragmentConfirmDialog.OnConfirmListener() {
            @Override
            public void onOkay() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDisimis() {
                setResult(RESULT_OK);
                finish();
            }
        });
        dlg.show(getFragmentManager(), "werw");
    }

    @Override
    public void onLogsGathered(String logs) {
        System.out.print("");
        //do nothig
    }

    /**
     * Besides the base handling, puts the forgot-password link back and removes its spinner.
     */
    @Override
    public synchronized void hideProgress() {
        super.hideProgress();
        forgetPassButton.setVisibility(View.VISIBLE);
        forgetPassProgress.setVisibility(View.GONE);
    }

    @Override
    public synchronized void showProgress(int total, int processed, boolean cancellable) {
        // Suppressed during a reset request, so only the link's own spinner shows.
        if (!resetPending) {
            super.showProgress(total, processed, cancellable);
        }
    }

    @Override
    public void onLoginFailedGeneral(String message) {
        super.onLoginFailedGeneral(message);
        // Closes the screen 1.5 seconds after the base class handles the failure message. new
        // Handler() posts to the calling thread's Looper.
        new Handler().postDelayed(() -> {
            finish();
        }, 1500);
    }

    @Override
    public void enableSendEmailButton(boolean b) {

    }

    @Override
    public void resetLinkSent() {
        // Each reset outcome clears resetPending so that later login progress shows again.
        resetPending = false;
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_sent_activity_forgot_password, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void userNotFound() {
        resetPending = false;
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_v7_user_not_found, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void resetLinkFailed() {
        resetPending = false;
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_error_send_activity_forgot_password, Snackbar.LENGTH_SHORT).show();
        // Unlike the other outcomes, a failed reset also closes the screen right after showing the
        // snackbar.
        finish();
    }


    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public String getSSILinkKey() {
        // Returns the link key read from KEY_LINK_KEY in onCreate.
        return mLinkKey;
    }

    @Override
    public PasswordRuleModel[] getPasswordRules() {
        return null;
    }
}
