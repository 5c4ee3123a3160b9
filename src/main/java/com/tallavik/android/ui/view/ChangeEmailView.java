/*
 * The change-email screen supplies the entered email and is told of progress, failure, saved,
 * removed and unauthorized outcomes.
 */
package com.tallavik.android.ui.view;

public interface ChangeEmailView {
    String emailValue();
    void showProgress();
    void hideProgress();
    void noNetwork();
    void onError(String message);
    void saved(String email);
    void removed();
    void unauthorized();
}
