/*
 * The expired-verification screen supplies credentials and terms tokens and receives every outcome
 * of logging in. These are: no network, a conflict carrying the old and new credentials, backup
 * codes or a low-count warning, a terms prompt with a country code, a second-factor dialog built
 * from Data, a failure status, plain or single sign-on success, and the result of resending the
 * verification.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.models.Data;

import java.util.ArrayList;

public interface VerifyExpiredView {
    String getEmail();
    String getPassword();
    String getToSReadToken();
    String getTosFinalToken();
    void noNetwork();
    void ssiConflict(String oldEmail, String oldPassword, String newEmail, String newPassword);
    void showBackupCodes(ArrayList<String> backupCodes);
    void onLoginFailed(SynapseAuthenticationModel.Status status);
    void stillUnverified();
    void showTOS(String email, String countryCode);
    void show2FaDialog(Data data);
    void showError(String errorMessage);
    void lowBackupCodes(int remainingBackupCodesCount, String phone, String email);
    void onLoginSuccess();
    void ssoLoginSuccess();
    void verificationResent();
    void verificationResendFailed(SynapseAuthenticationModel.Status status);
    void unableToExtractEmail();
    void hideErrorMessage();
}
