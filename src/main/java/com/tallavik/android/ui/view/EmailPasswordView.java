/*
 * Supplies the entered email and password plus the two terms-of-service tokens.
 */
package com.tallavik.android.ui.view;

public interface EmailPasswordView {
    String getEmail();
    String getPassword();
    String getTosFinalToken();
    String getToSReadToken();
}
