/*
 * Callback reporting whether adding an account succeeded, together with the account involved.
 */
package com.tallavik.android.auth.utils;

import android.accounts.Account;

public interface OnAccountAddedListener {
    void onAccountAdded(boolean success, Account account);
}
