/*
 * Implements the system account authenticator that AuthenticatorService and
 * CertAuthenticatorService expose through their binders. Adding an account returns an intent for
 * AddRazerAccountActivity that carries the caller's response object, so the account manager starts
 * that activity. Every other operation answers at once. Removal is allowed, while credential
 * checks, property edits, token requests, feature queries and credential updates all report false,
 * and no token label is given.
 */
package com.tallavik.android.auth.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallavik.android.auth.activity.AddRazerAccountActivity;

public class Authenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Wraps the answer under KEY_BOOLEAN_RESULT, the key the account manager reads for yes or no
     * replies.
     */
    private Bundle createResultBundle(boolean result){
        Bundle bundle = new Bundle();
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, result);
        return bundle;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s1, String[] strings, Bundle bundle) throws NetworkErrorException {
        final Intent intent = new Intent(context, AddRazerAccountActivity.class);
        // The response travels with the intent so the started activity can reach the original
        // caller. Returning only KEY_INTENT tells the account manager to start that activity
        // rather than treat the add as finished.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
        final Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
        return createResultBundle(false);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return createResultBundle(false);
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account) {
        return createResultBundle(true);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
        // Returns a false boolean and no KEY_AUTHTOKEN, so callers never receive a token from this
        // authenticator.
        return createResultBundle(false);
    }

    @Override
    public String getAuthTokenLabel(String s) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) throws NetworkErrorException {
        return createResultBundle(false);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
        return createResultBundle(false);
    }
}
