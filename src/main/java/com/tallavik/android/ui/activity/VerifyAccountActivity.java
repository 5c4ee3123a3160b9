/*
 * Holds the account-verification screen, passing the continue and resend-email clicks to
 * VerifyAccountPresenter and showing the resend outcome as a toast or snackbar. Back is ignored,
 * and on logout the screen restarts from IntentFactory's start intent.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;

public class VerifyAccountActivity extends BaseActivity implements VerifyAccountView {

    private VerifyAccountPresenter verifyAccountPresenter;
    private static final String TAG = VerifyAccountActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so getPresenter already returns it while
        // BaseActivity's onCreate runs.
        verifyAccountPresenter = new VerifyAccountPresenter(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_verify_account);
        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccountPresenter.onContinue();
            }
        });
        findViewById(R.id.resend_email_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccountPresenter.onResendEmail();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * On logout, opens the start screen from IntentFactory and closes this one.
     */
    @Override
    protected void onLoggedOut() {
        startActivity(
                IntentFactory.createStartIntent(this));
        finish();
    }

    @Override
    public Presenter getPresenter() {
        return verifyAccountPresenter;
    }

    @Override
    public void verificationResendFailed(Exception reason) {
        // An IOException is treated as a network problem and gets the no-network snackbar; any
        // other failure gets the generic send-error message.
        if (reason instanceof IOException) {
            UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
        } else {
            snackBar(R.string.cux_toast_text_error_send_activity_verify_account);
        }
    }

    @Override
    public void verificationResent() {
        Log.v(TAG, "verificationResent");
        Toast.makeText(this, R.string.cux_toast_text_sent_activity_verify_account, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public String emailToResend() {
        // Always returns null, whatever the presenter might use it for.
        return null;
    }
}
