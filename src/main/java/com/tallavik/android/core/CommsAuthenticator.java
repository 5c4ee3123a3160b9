/*
 * Connects an app to the Android AccountManager for one fixed account type: it adds accounts, gets
 * and refreshes auth tokens, changes and confirms passwords, and clears stored passwords.
 * AddAccount and Login read the account back from GetAccounts, build a user from the token and id
 * the authenticator returns, pass it to RazerAuthManager.saveSsoLogin, and write the account name
 * to the "Auth_username" preference. ChangePassword, RefreshToken, ConfirmCredentials and
 * TryAutoLogin read that name back to pick an account. Methods that call
 * AccountManagerFuture.getResult block until the authenticator answers. A static field lets only
 * one background version lookup run at a time.
 */
package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.CopRequest;

import java.io.IOException;

/**
 * Wraps the Android AccountManager for the "com.tallavik.account" type. The name of the last
 * account that was added or logged in is kept in the "SynapseSDK" preferences under
 * "Auth_username". Later calls use it to pick one account when several exist.
 */
public class CommsAuthenticator implements IAuthenticator{
    /**
     * Sent to the authenticator under "com.tallavik.authenticator.icon" in the options of
     * ChangePassword, AddAccount, Login and ConfirmCredentials, but only when set; RefreshToken
     * sends no options bundle at all.
     */
    private Bitmap icon;
    Context context;
    String accountType;
    /**
     * Sent as "ServiceCode" in the same option bundles that carry the icon.
     */
    int serviceCode;

    // Only one version lookup runs at a time
    private static VersionFetchTask runningVersionTask;


    /**
     * The account type is fixed here, and the context is used for every AccountManager and
     * SharedPreferences call in this class.
     */
    public CommsAuthenticator(Context c, int sc){
        context = c;
        accountType = "com.tallavik.account";
        serviceCode = sc;
    }

    @Override
    public void SetAuthenticatorIcon(Bitmap icon){
        this.icon = icon;
    }

    @Override
    public void SetAuthenticatorIcon(int id){
        // BitmapFactory returns null for a resource it cannot decode, which leaves the icon unset
        // so it is left out of the options.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        SetAuthenticatorIcon(bitmap);
    }


    @Override
    public Account[] GetAccounts() {
        AccountManager manager = AccountManager.get(context);
        // The result may be an empty array; every loop over it then finds no account.
        Account[] accounts = manager.getAccountsByType(accountType);
        return accounts;
    }



    @Override
    public boolean HasAuthenticator() {
        AuthenticatorDescription[] types = AccountManager.get(context).getAuthenticatorTypes();

        // True as soon as any installed authenticator declares this account type.
        for (AuthenticatorDescription description : types) {
            if(description.type.equals(accountType))
                return true;
        }
        return false;
    }


    @Override
    public void GetAuthenticatorVersion(){
        // Does nothing when no authenticator is installed; otherwise the version arrives later in
        // SynapseSDK.AUTHENTICATOR_VERSION and is not returned.
        if(!HasAuthenticator())
            return;

        new VersionFetchTask().execute();
    }


    @Override
    public void ChangePassword(Activity activity, IRazerUser user) throws NotLoggedInException, OperationCanceledException, IOException, AuthenticatorException{
        AccountManager accountManager = AccountManager.get(context);
        Bundle options = new Bundle();
        // The current token, id and service code go to the authenticator so it can update the
        // credentials of the signed-in user.
        options.putString(AccountManager.KEY_AUTHTOKEN, user.GetToken());
        options.putString("RazerId", user.GetId());
        options.putInt("ServiceCode", serviceCode);
        if (icon != null) {
            options.putParcelable("com.tallavik.authenticator.icon", icon);
        }
        options.putInt("ServiceCode", serviceCode);

        Account[] accounts = GetAccounts();
        SharedPreferences prefs = context.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
        String lastUsername = prefs.getString("Auth_username",null);
        Account account = null;
        // Keeps the account whose name equals the saved username; the last match wins, and account
        // stays null when none match.
        for (Account a: accounts) {
            if(TextUtils.equals(a.name,lastUsername)){
                account = a;
            }
        }
        // CopRequest.URL is passed as the auth token type; getResult blocks while the
        // authenticator's screen runs and throws OperationCanceledException if the user backs out.
        accountManager.updateCredentials(account,CopRequest.URL, options, activity, null, null).getResult();
    }


