/*
 * View that supplies the entered email and password and shows their validation errors.
 */
package com.tallavik.android.auth.view;

public interface OOBEEmailPasswordView extends OOBEView {
    String getEmail();

    String getPassword();

    void onEmailInvalid();

    void onPasswordInvalid();
}
