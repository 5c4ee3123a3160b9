/*
 * Account switching supplies the landing intent and hears of no network, an error, success, or
 * which Account is unauthorized.
 */
package com.tallavik.android.ui.view;

import android.accounts.Account;
import android.content.Intent;

public interface SSOSwitchView {
    Intent getLandingActivityIntent();
    void noNetwork();
    void onError(String errorMessage);
    void success();
    void unAuthorized(Account account);
}
