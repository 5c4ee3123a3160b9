/*
 * A verification screen that supplies the address to resend to and learns whether the resend
 * worked, with the exception when it failed.
 */
package com.tallavik.android.ui.view;

/**
 * Extends the View interface from this package, not android.view.View.
 */
public interface VerifyAccountView extends View {
    String emailToResend();
    void verificationResent();
    void verificationResendFailed(Exception reason);
}
