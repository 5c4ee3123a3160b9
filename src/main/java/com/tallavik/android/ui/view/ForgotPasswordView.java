/*
 * The reset screen supplies the email and toggles its send button. It shows progress, then hears
 * of an invalid email, a sent link, a failure or an unknown user.
 */
package com.tallavik.android.ui.view;

public interface ForgotPasswordView {
    String getEmail();
    void enableSendEmailButton(boolean enable);
    void showProgress(int title, int desc, boolean cancelable);
    void hideProgress();
    void noNetwork();
    void onEmailInvalid();
    void resetLinkSent();
    void resetLinkFailed();
    void userNotFound();
}