    @Override
    public void AddAccount(Activity activity) throws OperationCanceledException, IOException, AuthenticatorException {
        AccountManager accountManager = AccountManager.get(context);
        Bundle options = new Bundle();
        if (icon != null) {
            options.putParcelable("com.tallavik.authenticator.icon", icon);
        }
        options.putInt("ServiceCode", serviceCode);

        // Starts the authenticator's add-account screen. Its result carries "Token" and "RazerId"
        // as separate values, unlike Login, which splits a combined token.
        Bundle res = accountManager.addAccount(accountType,CopRequest.URL, null, options, activity, null, null).getResult();
        String token = res.getString("Token");
        String id = res.getString("RazerId");

        Account[] accounts = GetAccounts();
        Account account = null;
        // Looks up the AccountManager's own Account instance whose name matches KEY_ACCOUNT_NAME
        // in the result, so the saved user holds that instance.
        for (Account a: accounts) {
            if(a.name.equals(res.getString(AccountManager.KEY_ACCOUNT_NAME)))
                account = a;
        }

        RazerUser user = new RazerUser(token,id , account);
        RazerAuthManager.getInstance().saveSsoLogin(user);

        // Storing the name makes later calls pick this account; commit writes it synchronously
        // before the method returns.
        context.getSharedPreferences("SynapseSDK",Context.MODE_PRIVATE).edit()
                .putString("Auth_username", account.name).commit();
    }


    @Override
    public boolean TryAutoLogin(Activity activity) {
        try {
            Account[] accounts = GetAccounts();

            // The choice depends on the account count. With none it adds one, and with one it logs
            // in with it. With three, where the saved name matches the second, it logs in with the
            // second; with no match it adds a new account.
            if(accounts.length == 0){
                Logger.i("SynapseSDK", "No Razer accounts found; adding account");
                AddAccount(activity);
            }
            else if(accounts.length == 1) {
                Logger.i("SynapseSDK", "One Razer account found; signing-in");
                Login(accounts[0], activity);
            }
            else{
                Logger.i("SynapseSDK", "Found " + accounts.length + " accounts");

                SharedPreferences prefs = context.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
                String lastUsername = prefs.getString("Auth_username",null);
                Account account = null;
                for (Account a: accounts) {
                    if(a.name.equals(lastUsername))
                        account = a;
                }

                if(account == null) {
                    Logger.i("SynapseSDK", "Unable to determine prior account; adding new account.");
                    AddAccount(activity);
                    return true;
                }

                Logger.i("SynapseSDK", "Logging in with saved account");
                Login(account, activity);
            }
            return true;
        }catch (Exception ex){
            Logger.e("SynapseSDK", "Auto log-in failed", ex);
            return false;
        }
    }


    @Override
    public boolean Login(Account account, Activity activity) throws OperationCanceledException, IOException, AuthenticatorException {
        Logger.d("CommsAuthenticator", "Logging in " + account.name);
        AccountManager accountManager = AccountManager.get(context);
        Bundle options = new Bundle();
        if (icon != null) {
            options.putParcelable("com.tallavik.authenticator.icon", icon);
        }
        options.putInt("ServiceCode", serviceCode);

        // Passing the activity lets the authenticator show its own screen if it needs the user.
        Bundle res = accountManager.getAuthToken(account, CopRequest.URL, options, activity, null, null).getResult();

        // The auth token is expected in the form "token&id"; for example "abc&42" gives token
        // "abc" and id "42".
        String[] info = res.getString(AccountManager.KEY_AUTHTOKEN).split("&");
        if(info.length != 2){
            Logger.e("SynapseSDK", "Invalid token");
        }

        String token = info[0];
        String id = info[1];

        Account[] accounts = GetAccounts();
        // The parameter is reassigned to the AccountManager instance whose name is in the result.
        account = null;
        for (Account a: accounts) {
            if(a.name.equals(res.getString(AccountManager.KEY_ACCOUNT_NAME))) {
                account = a;
                break;
            }
        }


        IRazerUser user = new RazerUser(token, id, account);
        RazerAuthManager.getInstance().saveSsoLogin(user);

        // Invalidating an offline token removes it from the AccountManager cache, so the next
        // getAuthToken asks the authenticator again.
        if (!user.IsOnline())
            accountManager.invalidateAuthToken(accountType, res.getString(AccountManager.KEY_AUTHTOKEN));

        context.getSharedPreferences("SynapseSDK",Context.MODE_PRIVATE).edit()
                .putString("Auth_username", account.name).commit();

        // The login is saved either way; only the return value shows whether the user is online.
        return user.IsOnline();

    }

    @Override
    public RefreshTokenResponse RefreshToken(Activity activity) {
        // The activity is ignored, so a refresh never shows a screen.
        return RefreshToken();
    }

