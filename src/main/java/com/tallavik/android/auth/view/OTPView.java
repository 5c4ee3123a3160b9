/*
 * One-time-password screen: progress and resend indicators, success with the OTP token, the kinds
 * of error including a resend wait, and the available methods as JSON objects.
 */
package com.tallavik.android.auth.view;

import org.json.JSONObject;

import java.util.List;

public interface OTPView extends OOBEView {
    void showProgress();

    void hideProgress();

    void resendShowProgress();

    void resendHideProgress();

    void resendSuccess(boolean resend);

    /**
     * No new code may be requested for the given number of seconds.
     */
    void limitExeception(int seconds);

    void noNetwork();

    void noNetworkRetry(int attempt);

    void generalError(String message);

    void otpSuccess(String otpToken);

    void onTFAFailedInvalidCode();

    void initialized(List<JSONObject> methods);

    void unauthorized();
}
