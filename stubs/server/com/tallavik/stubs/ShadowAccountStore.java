/*
 * Rebuilds user data for Robolectric, dropping null values and storing every other value as its
 * toString text.
 */
package com.tallavik.stubs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Host stand-in for the platform's account store: on a device an account added with user data
 * that holds a null value keeps that key unset (its value reads back null); Robolectric would
 * throw. Registered in robolectric.properties.
 */
@Implements(AccountManager.class)
public class ShadowAccountStore extends ShadowAccountManager {

    @Implementation
    @Override
    protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        Bundle kept = null;
        if (userdata != null) {
            kept = new Bundle();
            for (String key : userdata.keySet()) {
                if (userdata.get(key) != null) kept.putString(key, userdata.get(key).toString());
            }
        }
        return super.addAccountExplicitly(account, password, kept);
    }
}
