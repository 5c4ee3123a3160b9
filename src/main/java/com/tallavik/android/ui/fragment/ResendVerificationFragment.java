/*
 * Offers a resend control for the verification email, with a progress view, and reports the
 * outcome as snackbars on its root view. Taps go to VerifyAccountPresenter, which reads the
 * address through emailToResend, so setEmail should be called first or the address is null. The
 * progress view's visibility doubles as a busy flag that blocks new taps. hide and show need
 * onCreateView to have run.
 */
package com.tallavik.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.Locale;

public class ResendVerificationFragment extends Fragment implements VerifyAccountView {
    private View rootView;
    private View progressView;
    private View resendView;
    private String email;
    private VerifyAccountPresenter presenter;

    public void setEmail(String email) {
        this.email = email;
    }

    public ResendVerificationFragment() {

    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view exists, so it is ready when the first click
        // arrives.
        presenter = new VerifyAccountPresenter(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.cux_verify_fragment, null, false);
        progressView = rootView.findViewById(R.id.progressResend);
        resendView = rootView.findViewById(R.id.resend);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the progress view is visible a tap is ignored, so a new resend cannot
                // start over a running one.
                if (progressView.getVisibility() == View.VISIBLE) return;
                presenter.onResendEmail();
            }
        });
        return rootView;
    }

    @Override
    public void showProgress(int items, int position, boolean animated) {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void close() {

    }

    @Override
    public String emailToResend() {
        return email;
    }

    /**
     * Network failures are checked first here, then the exact "already verified" message, which
     * picks its text by whether the language code contains "en"; anything else gets the generic
     * error.
     */
    @Override
    public void verificationResendFailed(Exception e) {
        if (e instanceof IOException) {
            UiUtils.createNoNetworkSnackbarAndShow(getActivity(), rootView);
        } else if (e.getMessage() != null && (e.getMessage().equals("User is already verified.")))
        {
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            if(Locale.getDefault().getLanguage().toLowerCase().contains("en"))
            {
                Snackbar.make(rootView, R.string.email_has_bee_verified, Snackbar.LENGTH_SHORT).show();
            }else
            {
                Snackbar.make(rootView, R.string.cux_toast_text_error_send_activity_verify_account, Snackbar.LENGTH_SHORT).show();
            }
        }else {
            Snackbar.make(rootView, R.string.cux_toast_text_error_send_activity_verify_account, Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    public void verificationResent() {
        Snackbar.make(rootView, R.string.cux_toast_text_sent_activity_verify_account, Snackbar.LENGTH_SHORT).show();
    }
}
