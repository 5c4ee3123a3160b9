/*
 * Builds an account-list entry by reading an Account's stored user-data keys through
 * AccountManager. The four-argument constructor runs the three-argument one first, then lets each
 * non-empty value from a UserDataV7 overwrite razerId, uuid, avatarUrl and email.
 */
package com.tallavik.android.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;

/**
 * One stored account as the account list shows it. Values come from the user data when given,
 * else from what AccountManager keeps for the account (a certificate account keeps its Razer ID
 * in its stored user data).
 */
public class AccountModel {
    public String razerId;
    public String email;
    public String name;
    public String uuid;
    public String avatarUrl;
    public String signedCert;
    /**
     * Every new model starts unselected; nothing in this class changes it.
     */
    public boolean selected = false;

    public AccountModel(Context context, AccountManager accountManager, Account account) {
        name = account.name;
        razerId = accountManager.getUserData(account, "com.tallavik.account.sso.id");
        String certUserData = accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata");
        // The certificate data is parsed only when no id key is stored, so a stored id always wins
        // over the one inside the certificate.
        if (TextUtils.isEmpty(razerId) && !TextUtils.isEmpty(certUserData)) {
            UserDataV7 userData = new UserDataV7();
            userData.SetRawUserData(certUserData);
            razerId = userData.GetRazerId();
        }
        uuid = accountManager.getUserData(account, "com.tallavik.account.uuid");
        avatarUrl = accountManager.getUserData(account, "com.tallavik.account.user_data_avatar_url");
        signedCert = accountManager.getUserData(account, "com.tallavik.account.sso.cert.signedcert");
        email = accountManager.getUserData(account, "com.tallavik.account.sso.cert.user_email");
        // A missing or empty email key falls back to the account name, so email is non-empty
        // whenever that name is.
        if (TextUtils.isEmpty(email))
            email = account.name;
    }

    public AccountModel(Context context, AccountManager accountManager, Account account, UserDataV7 userData) {
        this(context, accountManager, account);
        // A null userData leaves every value read from AccountManager unchanged.
        if (userData == null)
            return;
        if (!TextUtils.isEmpty(userData.GetRazerId()))
            razerId = userData.GetRazerId();
        if (!TextUtils.isEmpty(userData.getUUID()))
            uuid = userData.getUUID();
        if (!TextUtils.isEmpty(userData.GetAvatarUrl()))
            avatarUrl = userData.GetAvatarUrl();
        // Only the first primary email is consulted; a null entry or an empty Login keeps the
        // stored email or the account name.
        LoginData primaryEmail = userData.getFirstPrimaryEmail();
        if (primaryEmail != null && !TextUtils.isEmpty(primaryEmail.Login))
            email = primaryEmail.Login;
    }
}
