/*
 * Operations on the device account authenticator: the icon, listing accounts, sign-in, credential
 * changes and token refresh. Most actions that can show system account screens take an Activity
 * and throw the AccountManager exceptions for cancellation, I/O and authenticator errors.
 */
package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.graphics.Bitmap;

import java.io.IOException;

/**
 * A system account authenticator that holds the user's credentials (see CommsAuthenticator).
 */
public interface IAuthenticator
{
	void SetAuthenticatorIcon(Bitmap icon);

	void SetAuthenticatorIcon(int id);

	Account[] GetAccounts();

	boolean HasAuthenticator();

	void GetAuthenticatorVersion();

	void ChangePassword(Activity activity, IRazerUser user) throws NotLoggedInException, OperationCanceledException, IOException, AuthenticatorException;

	void AddAccount(Activity activity) throws OperationCanceledException, IOException, AuthenticatorException;

	boolean TryAutoLogin(Activity activity);

	boolean Login(Account account, Activity activity) throws OperationCanceledException, IOException, AuthenticatorException;

	/**
	 * Refresh results come back as RefreshTokenResponse values, not exceptions, and cover no
	 * network and a needed activity.
	 */
	RefreshTokenResponse RefreshToken(Activity activity);

	RefreshTokenResponse RefreshToken();

	void ClearSavedCredentials();

	boolean ConfirmCredentials(Activity activity, String password);
}
