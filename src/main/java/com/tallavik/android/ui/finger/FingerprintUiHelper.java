/*
 * Wraps one FingerprintManager authentication session and mirrors its progress on an icon and a
 * status TextView. startListening opens a session tied to a CancellationSignal. The framework then
 * calls the four AuthenticationCallback methods, which color the views and, after a short delay,
 * report success or a fatal error to the Callback. stopListening cancels the session and marks the
 * cancel as its own, so the error that follows stays silent.
 */
package com.tallavik.android.ui.finger;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavik.android.ui.R;

/**
 * Listens on the fingerprint sensor for FingerprintAuthenticationDialogFragment and shows the
 * state in its icon and status text.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {
    /**
     * How long an error or help message stays before the status resets, and how long a fatal error
     * shows before Callback.onError is called.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    /**
     * How long the success state shows before onAuthenticated is called.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;

    public interface Callback {
        void onAuthenticated(FingerprintManager.AuthenticationResult result);
        void onError();
    }

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView errorTextView;
    private final Callback callback;
    /**
     * Set by startListening and cleared by stopListening.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening, so the cancellation error the framework reports afterwards is not
     * shown as a failure.
     */
    private boolean selfCancelled;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView errorTextView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.errorTextView = errorTextView;
        this.callback = callback;
    }

    /**
     * True when the device has a sensor and at least one enrolled fingerprint.
     */
    public boolean isFingerprintAuthAvailable() {
        try {
            return fingerprintManager != null
                    && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            // No fingerprint permission.
            return false;
        }
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // With no sensor or no enrolled fingerprint nothing starts, and the views are left as they
        // were.
        if (!isFingerprintAuthAvailable())
            return;
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        try {
            // The session runs until the framework reports success or a fatal error, or until
            // cancellationSignal is cancelled.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (SecurityException e) {
            // On a permission failure the method returns without touching the views.
            return;
        }
        icon.clearColorFilter();
        // The hint uses the TextView's default color, while resetErrorTextRunnable later sets
        // gray.
        showStatus(R.string.ui_gap_fingerprint_hint, errorTextView.getTextColors().getDefaultColor());
    }

    public void stopListening() {
        // Does nothing when no session is open, so a second call has no effect.
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Fatal errors that follow stopListening are ignored; any other fatal error shows its
        // message and calls Callback.onError 1600 ms later.
        if (!selfCancelled) {
            showError(errString);
            // Posted on the icon, so it runs on the view's UI thread once the message has been
            // visible for the delay.
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            }, ERROR_TIMEOUT_MILLIS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages and failed attempts are not fatal: the session keeps listening, and the
        // text goes back to the hint after 1600 ms.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(icon.getResources().getString(R.string.ui_gap_fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        // Cancels a pending reset, so the success text is not replaced by the hint while the
        // result waits to be reported.
        errorTextView.removeCallbacks(resetErrorTextRunnable);
        icon.setColorFilter(Color.rgb(0x44, 0xd6, 0x2c));
        showStatus(R.string.ui_gap_fingerprint_success, Color.rgb(0x44, 0xd6, 0x2c));
        // The result is handed on 1300 ms later, so the user sees the success state first.
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticated(result);
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    private void showStatus(int textRes, int color) {
        errorTextView.setText(textRes);
        errorTextView.setTextColor(color);
    }

    private void showError(CharSequence error) {
        icon.setColorFilter(Color.rgb(0xe5, 0x39, 0x35));
        errorTextView.setText(error);
        errorTextView.setTextColor(Color.rgb(0xe5, 0x39, 0x35));
        // Removing before posting keeps one pending reset, so the 1600 ms always count from the
        // latest message.
        errorTextView.removeCallbacks(resetErrorTextRunnable);
        errorTextView.postDelayed(resetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Restores the idle look; it is held in a field so that removeCallbacks can find the same
     * instance that was posted.
     */
    private final Runnable resetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            icon.clearColorFilter();
            errorTextView.setText(R.string.ui_gap_fingerprint_hint);
            errorTextView.setTextColor(Color.GRAY);
        }
    };
}
