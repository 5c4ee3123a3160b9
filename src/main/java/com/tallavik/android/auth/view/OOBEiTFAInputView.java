/*
 * Two-factor code screen: supplies the code and link key, and receives login results, a warning
 * when few backup codes remain, new backup codes and SMS resend progress.
 */
package com.tallavik.android.auth.view;

import java.util.ArrayList;

public interface OOBEiTFAInputView extends OOBECommonView {
    String getCode();

    String getLinkKey();

    void onTFALoginStart();

    void onTFALoginSuccess(String loginData);

    void onTFALoginSuccessButLowBackupCodes(String loginData, int remainingCodes);

    void onTFAFailedGeneral(String error);

    void onTFAFailedInvalidCode();

    void onTFAGenerateNewBackCodesSuccess(ArrayList<String> codes);

    void onTFAResendStart();

    void onTFAResendEnd();

    void onTFAResendSMSSuccess();
}
