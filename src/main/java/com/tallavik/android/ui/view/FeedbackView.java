/*
 * Declares the callbacks a feedback screen exposes for its submit button, progress bar, alert
 * dialog, network loss and text input.
 */
package com.tallavik.android.ui.view;

public interface FeedbackView extends View {
    void enableSubmitButton();
    void disableSubmitButton();
    void showProgressBar();
    void hideProgressBar();
    void onShowFeedbackAlertDialog();
    void noNetwork();
    void disableEditText();
}