    @Override
    public RefreshTokenResponse RefreshToken() {
        try {
            Logger.d("CommsAuthenticator", "Refeshing token");
            AccountManager accountManager = AccountManager.get(context);

            Account[] accounts = GetAccounts();

            SharedPreferences prefs = context.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);


            String lastUsername = prefs.getString("Auth_username",null);
            Account account = null;
            for (Account a: accounts) {
                if(TextUtils.equals(a.name,lastUsername))
                    account = a;
            }
            if(account != null){
                // With notifyAuthFailure false, the authenticator returns a KEY_INTENT entry
                // instead of a notification when it needs the user.
                Bundle res = accountManager.getAuthToken(account, CopRequest.URL, false, null, null).getResult();
                if (res.containsKey(AccountManager.KEY_INTENT)) {
                    // The intent's "CopError" extra is compared with UNAUTHORIZED (4401). The
                    // default 0 matches no error code, so any other intent becomes
                    // FAILED_NEED_ACTIVITY.
                    if (((Intent) res.get(AccountManager.KEY_INTENT)).getIntExtra("CopError", 0) == CopException.CopError.UNAUTHORIZED.GetErrorCode()) {
                        Logger.d("CommsAuthenticator", "Password mismatch: Activity needed for token refresh");
                        return RefreshTokenResponse.FAILED_PASSWORD_MISMATCH;
                    }
                    Logger.d("CommsAuthenticator", "Activity needed for token refresh");
                    return RefreshTokenResponse.FAILED_NEED_ACTIVITY;
                } else {
                    // Uses the same "token&id" format as Login.
                    String[] info = res.getString(AccountManager.KEY_AUTHTOKEN).split("&");
                    String token = info[0];
                    String id = info[1];
                    IRazerUser user = new RazerUser(token, id, account);
                    RazerAuthManager.getInstance().saveSsoLogin(user);
                    if(!user.IsOnline()){
                        Logger.d("CommsAuthenticator", "Refresh failed due to network error");
                        return RefreshTokenResponse.FAILED_NO_NETWORK;
                    }
                    else
                        return RefreshTokenResponse.SUCCESS;
                }

            }
        }
        catch (Exception ex){
            Logger.e("CommsAuthenticator", "Refresh failed with exception", ex);
        }
        // Reached when no account matches the saved name or when any step throws.
        return RefreshTokenResponse.FAILED;
    }

    @Override
    public void ClearSavedCredentials(){
        // Clears the stored password of every account of this type; the accounts themselves are
        // not removed.
        if(context != null) {
            try {
                AccountManager am = AccountManager.get(context);
                Account[] accounts = am.getAccountsByType(accountType);
                for (int i = 0; i < accounts.length; i++) {
                    am.clearPassword(accounts[i]);
                }
            } catch (Exception ex) {
                Log.e("exceptionCaught", "exception:" + ex.getMessage());
            }
        }
    }

    @Override
    public boolean ConfirmCredentials(Activity activity, String password){
        try {
            AccountManager accountManager = AccountManager.get(context);
            Bundle options = new Bundle();
            options.putString(AccountManager.KEY_PASSWORD, password);

            if (icon != null) {
                options.putParcelable("com.tallavik.authenticator.icon", icon);
            }
            options.putInt("ServiceCode", serviceCode);
            // Sent so the authenticator confirms the saved account rather than a different one.
            options.putBoolean("AllowAccountChange", false);

            Account[] accounts = GetAccounts();
            SharedPreferences prefs = context.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
            String lastUsername = prefs.getString("Auth_username", null);
            Account account = null;
            for (Account acc : accounts) {
                if (TextUtils.equals(acc.name, lastUsername))
                    account = acc;
            }
            Bundle result = accountManager.confirmCredentials(account, options, activity, null, null).getResult();
            // Returns KEY_BOOLEAN_RESULT, which is false when the key is absent or when an
            // exception is caught.
            return result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        }catch (Exception ex){
            Logger.e("SynapseSDK", "Exception confirming credentials", ex);
            return false;
        }
    }

    /**
     * Reads the authenticator's "version" property in the background through editProperties.
     */
    private class VersionFetchTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... bgParams) {
            // The first task, or the same task again, claims the static slot. Any other task
            // returns true right away, so its onPostExecute starts no retry.
            if(runningVersionTask == null || runningVersionTask == this)
                runningVersionTask = this;
            else
                return true;


            try {

                AccountManagerFuture<Bundle> futureParams = AccountManager.get(CommsAuthenticator.this.context).editProperties(CommsAuthenticator.this.accountType, null, null, null);
                // The result is read only if the future is already done at this instant. A future
                // that is neither done nor cancelled falls through to false, which triggers a new
                // task.
                if (futureParams.isDone()) {

                    Bundle authenticatorParams = futureParams.getResult();
                    if(authenticatorParams != null)
                        SynapseSDK.AUTHENTICATOR_VERSION = authenticatorParams.getString("version");
                    return true;
                } else if (futureParams.isCancelled())
                    return true;
            } catch (Exception e) {
                Logger.e("SynapseSDK", "Exception retrieving Authenticator version", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean boolValue) {
            super.onPostExecute(boolValue);
            // The slot is cleared first so that the retry task below can claim it.
            runningVersionTask = null;

            // Retry until the authenticator answers or the request is cancelled
            if(!boolValue){
                new VersionFetchTask().execute();
            }
        }
    }
}
