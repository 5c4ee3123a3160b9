/*
 * The single sign-on start screen, told either that there is no network or of an error message.
 */
package com.tallavik.android.ui.view;

public interface SSOStartView {
    void noNetwork();
    void onError(String errorMessage);
}
