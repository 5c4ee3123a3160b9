/*
 * Three calls every screen view answers: close, show progress with a title, description and
 * cancelable flag, and hide progress.
 */
package com.tallavik.android.ui.view;

/**
 * Base of the library's screen views (BaseActivity implements it); not android.view.View.
 */
public interface View {
    void close();
    void showProgress(int title, int desc, boolean cancelable);
    void hideProgress();
}
