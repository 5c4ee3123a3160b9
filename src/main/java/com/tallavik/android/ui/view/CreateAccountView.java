/*
 * The sign-up screen supplies the email, password, both checkbox states and two terms-of-service
 * tokens. In return it is shown progress, success or a failure status, the password rules to
 * display, the terms text and the MovementMethod that text uses, and it can be closed.
 */
package com.tallavik.android.ui.view;

import android.text.SpannableString;
import android.text.method.MovementMethod;

import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;

public interface CreateAccountView {
    void noNetwork();
    void showProgress(int min, int max, boolean indeterminate);
    void hideProgress();
    void createAccountSuccess();
    void createAccountFailed(SynapseAuthenticationModel.Status status);
    void setPasswordRules(PasswordRuleModel[] rules);
    String getEmail();
    String getPassword();
    boolean isTermsAndConditionsChecked();
    boolean isMarketingOptInChecked();
    String getToSReadToken();
    String getTosFinalToken();
    void close();
    void setTextTerms(SpannableString terms);
    void setTextTermsMovement(MovementMethod movementMethod);
}
