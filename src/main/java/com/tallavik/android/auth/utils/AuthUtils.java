/*
 * Stores a signed-in user in the Android AccountManager and keeps that account's user data
 * current. addNewAccount first reuses any account whose stored UUID, under either the account UUID
 * key or the user-ID key, equals the new one; otherwise it creates an account with a space-padded
 * unique name. Both paths go through setAccountData, which writes credentials and profile fields
 * and then calls setAccountIsActive to flag the account active and record the calling package in
 * its allowed-apps list. Two helpers read token extras from a result Intent.
 */
package com.tallavik.android.auth.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.R;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AuthUtils {
    public static final String TAG = "AuthUtils";

    /**
     * This method helps to add new user into Account Manager
     *
     * @param context context
     * @param accountManager account manager
     * @param userData user data
     * @param authData authenticated data
     * @param listener listener
     * @return return true, if adding account success, return false if otherwise.
     */
    public static boolean addNewAccount(Context context, final AccountManager accountManager, UserDataV7 userData, AuthData authData, final OnAccountAddedListener listener) throws ConflictWithAccountManagerStorageException {
        // Checked before anything else, so this exception is thrown even when authData is null.
        if(!ModelCache.getInstance(context).getAuthenticationModel().canAccessAccount())
        {
            throw new ConflictWithAccountManagerStorageException();
        }


        if( authData == null ) {
            return false;
        }


        Account[] accounts = accountManager.getAccountsByType(CommonConstants.getAccountType(context));
        int accountCount = accounts != null ? accounts.length : 0;
        if (accountCount > 0)
        {
            for (Account act : accounts)
            {
                // The UUID key is read first and the user-ID key only as a fallback;
                // setAccountData writes both, so either finds the account. This match is
                // case-sensitive, while setAccountData compares lowercased values.
                String tmp = accountManager.getUserData(act, "com.tallavik.account.uuid");
                if (tmp == null)
                    tmp = accountManager.getUserData(act, "com.tallavik.cux.base.USER_ID");

                if (tmp != null && tmp.equals(authData.getUuid()))
                {
                    // The listener is passed as null here and invoked right after, so it fires
                    // once; the null package leaves the allowed-apps list of an existing account
                    // untouched.
                    setAccountData(act, accountManager, userData, authData, null, null, false);
                    if(listener != null){
                        listener.onAccountAdded(true, act);
                    }
                    return true;
                }
            }
        }

        // With two existing accounts, the new name is normally the label followed by two spaces.
        StringBuffer strBuffer = new StringBuffer(context.getString(R.string.razer_account_type_name_label));

        // Pad the name with spaces so that each account gets a distinct name
        for(int ii = 0; ii < accountCount; ii++){
            strBuffer.append(" ");
        }
        // Spaces are added until no existing account has this exact name: with accounts named L
        // and L plus two spaces, the name starts at two spaces, is found taken and ends at three.
        while (isNameTaken(accounts, strBuffer.toString())) {
            strBuffer.append(" ");
        }

        Account account = new Account(strBuffer.toString(), CommonConstants.getAccountType(context));
        accountManager.addAccountExplicitly(account, authData.getOAuthCredentials(), null); // the OAuth credentials are stored as the account password
        // The package name and isAddNew true make the new account's allowed-apps list hold only
        // this package; here the listener is called from inside setAccountData.
        setAccountData(account, accountManager, userData, authData, listener, context.getPackageName(), true);

        return true;
    }

    /**
     * Returns null for a null Intent or when the extra is absent; extractReadToken below behaves
     * the same for its extra.
     */
    public static String extractConsentToken(Intent data){
        if(data == null){
            return null;
        } else {
            return data.getStringExtra("finalToken");
        }
    }

    public static String extractReadToken(Intent data){
        if(data == null){
            return null;
        } else {
            return data.getStringExtra("readToken");
        }
    }

    public static void setAccountData(Account account, AccountManager accountManager, UserDataV7 userData, AuthData authData, final OnAccountAddedListener listener, String id, boolean isAddNew)
    {
        // Logs only whether each argument is null, plus the package name.
        Log.i(TAG, "LoginUtils::addAccountInternal" +
                "\n\taccount is " + (account == null ? "null" : "not null") +
                "\n\taccountManager is " + (accountManager == null ? "null" : "not null") +
                "\n\tauthData is " + (authData == null ? "null" : "not null") +
                "\n\tuserDataV7 is " + (userData == null ? "null" : "not null") +
                "\n\tpackageName is " + id);

        // Any of these missing makes the call a silent no-op, and the listener is not called.
        if(account == null ||
                authData == null){
            return;
        }

        if (accountManager == null)
            return;

        // A stored UUID that differs from the new one means another user's account
        boolean isSameAccount = true;
        // Only a stored UUID can block the write: with none stored, or a null new UUID, the data
        // is written. The comparison ignores case, so AB12 and ab12 count as the same user.
        String tmp = accountManager.getUserData(account, "com.tallavik.account.uuid");
        if (tmp != null)
        {
            String userID = tmp.toLowerCase();
            String newID = authData.getUuid();
            if (newID != null) newID = newID.toLowerCase();
            isSameAccount = userID == null || newID == null || userID.equals(newID);
        }
        // A different user's account is left unchanged and the listener is not notified.
        if (!isSameAccount) return;
        // Clearing the list first means setAccountIsActive below starts from empty and stores only
        // the given package.
        if(isAddNew)
            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", "");

        // Optional fields are written only when present, so on an update a null value keeps
        // whatever the account already holds.
        String ssoCredentials = authData.getSSOCredentials();
        if (ssoCredentials != null)
            accountManager.setUserData(account, "com.tallavik.cux.base.SSO_CREDENTIALS", ssoCredentials);

        if(authData.getOAuthCredentials() != null) {
            accountManager.setUserData(account, "com.tallavik.account.oauth.credentials", authData.getOAuthCredentials());
        }
        if(authData.getOAuthLoginType() != null) {
            accountManager.setUserData(account, "com.tallavik.account.oauth.type", authData.getOAuthLoginType());
        }
        if(authData.getRegistrationKey() != null) {
            accountManager.setUserData(account, "com.tallavik.account.registration_key", authData.getRegistrationKey());
        }
        if(authData.getSessionToken() != null) {
            accountManager.setUserData(account, "com.tallavik.account.session_token", authData.getSessionToken());
        }

        String ssoId = userData != null ? userData.GetRazerId() : null;
        if(ssoId != null) {
            accountManager.setUserData(account, "com.tallavik.account.sso.id", ssoId);
        }
        if(userData != null && userData.GetNickname() != null) {
            accountManager.setUserData(account, "com.tallavik.account.sso.nickname", userData.GetNickname());
        }

        // Written under both UUID keys because addNewAccount looks an account up by either.
        accountManager.setUserData(account, "com.tallavik.account.uuid", authData.getUuid());
        accountManager.setUserData(account, "com.tallavik.cux.base.USER_ID", authData.getUuid());
        if(userData != null) {
            accountManager.setUserData(account, "com.tallavik.account.user_data_xml", userData.GetRawUserData());
        }
        if(userData != null && !TextUtils.isEmpty(userData.GetAvatarUrl())){
            accountManager.setUserData(account, "com.tallavik.account.user_data_avatar_url", userData.GetAvatarUrl());
        }
        // The refresh time is the current clock, while the last login time comes from authData.
        accountManager.setUserData(account, "com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
        accountManager.setUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME", Long.toString(authData.getLastLoginTimeMs()));
        accountManager.setUserData(account, "com.tallavik.account.oauth.client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
        // Commas become spaces, so a configured scope of a,b is stored as a b.
        accountManager.setUserData(account, "com.tallavik.account.oauth.scope", SynapseAuthenticationConfig.APP_SCOPE.replace(",", " "));
        accountManager.setUserData(account, "com.tallavik.account.oauth.service_code", SynapseAuthenticationConfig.getFormattedServiceCode());
        setAccountIsActive(accountManager, account, true, id);
        // Called only after every field is written and the account is marked active.
        if(listener != null){
            listener.onAccountAdded(true, account);
        }
    }

    public static void setAccountIsActive(AccountManager mgr, Account account, boolean active, String packageName) {
        // Stored as the text true or false.
        mgr.setUserData(account, "com.tallavik.account.sso.active", Boolean.toString(active));
        if (packageName != null)
        {
            String apps = mgr.getUserData(account, "com.tallavik.account.allowed_apps");
            if (apps == null) apps = "";
            // A ", "-separated list: only whole entries equal to the package are removed.
            if (!active) {
                // Splits on a comma plus optional whitespace and removes every equal entry:
                // deactivating b in a, b, c gives a, c. An empty list splits to one empty entry
                // and joins back to empty.
                List<String> names = new ArrayList<>(Arrays.asList(apps.split(",\\s*")));
                names.removeAll(Collections.singleton(packageName));
                apps = TextUtils.join(", ", names);
            }
            else apps += (apps.isEmpty() ? "" : ", ") + packageName;
            mgr.setUserData(account, "com.tallavik.account.allowed_apps", apps);
        }
    }

    /**
     * A null array counts as no names taken; names are compared exactly, trailing spaces included.
     */
    public static boolean isNameTaken(Account[] accounts, String name) {
        if (accounts == null) return false;
        for (Account act : accounts) {
            if (act.name.equals(name)) return true;
        }
        return false;
    }


}
