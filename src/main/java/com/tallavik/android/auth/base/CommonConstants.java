/*
 * Holds string keys for account fields, tokens, certificate material, user data and
 * shared-preference entries, plus a profile picture directory name and a 30000 expiry value. The
 * two account type names are read from string resources on their first request and cached in
 * static fields, so later calls ignore the Context they are given.
 */
package com.tallavik.android.auth.base;

import android.content.Context;

import com.tallavik.android.auth.R;

public class CommonConstants {
    public static final String RAZER_ACCOUNT_EXTRA_KEY = "com.tallavik.mobilekit.account.extra";
    public static final String RAZER_LAST_KNOWN_NAME_KEY = "com.tallavik.mobilekit.account.last_name";
    public static final String RAZER_ACCOUNT_LIST_KEY = "com.tallavik.mobilekit.account.list";
    public static final String RAZER_ACCOUNT_SHARED_PREF_FILE = "com.tallavik.cux.sharedprefs";

    public final static String PROFILE_PIC_DIRECTORY = "/rzr_prof_dir";

    /**
     * Cache for the certificate account type; it stays null until getAccountTypeCert first runs.
     */
    private static String accountTypeCert;
    /**
     * Unlike the two resource-backed account types, the guest type is a fixed constant and needs
     * no Context.
     */
    public static final String ACCOUNT_TYPE_GUEST = "com.tallavik.account.sso";
    private static String accountType;
    /**
     * The first call needs a non-null Context to read the resource. After that, the cached value
     * is returned even for a null Context. The check and the assignment are not synchronized, so
     * two simultaneous first calls may both read the resource, and both get the same string.
     */
    public static String getAccountTypeCert(Context applicationContext) {
        if (accountTypeCert == null)
            accountTypeCert = applicationContext.getString(R.string.razer_account_type_name_raw_cert);

        return accountTypeCert;
    }
    /**
     * Uses the same lazy caching as getAccountTypeCert, but for the regular account type resource;
     * the two caches fill independently.
     */
    public static String getAccountType(Context applicationContext)
    {
        if(accountType == null)
            accountType = applicationContext.getString(R.string.razer_account_type_name_raw);

        return accountType;
    }

    public static final String ACCOUNT_RAZER_ID = "com.tallavik.account.sso.id";
    public static final String ACCOUNT_UUID = "com.tallavik.account.uuid";
    public static final String ACCOUNT_UUID_LEGACY = "com.tallavik.cux.base.USER_ID";

    public static final String ACCOUNT_NICKNAME = "com.tallavik.account.sso.nickname";

    public static final String ACCOUNT_ALLOWED_APPS = "com.tallavik.account.allowed_apps";
    public static final String ACCOUNT_SESSION_TOKEN = "com.tallavik.account.session_token";
    public static final String ACCOUNT_REFRESH_TOKEN = "com.tallavik.account.sso.refresh_token";

    public static final String ACCOUNT_REG_KEY = "com.tallavik.account.registration_key";

    public static final String ACCOUNT_CERT_PUBLIC_KEY = "com.tallavik.account.sso.cert.public_key";
    public static final String ACCOUNT_CERT_PRIVATE_KEY = "com.tallavik.account.sso.cert.private_key";
    public static final String ACCOUNT_CERT_CSR = "com.tallavik.account.sso.cert.csr";
    public static final String ACCOUNT_CERT_SIGNED_CERT = "com.tallavik.account.sso.cert.signedcert";
    public static final String ACCOUNT_CERT_USER_EMAIL = "com.tallavik.account.sso.cert.user_email";
    public static final String ACCOUNT_CERT_IS_ANON = "com.tallavik.account.sso.cert.anon";

    public static final String ACCOUNT_CERT_USER_DATA_XML = "com.tallavik.account.sso.cert.userdata";
    public static final String ACCOUNT_CERT_USER_DATA_SAVE_TIME = "com.tallavik.account.sso.cert.userdata.savetime";

    public static final String ACCOUNT_AVATAR_URL = "com.tallavik.account.user_data_avatar_url";
    public static final String ACCOUNT_USER_AVATAR_BASE64 = "com.tallavik.account.user_data_avatar_base64";
    public static final String ACCOUNT_USER_DATA_XML = "com.tallavik.account.user_data_xml";
    public static final String ACCOUNT_USER_DATA_LAST_UPDATE_MS = "com.tallavik.account.user_data_xml.last_update";
    public static final String USER_DATA_DIRTY = "com.tallavik.account.user_data_xml.dirty";
    public static final long USER_DATA_EXPIRY = 30000;

    public static final String ACCOUNT_CERT_USER_REGISTRATION_DATE = "com.tallavik.cux.base.CERT_USER_REGISTRATION_DATE";

    public static final String ACCOUNT_LAST_LOGIN_TIME = "com.tallavik.cux.base.LAST_LOGIN_TIME";
    public static final String ACCOUNT_LONG_LAST_CERT_REFRESH = "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH";
    public static final String ACCOUNT_LONG_CERT_EXPIRY = "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY";
    public static final String SSO_CREDENTIALS = "com.tallavik.cux.base.SSO_CREDENTIALS";

    public final static String ACCOUNT_ACTIVE_ACCOUNT = "com.tallavik.account.sso.active";

    public final static String ACCOUNT_OAUTH_CREDENTIALS = "com.tallavik.account.oauth.credentials";
    public final static String ACCOUNT_OAUTH_CLIENTID = "com.tallavik.account.oauth.client_id";
    public final static String ACCOUNT_OAUTH_SCOPE = "com.tallavik.account.oauth.scope";
    public final static String ACCOUNT_OUATH_TYPE = "com.tallavik.account.oauth.type";
    public final static String ACCOUNT_OAUTH_SERVICE_CODE = "com.tallavik.account.oauth.service_code";
    /**
     * Ends with a dot and is named as a prefix, so it forms part of a key rather than a complete
     * key.
     */
    public final static String ACCOUNT_SSI_ACCESS_TOKEN_PREFIX = "com.tallavik.account.sso.ssi.";

    /**
     * Private and empty because the class holds only static members and is never meant to be
     * instantiated.
     */
    private CommonConstants()
    {

    }
}
