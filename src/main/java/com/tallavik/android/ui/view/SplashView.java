/*
 * The splash screen supplies the landing intent and is sent to one of four screens, or told of no
 * network or a server exception.
 */
package com.tallavik.android.ui.view;

import android.content.Intent;

public interface SplashView {
    Intent getLandingActivityIntent();
    void gotoLanding();
    void gotoSSoScreen();
    void gotoSelectionScreen();
    void gotoStartScreen();
    void noNetwork();
    void serverError(Exception ex);
}
