/*
 * Reports two recovery actions, each with its own progress calls: an SMS resend that yields a new
 * transaction id, and an email send. Errors arrive through error.
 */
package com.tallavik.android.ui.view;

public interface RecoverTFAView {
    void resendSMSShowProgress();
    void resendSMSHideProgress();
    void resendSMSSuccessful(String newTransactionId);
    void sendEmailShowProgress();
    void sendEmailHideProgress();
    void sendEmailSuccessful();
    void error(String errorMessage);
}
