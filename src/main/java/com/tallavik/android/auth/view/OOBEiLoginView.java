/*
 * Sign-in screen: adds an SSI link key to the email and password, and receives login progress, the
 * kinds of failure and logs.
 */
package com.tallavik.android.auth.view;

public interface OOBEiLoginView extends OOBETOSCommonView, OOBEEmailPasswordView {
    String getSSILinkKey();

    void onLoginStart();

    void onLoginSuccess();

    void onLoginFailureInvalidCredentials();

    void onLoginFailureTemporarilyBanned();

    void onLoginFailedGeneral(String serverError);

    void onLogsGathered(String logs);

    void onNonSDKSSI(String oauth2Reply);
}
