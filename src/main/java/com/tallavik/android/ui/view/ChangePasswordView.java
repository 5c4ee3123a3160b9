/*
 * The change-password screen supplies the current and new passwords and hears of progress, invalid
 * password, failure, save or unauthorized.
 */
package com.tallavik.android.ui.view;

public interface ChangePasswordView {
    String existingPasswordValue();
    String newPasswordValue();
    void invalidCurrentPassword();
    void showProgress();
    void noNetwork();
    void onError(String message);
    void saved(String email);
    void unauthorized();
}
