/*
 * Signs a user in without any network: it writes the account and the user data the account library
 * reads into AccountManager, then initialises CertAuthenticationModel on the given context. The
 * model is initialised last, once the account and all its data are in place.
 */
package com.tallavik.patricia;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;

/**
 * Test-side sign-in: stores a signed-in account the way the account library keeps one (a cert
 * account marked active, with its EC key pair, signed certificate and expiry as user data), so
 * CertAuthenticationModel.isLoggedIn, getLoggedInUUid and getLoggedInJWTToken (signed by the library
 * with the account's key) answer for it.
 * The certificate is a self-signed test certificate whose CN is the user's uuid.
 */
final class SignedInUser {
    static final String UUID = "user-1";
    private static final String PRIVATE_KEY = "MIGHAgEAMOBLPogDUJ62JcRKUGfXID88HkCUVD6ychOBREZseA/0BW8Spc4QqITMSOruEwzncyYjhNX+Jxzk3K/wIGpmBJTPZRJC623sXbV5/RZ3MbyeW8rcLIh/DGXc/IrITvH/t+/Ei+Wf0gUOJ8sj6gR/EfZpbRK7MUoKSdP9NEoVkkh4Zp//";
    private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEytet4T3itP10OgLYol+7KQVs/wR0Mvw8QAsGf6/vzZvgcdpWET+Ire5mf1Zx87QAeBwGiC30OSB41YJMeF8f/w==";
    private static final String CERT = "-----BEGIN CERTIFICATE-----\nMIIBeTCCAR+gAwIBAgIUOsgWvLqWDu70RJ+v5GQ03bdmEzgwCgYIKoZIzj0EAwIwETEPMA0GA1UEAwwGdXNlci0xMCAXDTI2MTIxNDIxNDYwMVoYDzIxMjYxMTIwMjE0NjAxWjARMQ8wDQYDVQQDDAZ1c2VyLTEwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATK163hPeK0/XQ6AtiiX7spBWz/BHQy/DxACwZ/r+/Nm+Bx2lYRP4it7mZ/VnHztAB4HAaILfQ5IHjVgkx4Xx//o1MwUTAdBgNVHQ4EFgQUJNFx9W2s/9vmlda32Bp/3yjBzJAwHwYDVR0jBBgwFoAUJNFx9W2s/9vmlda32Bp/3yjBzJAwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiEAl8GQNu6qykvqK+t2MxWJ6fdkYUj1m2AtkmqFHzXaUDoCIDRu3t3ZKtt3SNNC3YMAsyO5lc7xCX5HHD7STIcytW5c\n-----END CERTIFICATE-----";

    /**
     * Private, since the class only offers the static signIn.
     */
    private SignedInUser() {
    }

    static void signIn(Context context) {
        AccountManager am = AccountManager.get(context);
        Account account = new Account("user-1@example.com", CommonConstants.getAccountTypeCert(context));
        // The account is added with no password and no extras; everything the library reads is set
        // as user data below.
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "com.tallavik.account.sso.active", "true");
        am.setUserData(account, "com.tallavik.account.sso.cert.private_key", PRIVATE_KEY);
        am.setUserData(account, "com.tallavik.account.sso.cert.public_key", PUBLIC_KEY);
        am.setUserData(account, "com.tallavik.account.sso.cert.signedcert", CERT);
        // The expiry is one day ahead: 86,400,000 ms = 24 × 60 × 60 × 1000.
        am.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        // no certificate renewal round trip on a staging build
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastStagingCertRenew", System.currentTimeMillis()).commit();
        // the shared model outlives a test's application under Robolectric: make it for this one
        CertAuthenticationModel.initialize(context.getApplicationContext(), CertAuthenticationModel.ALGO_EC, false);
    }
}
