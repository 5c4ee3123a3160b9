/*
 * Sign-up screen: supplies email, password and ID, and receives the start, success,
 * verification-needed and specific failure outcomes of account creation, plus gathered logs.
 */
package com.tallavik.android.auth.view;

public interface OOBEiCreateAccountView extends OOBETOSCommonView {
    String getEmail();

    String getPassword();

    String getRazerid();

    void onCreateAccountStart();

    void onCreateAccountSuccess();

    void onCreatedButNeedVerification();

    void onCreateAccountFailedGeneral(String error);

    void onCreateAccountFailedEmailTaken();

    void onCreateAccountFailedInvalidEmail();

    void onCreateAccountFailedRazerIdTaken();

    void onCreateAccountFailedRazerIdWithInvalidChars();

    void onLogsGathered(String logs);
}
