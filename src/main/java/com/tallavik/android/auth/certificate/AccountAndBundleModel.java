/*
 * Holds an Account and a Bundle together so both can be passed or returned as one value; the
 * constructor stores them unchecked.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.os.Bundle;

public class AccountAndBundleModel {
    Account account;
    Bundle bundle;

    public AccountAndBundleModel(Account account, Bundle bundle) {
        this.account = account;
        this.bundle = bundle;
    }

    public Account getAccount() {
        return account;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
