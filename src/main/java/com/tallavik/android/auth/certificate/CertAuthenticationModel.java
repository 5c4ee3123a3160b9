/*
 * Runs certificate-based sign-in on top of Android AccountManager accounts. It generates EC or RSA
 * key pairs and CSRs, has the server sign them either anonymously or for a signed-in user, and
 * stores each signed cert, its keys and an "active" flag as user data on an account of the cert
 * type. From the active cert it builds ES256-signed JWTs, caching one JWT per instance, and most
 * server calls through SynapseSDK or CertAuthentication authenticate with a JWT from
 * getLoggedInJWTToken. That method creates an anonymous cert when no cert account is active and
 * renews an expired cert before building. initialize must run before getInstance, and several
 * methods throw when called on the main thread because they reach the network.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.login.LoginManager;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.Curve;
import com.tallavik.android.auth.Constants;
import com.tallavik.android.auth.R;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.InvalidEmailException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.BadRequestException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Encryptor;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerUser;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UnknownException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cert.CertAuthentication;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model singleton class for Authentication using certificate.
 */
public class CertAuthenticationModel {
    /**
     * Selects the branch in generateKeyPair; any other value passed to initialize makes every key
     * generation throw CustomRuntimeException.
     */
    public static final int ALGO_EC = 0;
    public static final int ALGO_RSA = 1;
    private static final String TAG = "CertAuthenticationModel";
    /**
     * Set only by initialize, and replaced on each call; getInstance throws until it is set.
     */
    private static CertAuthenticationModel instance;
    /**
     * Last user data parsed from a cert account or fetched from the server;
     * getCachedLoggedInUserData overwrites it on every call by rereading the account, so it is not
     * a source of truth on its own.
     */
    private static volatile UserDataV7 cachedUserData;
    private Context context;
    private AccountManager accountManager;
    /**
     * Written by getLoggedInUUid on each call and cleared by logout; no method in this class reads
     * it back.
     */
    private String loggedInUuid;
    /**
     * One JWT for the whole instance, whichever cert built it; buildJwtFromCert reuses it for up
     * to 22 hours after lastCertBuildTime, and logout or a forced rebuild clears it.
     */
    private String cachedJwt = null;
    private long lastCertBuildTime;
    private int algorithm = ALGO_EC;
    private SynapseSDK sdk;
    /**
     * Appended after ANDROID_ID in the input to getHashedDeviceId, so changing it changes every
     * device_id claim this instance sends.
     */
    private String deviceIdSuffix = "rzr";
    /**
     * When true, getJWTToken renews the cert whenever more than an hour has passed since the last
     * recorded renewal and logs the renewed cert.
     */
    boolean staging = false;

    /**
     * Keeps the application context, so the singleton never holds on to an Activity.
     * CertAuthentication is initialized here, so anonLogin, login and updateCert, which use
     * CertAuthentication.getInstance, depend on this constructor having run.
     */
    private CertAuthenticationModel(Context context, int algo, boolean staging) {
        this.context = context.getApplicationContext();
        this.accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        CertAuthentication.initialize(staging, null, null, SynapseAuthenticationConfig.getFormattedServiceCode());
        this.algorithm = algo;
        this.sdk = SynapseAuthenticationConfig.createSdk(context, staging);
        this.staging = staging;
    }

    /**
     * EC keys use the named curve prime256v1 (P-256), the curve buildJwtFromCert signs with; each
     * branch either assigns kp or throws.
     */
    private java.security.KeyPair generateKeyPair() {

        java.security.KeyPair kp = null;
        if (algorithm == ALGO_EC) {
            try {
                ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("prime256v1");
                KeyPairGenerator generator = null;
                generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(ecGenParameterSpec, new SecureRandom());
                kp = generator.generateKeyPair();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                throw new CustomRuntimeException("Unsupported  algorithm for device");
            }
        } else if (algorithm == ALGO_RSA) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(2046, new SecureRandom());
                kp = gen.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                Log.e(TAG, e.getMessage());
                throw new CustomRuntimeException("Unsupported  algorithm for device");
            }
        } else {
            throw new CustomRuntimeException("Unsupported  algorithm for device[only supports,RSA,EC]");
        }
        return kp;

    }

    /**
     * Accounts of the OAuth-token type, separate from the cert accounts; generatAuthAcountName
     * counts them to pick a free name.
     */
    private Account[] getAuthAccounts() {
        return accountManager.getAccountsByType(CommonConstants.getAccountType(context));
    }

    /**
     * Wraps the DER request from CsrHelper in PEM armour. Android Base64.DEFAULT wraps lines at 76
     * characters and ends with a newline, which is why the END line can follow the body directly.
     * Any failure is logged and null is returned, so getnewCSR and getCSr can hand out a null CSR.
     */
    private String createCsr(java.security.KeyPair kp) {
        try {
            String pemCsr = Base64
                    .encodeToString(CsrHelper.createCertificateRequest(kp).getEncoded(), Base64.DEFAULT);
            return "-----BEGIN CERTIFICATE REQUEST-----\n" +
                    pemCsr +
                    "-----END CERTIFICATE REQUEST-----";
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Same query as getAccountsWithCert, but without synchronizing on the instance.
     */
    private Account[] getCertAccounts() {
        return accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(context));
    }

    /**
     * When some cert account is active, reuses the key pair stored on the first account of the
     * literal type "com.tallavik.account.sso", decoding the public key as X.509 and the private
     * key as PKCS#8 with an EC KeyFactory. Otherwise, or when any part of that lookup fails, it
     * generates a fresh pair.
     */
    private KeyPair getOrCreateKeyPair() {
        KeyPair kp = null;
        boolean newKeyPairIsNeeded = !isCertLoggedIn();
        if (!newKeyPairIsNeeded) {
            try {
                Account[] certAccounts = accountManager.getAccountsByType("com.tallavik.account.sso");
                // With no such account, certAccounts[0] throws, and a missing key value makes
                // Base64.decode fail; both end in the catch below and fall back to a new key pair.
                String base64EncodedPublicKey = accountManager.getUserData(certAccounts[0], "com.tallavik.account.sso.cert.public_key");
                String base64EncodedPrivateKey = accountManager.getUserData(certAccounts[0], "com.tallavik.account.sso.cert.private_key");
                byte[] decodedPublicKey;
                byte[] decodedPrivateKey;
                decodedPublicKey = Base64.decode(base64EncodedPublicKey, Base64.DEFAULT);
                decodedPrivateKey = Base64.decode(base64EncodedPrivateKey, Base64.DEFAULT);

                KeyFactory keyFactory;
                keyFactory = KeyFactory.getInstance("EC");
                PublicKey pub = keyFactory.generatePublic(new X509EncodedKeySpec(decodedPublicKey));
                PrivateKey priv = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decodedPrivateKey));

                kp = new KeyPair(pub, priv);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                Log.e(TAG, e.getMessage());
                newKeyPairIsNeeded = true;
            }
        }
        if (newKeyPairIsNeeded) {
            kp = generateKeyPair();
        }
        // generateKeyPair throws instead of returning null, so this is reached only if a branch
        // ever left kp unset.
        if (kp == null) {
            throw new CustomRuntimeException("cannot get or generate new Keypair");
        }
        return kp;
    }

    /**
     * Boolean.parseBoolean accepts "true" in any letter case; null or any other stored value
     * counts as inactive.
     */
    private static boolean isActiveAccount(AccountManager am, Account account) {
        boolean isActive = false;
        String active = am.getUserData(account, "com.tallavik.account.sso.active");
        isActive = Boolean.parseBoolean(active);
        return isActive;
    }

    /**
     * Removes every cert account not flagged anon, so the anonymous cert survives logout. On API
     * 22 and later removal is explicit and immediate; older devices use removeAccount with no
     * callback, which completes asynchronously.
     */
    private void removeNonAnonAccounts() {
        for (Account account : getAccountsWithCert()) {
            if (!isAnonAccount(accountManager, account)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    accountManager.removeAccountExplicitly(account);
                else
                    accountManager.removeAccount(account, null, null);
            }
        }

    }

    public static CertAuthenticationModel getInstance() {
        if (instance == null)
            throw new CustomRuntimeException("please call initialize");
        return instance;
    }

    /**
     * AccountManager user data holds only strings, so both the flag and the wall-clock refresh
     * time in milliseconds are stored as text; the same bundle is returned for chaining.
     */
    private Bundle putActiveAndRefreshTime(Bundle bundle, boolean active) {
        bundle.putString("com.tallavik.account.sso.active", Boolean.toString(active));
        bundle.putString("com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(System.currentTimeMillis()));
        return bundle;
    }

    /**
     * Each call builds a new instance, dropping the cached JWT, the cached uuid and the previous
     * SynapseSDK; the assignment is not synchronized.
     */
    public static void initialize(Context context, int algo, boolean forStaging) {
        instance = new CertAuthenticationModel(context, algo, forStaging);
    }

    /**
     * Reads the anon flag the same way isActiveAccount reads the active flag: only a stored "true"
     * in any case counts.
     */
    public static boolean isAnonAccount(AccountManager am, Account account) {
        boolean isanon = false;
        String active = am.getUserData(account, "com.tallavik.account.sso.cert.anon");
        isanon = Boolean.parseBoolean(active);
        return isanon;
    }

    /**
     * A NullPointerException from a missing primary email becomes InvalidEmailException; every
     * other exception, NotLoggedInException included, is caught and yields false.
     */
    public boolean ResendVerificationEmail() throws NotLoggedInException, InvalidTokenException, InvalidEmailException, CopException, IOException {
        try {
            return ResendVerificationEmail(getCachedLoggedInUserData().getFirstPrimaryEmail().Login);
        } catch (NullPointerException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new InvalidEmailException();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the SynapseSDK overload that takes the registration key instead of a JWT. A
     * CopException whose message mentions "Could not connect to server" is turned into IOException
     * so callers can treat it as a network failure; others are rethrown.
     */
    public boolean ResendVerificationEmailWithRegistrationKey(String registrationKey) throws CopException,
            InvalidTokenException, IOException, NotLoggedInException, InvalidEmailException {
        try {
            String email = getCachedLoggedInUserData().getFirstPrimaryEmail().Login;
            sdk.RequestVerification(email, LoginType.Email, registrationKey);
            return true;
        } catch (NullPointerException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new InvalidEmailException();
        } catch (CopException e) {
            if (e.getMessage() != null && e.getMessage().contains("Could not connect to server")) {
                throw new IOException();
            }
            throw e;
        }
    }

    /**
     * Maps CopException by order: first error code 9999, or a message containing "Could not
     * connect to server", gives IOException; "Invalid Email" gives InvalidEmailException; anything
     * else becomes UnknownError, which is an Error and not an Exception. For example, errors
     * [9999] gives IOException whatever the message says.
     */
    public boolean ResetPassword(String email) throws IOException, InvalidEmailException {
        try {
            sdk.resetPassword(email);
            return true;
        } catch (CopException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            if (e.GetErrors().size() > 0 && e.GetErrors().get(0) == 9999) {
                throw new IOException();
            } else if (e.getMessage() != null && e.getMessage().contains("Could not connect to server")) {
                throw new IOException();
            } else if (e.getMessage() != null && e.getMessage().contains("Invalid Email")) {
                throw new InvalidEmailException();
            } else {
                throw new UnknownError(e.getMessage());
            }
        }
    }

    /**
     * Appends the package name and ", " on every call without checking for an entry already there;
     * starting from null the value becomes "pkg.a, " and a second call gives "pkg.a, pkg.a, ".
     */
    public void allowAccountToUseThisApp(Account account) {
        String allowedApps = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
        if (allowedApps == null)
            allowedApps = "";
        allowedApps = allowedApps + this.context.getPackageName() + ", ";
        accountManager.setUserData(account, "com.tallavik.account.allowed_apps", allowedApps);
    }

    /**
     * Targets whatever getCertLoggedInAccount picks, which may be the anonymous account.
     */
    public void allowToUseThisApp() {
        Account account = getCertLoggedInAccount();
        allowAccountToUseThisApp(account);
    }

    /**
     * duration is passed through unchanged; generateAonCertAndSave supplies it in seconds.
     */
    public String anonLogin(String csr, long duration) throws IOException, UsageException, UnauthorizedException, WSException, Requires2FaException {
        CertAuthentication instance = CertAuthentication.getInstance();
        return instance.anonLogin(csr, duration);
    }

    /**
     * Rebuilds when forced, when nothing is cached, when the cache is 22 hours or older, or
     * whenever a device id or extra claims are requested; otherwise returns the cached JWT
     * untouched. A rebuild with device id or extra claims replaces the cache, so a later plain
     * call within 22 hours returns that JWT with those claims. If building throws, the failure is
     * logged, the previous value (null after a forced rebuild) is returned, and lastCertBuildTime
     * still moves to now.
     */
    public synchronized String buildJwtFromCert(CertModel certModel, boolean forceRebuild, boolean includeDeviceId, Map<String, String> extraClaims) {
        long now = System.currentTimeMillis();
        if (forceRebuild) {
            cachedJwt = null;
        }
        if (cachedJwt == null || ((now - lastCertBuildTime) >= (22 * 60 * 60 * 1000)) || includeDeviceId || extraClaims != null) {
            try {
                JSONObject claims = new JSONObject();
                String scope = SynapseAuthenticationConfig.APP_SCOPE;
                // Turns the comma list into the space-separated form, trimming each entry: "a,
                // b,c" becomes "a b c". If APP_SCOPE is null, org.json treats put with a null
                // value as a removal, so the claim is left out.
                if (scope != null) {
                    String[] scopeArry = scope.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String s : scopeArry) {
                        sb.append(s.trim()).append(" ");
                    }
                    scope = sb.toString().trim();
                }
                // expiry in seconds
                long expiry = ((23 * 60 * 60 * 1000L) + now) / 1000L;
                // exp lies 23 hours ahead while the cache is reused for at most 22, so a returned
                // cached JWT keeps at least an hour of validity. For now = 1,000,000,000,000 ms,
                // exp = (82,800,000 + now) / 1000 = 1,000,082,800 seconds.
                claims.put("scope", scope);
                claims.put("client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
                claims.put("service_code", SynapseAuthenticationConfig.getFormattedServiceCode());
                claims.put("exp", expiry);
                // isQA reports whether the app is configured for the test server, read fresh on
                // each build.
                boolean isQa = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");
                claims.put("isQA", isQa);
                claims.put("uuid", certModel.getUUid());
                // Any failure while hashing the device id silently drops the device_id claim
                // instead of failing the whole build.
                if (includeDeviceId) {
                    try {
                        String deviceID = getHashedDeviceId();
                        claims.put("device_id", deviceID);
                    } catch (Exception e) {
                    }
                }
                // Extra claims are written last, so one named like a standard claim, such as
                // "scope" or "exp", replaces it in the payload; the header exp stays the computed
                // value.
                if (extraClaims != null) {
                    for (String claim : extraClaims.keySet()) {
                        claims.put(claim, extraClaims.get(claim));
                    }
                }
                List<com.nimbusds.jose.util.Base64> chain = new ArrayList<com.nimbusds.jose.util.Base64>();
                // The x5c chain holds only the stored signed cert, passed as its Base64 text.
                chain.add(new com.nimbusds.jose.util.Base64(certModel.getSignedCert()));

                // The header carries the signed cert as the x5c chain and repeats exp as a string.
                // Signing is ES256 with a P-256 key, so the key pair must be EC prime256v1.
                JWSHeader customHeader = new JWSHeader.Builder(JWSAlgorithm.ES256).x509CertChain(chain)
                        .customParam("exp", Long.toString(expiry))
                        .build();
                // The payload is the claims object serialized as JSON text.
                JWSObject jws = new JWSObject(customHeader, new Payload(claims.toString()));

                // ECDSASigner on P_256 needs an EC private key on that curve, matching the ES256
                // header.
                PrivateKey key = certModel.getKeyPair().getPrivate();
                JWSSigner signer = new ECDSASigner(key, Curve.P_256);
                jws.sign(signer);

                // Compact serialization gives the header.payload.signature string that callers
                // send as the JWT.
                cachedJwt = jws.serialize();

            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                Log.e(TAG, e.getMessage());
            }
            // Stamped even when the build failed, which restarts the 22-hour reuse window.
            lastCertBuildTime = now;
        }
        return cachedJwt;
    }

    /**
     * Posts the change with the current JWT, then refetches and stores the profile so the cert
     * account's stored user data reflects the new email; the server's reply string is what is
     * returned.
     */
    public String changeEmail(String email) throws WSException, UsageException, UnauthorizedException, IOException, NotLoggedInException, CopException, InvalidTokenException {
        UserDataV7 userData = getCachedLoggedInUserData();
        String jwtToken = getLoggedInJWTToken();
        RazerUser user = new RazerUser(userData.getUUID(), jwtToken, null, null, null);
        String toReturn = sdk.postEmailChange(user, email);
        userData = getAndSaveLoggedInUserData();
        return toReturn;
    }

    /**
     * Passes the current time so the SDK can judge the token's validity against it.
     */
    public Token decryptOauth(String encrypt) {
        Token token = sdk.ValidateAndGetRefreshToken(encrypt, System.currentTimeMillis());
        return token;
    }

    /**
     * Produces the label plus " Auth" plus one space per existing auth account, so with two
     * accounts present the name ends in "Auth" followed by two spaces. getStringFromAccountManager
     * and saveStringToAccountManager address the name with no spaces, the one given when no auth
     * account existed.
     */
    public String generatAuthAcountName() {
        StringBuilder str = new StringBuilder();
        Account[] accs = getAuthAccounts();
        for (int i = 0; i < accs.length; i++) {
            str.append(" ");
        }
        return context.getString(R.string.razer_account_type_name_label) + " Auth" + str.toString();
    }

    /**
     * Starts from the same space-count scheme as auth names, with "Cert" in place of "Auth".
     */
    public String generatCertAcountName() {
        StringBuilder str = new StringBuilder();
        Account[] accs = getCertAccounts();
        for (int i = 0; i < accs.length; i++) {
            str.append(" ");
        }
        String name = context.getString(R.string.razer_account_type_name_label) + " Cert" + str.toString();
        // a removed account can leave that name in use, so more spaces are added until it is free
        while (AuthUtils.isNameTaken(accs, name))
            name += " ";
        return name;
    }

    /**
     * Refuses the main thread, and returns null without any network call when an OAuth account
     * already exists. An empty jwt is replaced by one built from the current cert with a device
     * id, and then that cert's uuid is stored instead of newUserData's. newUserData must be
     * non-null because its uuid and profile fields are read either way.
     */
    public Account generateAndSaveTokensFromJwt(String jwt, UserDataV7 newUserData, String allowedAppsList)
            throws IOException, GeneralSecurityException, UnauthorizedException, WSException, UsageException {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("cannot call in main ui thread");
        }
        Account[] oauthAcounts = accountManager.getAccountsByType(CommonConstants.getAccountType(context));
        if (oauthAcounts.length > 0) {
            Log.d(TAG, "generateAndSaveTokensFromJwt. oauth tokens already present");
            return null;
        }

        String uuid = newUserData.getUUID();
        if (TextUtils.isEmpty(jwt)) {
            CertModel model = getLoggedInAccountCertModel();
            uuid = model.getUUid();
            jwt = buildJwtFromCert(model, false, true, null);
        }

        Token token = sdk.getOauthTokensByJwt(jwt);
        // The token JSON is stored only in encrypted form, as the OAuth credentials of the new
        // account.
        String encrypt = Encryptor.Encrypt(token.getJsonString());
        AuthData data = new AuthData(uuid, null, null, null, encrypt,
                LoginType.OAUTH.name(), System.currentTimeMillis());
        String type = CommonConstants.getAccountType(context);
        String name = "" + generatAuthAcountName();
        Account acc = new Account(name, type);

        // Session and SSO keys are always written, with empty strings standing in for null; the
        // other optional keys are written only when present.
        Bundle accountBundle = new Bundle();
        String sso = data.getSSOCredentials();
        String session = data.getSessionToken();
        accountBundle.putString("com.tallavik.account.session_token", session == null ? "" : session);
        accountBundle.putString("com.tallavik.cux.base.SSO_CREDENTIALS", sso == null ? "" : sso);
        String oauthCredentals = data.getOAuthCredentials();
        if (data.getOAuthCredentials() != null)
            accountBundle.putString("com.tallavik.account.oauth.credentials", oauthCredentals);
        if (data.getOAuthLoginType() != null)
            accountBundle.putString("com.tallavik.account.oauth.type", data.getOAuthLoginType());
        if (data.getRegistrationKey() != null)
            accountBundle.putString("com.tallavik.account.registration_key", data.getRegistrationKey());
        accountBundle.putString("com.tallavik.account.uuid", uuid);
        accountBundle.putString("com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
        accountBundle.putString("com.tallavik.cux.base.LAST_LOGIN_TIME", Long.toString(data.getLastLoginTimeMs()));
        accountBundle.putString("com.tallavik.account.oauth.client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
        // Stored by replacing commas with spaces without trimming, so "a, b" is stored as "a  b",
        // unlike the trimmed scope claim in buildJwtFromCert.
        accountBundle.putString("com.tallavik.account.oauth.scope", SynapseAuthenticationConfig.APP_SCOPE.replace(",", " "));
        accountBundle.putString("com.tallavik.account.oauth.service_code", SynapseAuthenticationConfig.getFormattedServiceCode());

        accountBundle.putString("com.tallavik.account.user_data_xml", newUserData.GetRawUserData());
        accountBundle.putString("com.tallavik.account.sso.nickname", newUserData.GetNickname());
        accountBundle.putString("com.tallavik.account.sso.id", newUserData.GetRazerId());
        if (!TextUtils.isEmpty(allowedAppsList)) {
            accountBundle.putString("com.tallavik.account.allowed_apps", allowedAppsList);
        }
        // AccountManager rejects an account whose name and type already exist; the Account object
        // is returned either way.
        accountManager.addAccountExplicitly(acc, null, accountBundle);
        return acc;
    }

    /**
     * Creates a fresh key pair and CSR, has the server sign it anonymously for 356 days (356 ×
     * 86,400 = 30,758,400 seconds), takes the "cert" field from the JSON reply and saves it as the
     * active "Anon" account.
     */
    public CertModel generateAonCertAndSave() throws WSException, UsageException, UnauthorizedException, IOException, JSONException, SecurityException {
        final CertModel certModel = CertAuthenticationModel.getInstance().getnewCSR();
        String cert = CertAuthentication.getInstance().anonLogin(certModel.getCsr(), TimeUnit.DAYS.toSeconds(356));
        JSONObject cjson = new JSONObject(cert);
        certModel.setSignedCert(cjson.getString("cert"));
        CertAuthenticationModel.getInstance().saveAnonCert(certModel);
        return certModel;
    }

    public List<String> generateBackupCodes(String uuid, String jwt, String code) throws IOException, AuthenticationException, WSException {
        return sdk.generateBackupCodes(uuid, jwt, code);
    }

    /**
     * Synchronized on the instance, like the JWT and user-data methods, so these calls are
     * serialized with each other.
     */
    public synchronized Account[] getAccountsWithCert() {
        return accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(context));
    }

    /**
     * Returns the first account whose active flag is "true", anonymous or not;
     * getCertLoggedInAccount instead prefers an active non-anonymous account.
     */
    public Account getActiveAccountWithCert() {
        Account[] accountsWithCert = getAccountsWithCert();
        for (Account account : accountsWithCert) {
            String userData = accountManager.getUserData(account, "com.tallavik.account.sso.active");
            if (userData == null) {
                continue;
            }
            boolean isCertlogedin = Boolean.valueOf(userData);
            if (isCertlogedin) {
                return account;
            }

        }
        return null;
    }

    /**
     * Refuses the main thread. Gets a JWT, which may create an anonymous cert or renew the current
     * one, fetches the profile for the logged-in uuid, stores its raw data and save time on the
     * logged-in cert account, then returns it by rereading that account.
     */
    public synchronized UserDataV7 getAndSaveLoggedInUserData()
            throws InvalidTokenException, IOException, CopException, NotLoggedInException, UnauthorizedException, UsageException, WSException {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("cannot call in UI thread");
        }
        String jwtToken = getLoggedInJWTToken();
        if (TextUtils.isEmpty(jwtToken)) {
            throw new NotLoggedInException();
        }
        String uuid = getLoggedInUUid();
        if (TextUtils.isEmpty(uuid)) {
            throw new NotLoggedInException();
        }
        cachedUserData = UserProfileProcessor.getInstance().jwtGetUserDataV7(uuid, jwtToken);
        Account account = getCertLoggedInAccount();
        accountManager.setUserData(account, "com.tallavik.account.sso.cert.userdata", cachedUserData.GetRawUserData());
        accountManager.setUserData(account, "com.tallavik.account.sso.cert.userdata.savetime", Long.toString(System.currentTimeMillis()));
        return getCachedLoggedInUserData();
    }

    /**
     * Asks the server for the session cookie, expects a "_rzru" object whose "value" key carries
     * the cookie value, and renames that key so it becomes the cookie name. Fields missing from
     * the reply end up as the text "null" in the cookie string. Returns the injected cookie
     * string, or null when the reply is not the expected JSON.
     */
    public synchronized String getAndsetUserBrowerCookies(String jwtToken, String newUuid)
            throws UsageException, WSException, IOException, Requires2FaException, InvalidAccessTokenException, UnauthorizedException {
        Log.e("cookie", "cookie refresh");
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = sdk.getUserSessionCookie(jwtToken, SynapseAuthenticationConfig.APP_CLIENT_ID, newUuid);
        try {
            JSONObject cookieJson = new JSONObject(cookieString);
            HashMap<String, String> newCookieJson = new HashMap<String, String>();
            JSONObject rzruJson = cookieJson.getJSONObject("_rzru");
            Iterator<String> iter = rzruJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = rzruJson.getString(key);
                if (key.equalsIgnoreCase("value")) {
                    key = "_rzru";
                }
                newCookieJson.put(key, value);
            }
            String _rzru = "_rzru=" + newCookieJson.get("_rzru") + ";\n";
            String expires = "expires=" + newCookieJson.get("expires") + ";\n";
            String maxage = "maxage=" + newCookieJson.get("maxage") + ";\n ";
            String domain = "domain=" + newCookieJson.get("domain") + ";\n";
            String path = "path=" + newCookieJson.get("path") + ";\n";
            cookieManager.setAcceptCookie(true);
            String cookieStr = _rzru + expires + maxage + domain + path + "SameSite=Lax; ";
            // Two known OAuth roots are swapped for other hosts before the host name is taken, so
            // the cookie lands on the host the web pages use; one host also gets the cookie copied
            // to a second host.
            String rootUrl = OAuthRequest.URL;
            if (rootUrl.equalsIgnoreCase("https://oauth2.vendor-one.example"))
                rootUrl = "https://oauth2.vendor-two.example";
            if (rootUrl.equalsIgnoreCase("https://oauth2-staging.vendor-one.example"))
                rootUrl = "https://oauth2-staging.vendor-api.example";
            String hostString = Uri.parse(rootUrl).getHost();
            Log.e("cookieAPI", "cookie injecting:" + hostString);
            cookieManager.setCookie(hostString, cookieStr);
            if (hostString.equals("oauth2.vendor-two.example")) {
                cookieManager.setCookie("oauth2.vendor-three.example", cookieStr);
            }
            // flush writes the cookie store to persistent storage so a WebView created later sees
            // the cookie.
            cookieManager.flush();
            return cookieStr;
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    public Account getAnonAccount() {
        for (Account account : getCertAccounts()) {
            if (isAnonAccount(accountManager, account))
                return account;
        }
        return null;
    }

    /**
     * Returns null when no anonymous account exists; otherwise the CertModel reads that account's
     * stored cert.
     */
    public CertModel getAnonCert() {
        Account account = getAnonAccount();
        if (account == null) {
            return null;
        }
        return new CertModel(accountManager, account);
    }

    /**
     * Restart intent for the app's launcher component, which clears the existing task; it needs
     * the package to declare a launcher activity, since getLaunchIntentForPackage returns null
     * otherwise.
     */
    public Intent getApplicationSplashIntent() {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        return Intent.makeRestartActivityTask(mainIntent.getComponent());
    }

    /**
     * NONE when the anonymous cert is the logged-in one or nothing is stored; a stored value equal
     * to "SIGNIN" in any case gives SIGNIN, and any other non-empty value gives SIGNUP.
     */
    public AUTHENTICATION_METHOD getAuthenticationMethod() {
        String lastIdentifier = ConfigurationHelper.getInstance(context).getString("AUTHENTICATION_METHOD");
        if (isCertLoggedInAnon() || TextUtils.isEmpty(lastIdentifier)) {
            return AUTHENTICATION_METHOD.NONE;
        } else if (!lastIdentifier.equalsIgnoreCase(AUTHENTICATION_METHOD.SIGNIN.toString())) {
            return AUTHENTICATION_METHOD.SIGNUP;
        } else {
            return AUTHENTICATION_METHOD.SIGNIN;
        }
    }

    public List<JSONObject> getAvailableTFaMethod() throws WSException, UsageException, UnauthorizedException, IOException, TfaNotSetupException {
        return sdk.getTFAAvailableMethods(getLoggedInUUid(), getLoggedInJWTToken());
    }

    /**
     * Reuses the stored key pair while a cert account is active and generates one otherwise; the
     * CSR is null if creation failed.
     */
    public String getCSr() {
        KeyPair keys = getOrCreateKeyPair();
        return createCsr(keys);
    }

    /**
     * Always rereads the logged-in cert account rather than trusting the static field;
     * getUserDataFromAccount already throws NotLoggedInException when nothing is stored. The data
     * may belong to the anonymous account.
     */
    public synchronized UserDataV7 getCachedLoggedInUserData() throws NotLoggedInException {
        Account account = getCertLoggedInAccount();
        if (account == null) {
            throw new NotLoggedInException();
        }
        cachedUserData = getUserDataFromAccount(account);
        if (cachedUserData == null) {
            throw new NotLoggedInException();
        }
        return cachedUserData;
    }

    /**
     * An active non-anonymous account wins as soon as it is found; otherwise the last anonymous
     * account seen is returned, or null with no cert accounts. When the anonymous account is the
     * only cert account, it is also marked active, so this lookup can write to AccountManager.
     */
    public Account getCertLoggedInAccount() {
        Account foundAnon = null;
        Account[] accounts = getAccountsWithCert();
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account)) {
                foundAnon = account;
            } else if (isActiveAccount(accountManager, account)) {
                return account;
            }
        }
        if (accounts.length == 1 && foundAnon != null) {
            accountManager.setUserData(foundAnon, "com.tallavik.account.sso.active", Boolean.toString(true));
            return foundAnon;
        }
        return foundAnon;
    }

    /**
     * MD5 of salt + ANDROID_ID + suffix, written as lowercase hex. BigInteger drops leading zero
     * digits, so a digest whose first byte is 0x0a yields 31 characters and is padded back to 32.
     * On any failure the unhashed input is returned instead.
     */
    public String getHashedDeviceId() {
        try {
            String input = Constants.salt + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID) + deviceIdSuffix;
            byte[] b = input.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] thedigest = messageDigest.digest(b);
            BigInteger bigInt = new BigInteger(1, thedigest);
            String hashed = bigInt.toString(16);
            while (hashed.length() < 32) {
                hashed = "0" + hashed;
            }
            return hashed;
        } catch (Exception ex) {
            return Constants.salt + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + deviceIdSuffix;
        }
    }

    /**
     * Builds from the account's cert without the expiry and renewal check done by the
     * three-argument overload.
     */
    public synchronized String getJWTToken(Account account) {
        if (account == null)
            return null;
        return buildJwtFromCert(new CertModel(accountManager, account), false, false, null);
    }

    /**
     * Returns the stored save time in milliseconds, or 0 when none was recorded.
     */
    public long getLastProfileUpdate() throws NotLoggedInException {
        Account account = getCertLoggedInAccount();
        if (account == null) {
            throw new NotLoggedInException();
        }
        if (!TextUtils.isEmpty(accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata.savetime"))) {
            return Long.parseLong(accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata.savetime"));
        }
        return 0;
    }

    /**
     * Uses the same preference order as getCertLoggedInAccount without marking anything active; it
     * always returns a CertModel, built over a null account when no account matches.
     */
    public CertModel getLoggedInAccountCertModel() {
        Account[] accounts = getAccountsWithCert();
        Account retAccount = null;
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account)) {
                retAccount = account;
            } else if (isActiveAccount(accountManager, account)) {
                return new CertModel(accountManager, account);
            }
        }
        return new CertModel(accountManager, retAccount);
    }

    public String getLoggedInJWTToken(boolean includeDeviceId) throws NetworkOnMainThreadException, IOException, UsageException, UnauthorizedException, WSException {
        return getLoggedInJWTToken(includeDeviceId, null);
    }

    /**
     * Reads the uuid from the selected cert model each time and keeps a copy in loggedInUuid.
     */
    public String getLoggedInUUid() {
        CertModel certModel = getLoggedInAccountCertModel();
        loggedInUuid = certModel.getUUid();
        return loggedInUuid;
    }

    /**
     * Both the uuid and a possibly renewed JWT are fetched before the SDK call, so this can reach
     * the network twice.
     */
    public String getOtpTokenAuthenticator(String code) throws TfaNotSetupException, WSException, IOException, UnauthorizedException, UsageException, InvalidOtpCode {
        return sdk.getOtpTokenAuthenticator(getLoggedInUUid(), getLoggedInJWTToken(), code);
    }

    public String getOtpTokenEmailOrSMS(String authTransactionId, String code) throws WSException, InvalidOtpCode, TfaNotSetupException, IOException, UnauthorizedException, UsageException {
        return sdk.getOtpTokenEmailOrSMS(getLoggedInUUid(), getLoggedInJWTToken(), authTransactionId, code);
    }

    /**
     * Builds the Account from the fixed name with no trailing spaces rather than looking it up, so
     * it addresses the first auth account created by generateAndSaveTokensFromJwt.
     */
    public String getStringFromAccountManager(String key) {
        String type = CommonConstants.getAccountType(context);
        String name = context.getString(R.string.razer_account_type_name_label) + " Auth";
        Account acc = new Account(name, type);
        String value = accountManager.getUserData(acc, key);
        return value;
    }

    /**
     * The JWT may trigger an anonymous login or cert renewal before the third-party request is
     * sent.
     */
    public String getThirdPartyTokens(String service, String[] scopes, String additionalInformation)
            throws IOException, UnauthorizedException, UsageException, WSException {
        String jwtTokens = getLoggedInJWTToken();
        return sdk.getThirdPartyTokens(jwtTokens, service, scopes, additionalInformation);
    }

    /**
     * Parses the raw user data stored on the account into a new UserDataV7; an empty or missing
     * value means not logged in.
     */
    public synchronized UserDataV7 getUserDataFromAccount(Account account) throws NotLoggedInException {
        String xml = accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata");
        if (TextUtils.isEmpty(xml)) {
            throw new NotLoggedInException();
        }
        UserDataV7 newUserData = new UserDataV7();
        newUserData.SetRawUserData(xml);
        return newUserData;
    }

    /**
     * Always generates new keys, unlike getCSr, which reuses stored ones.
     */
    public CertModel getnewCSR() {
        java.security.KeyPair keys = generateKeyPair();
        String csr = createCsr(keys);
        return new CertModel(keys, csr);
    }

    /**
     * True only for an active account that is not anonymous, the same test as isLoggedIn.
     */
    public boolean hasActiveAuthenticatedCert() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0) {
            return false;
        }
        for (Account account : accounts) {
            String active = accountManager.getUserData(account, "com.tallavik.account.sso.active");
            boolean isActive = Boolean.parseBoolean(active);
            if (isActive && !isAnonAccount(accountManager, account)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnon() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0) {
            return false;
        }
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account))
                return true;
        }
        return false;
    }

    /**
     * returns true if there is a cert signed in. this does not mean that the user is logged in to an account.
     */
    public boolean hasAuthenticatedCert() {
        boolean hasAuthenticatedCert = false;
        Account[] accounts = getAccountsWithCert();
        // Two or more cert accounts count as authenticated without reading any flag; a single
        // account counts only when it is not anonymous.
        switch (accounts.length) {
            case 0:
                hasAuthenticatedCert = false;
                break;
            case 1:
                hasAuthenticatedCert = !isAnonAccount(accountManager, accounts[0]);
                break;
            default:
                hasAuthenticatedCert = true;
                break;
        }
        return hasAuthenticatedCert;
    }

    /**
     * True when at least one non-anonymous cert exists and none of them is active; the first
     * active one found ends the scan with false.
     */
    public boolean hasAuthenticatedCertNoActive() {
        Account[] accounts = getAccountsWithCert();
        boolean hasAuthenticatedCert = false;
        int counter = 0;
        for (Account account : accounts) {
            if (!isAnonAccount(accountManager, account)) {
                if (isActiveAccount(accountManager, account)) {
                    return false;
                }
                counter++;
            }
        }
        if (counter > 0) {
            hasAuthenticatedCert = true;
        }
        return hasAuthenticatedCert;
    }

    /**
     * The background step collects a JWT, the user data and the cookie string, returning either
     * the string or the caught exception as its result. onPostExecute runs on the main thread,
     * configures the WebView and reports to the listener; a null cookie string is not a String
     * instance, so it reaches failed with null.
     */
    @SuppressWarnings("unchecked")
    public AsyncTask<String, String, Object> injectCookiesToWebview
            (final WebView webView, final SynapseAuthenticationModel.CompleteListener listener) {
        return new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    String jwttoken = getLoggedInJWTToken();
                    UserDataV7 data = getCachedLoggedInUserData();
                    String cookie = getAndsetUserBrowerCookies(jwttoken, data.getUUID());
                    return cookie;
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    Log.e(TAG, e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A cancelled task neither touches the WebView nor calls the listener.
                if (isCancelled()) {
                    return;
                }
                try {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setAllowContentAccess(true);
                    webView.getSettings().setAllowFileAccess(true);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    // getWebChromeClient exists only from API 26, so older versions keep whatever
                    // client was already set.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        if (webView.getWebChromeClient() == null)
                            webView.setWebChromeClient(new WebChromeClient());
                    }
                    if (listener != null) {
                        if (result instanceof String) {
                            listener.onComplete((String) result);
                        } else {
                            listener.failed((Exception) result);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isAppAllowedToUseThisApp() {
        return isAppAllowedToUseThisApp(getCertLoggedInAccount());
    }

    /**
     * getLoggedInAccountCertModel never returns null, so the outcome rests on the model's own
     * check.
     */
    public boolean isCertEmailVerified() {
        CertModel model = getLoggedInAccountCertModel();
        if (model == null) {
            return false;
        }
        return model.isEmailVerifiedCert();
    }

    /**
     * Counts any active cert account, the anonymous one included.
     */
    public boolean isCertLoggedIn() {
        boolean isCertlogedin = false;

        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0) {
            return false;
        }
        for (Account account : accounts) {
            String userData = accountManager.getUserData(account, "com.tallavik.account.sso.active");
            isCertlogedin = Boolean.parseBoolean(userData);
            if (isCertlogedin)
                return true;
        }
        return isCertlogedin;
    }

    /**
     * Goes through getCertLoggedInAccount, which may mark a lone anonymous account active as a
     * side effect.
     */
    public boolean isCertLoggedInAnon() {
        Account account = getCertLoggedInAccount();
        if (account == null) {
            return false;
        }
        return isAnonAccount(accountManager, account);
    }

    /**
     * Unlike isCertLoggedIn, the anonymous account does not count as logged in.
     */
    public boolean isLoggedIn() {
        boolean islogin = false;
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0) {
            return false;
        }
        for (Account account : accounts) {
            String active = accountManager.getUserData(account, "com.tallavik.account.sso.active");
            boolean isActive = Boolean.parseBoolean(active);
            if (isActive && !isAnonAccount(accountManager, account))
                return true;
        }
        return islogin;
    }

    /**
     * Returns true when {@link ModelCache#getAuthenticationModel()} reports a login while no authenticated
     * cert is active (no cert logged in, or only the anonymous one).
     */
    public boolean isLoggedInAndNoActiveAuthCert() {
        // The result depends on the session reported by the non-cert authentication model.
        SynapseAuthenticationModel oldModel = ModelCache.getInstance(context).getAuthenticationModel();
        boolean signedInOld = oldModel.isLoggedIn();
        if (signedInOld) {
            if (!isCertLoggedIn())
                return true;
            else {
                if (isCertLoggedInAnon()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends both the caller's clientId and the app's configured client id.
     */
    public SSILoginResponse linkAccount(String loginId, String password, String clientId, String serviceCode)
            throws WSException, CopException, UnauthorizedException, IOException {
        String client = SynapseAuthenticationConfig.APP_CLIENT_ID;
        return sdk.linkAccount(loginId, password, clientId, client, serviceCode);
    }

    public String login(final String email, final String password, final String clientId,
                        final String scope,
                        String serviceCode,
                        long cacheTime,
                        boolean isAutoLogin,
                        boolean twoFaEnabled,
                        boolean isUnity,
                        String[] razerDefaultScopesArray,
                        String historicalLoginId,
                        String deviceName) throws WSException, UsageException, UnauthorizedException, IOException, Requires2FaException, RequiresTOSException, TFAFailed {
        CertAuthentication instance = CertAuthentication.getInstance();
        return instance.login(email, password, clientId, scope, serviceCode, cacheTime, isAutoLogin, twoFaEnabled, isUnity, razerDefaultScopesArray, historicalLoginId, deviceName);
    }

    /**
     * The listed SDK failures are logged and turned into a null result; the exceptions in the
     * throws clause still propagate.
     */
    public AuthData login2FAAuthenticator(boolean trustDevice, String app, String uuid, String transactionId, String code) throws LoginIDNotVerifiedException, Requires2FaException, AuthenticationException, IOException {
        try {
            AuthData loginResult = sdk.Login2FAAuthenticator(trustDevice, app, uuid, transactionId, code);
            return loginResult;
        } catch (UnknownException | BadRequestException | InvalidTokenException | ServerErrorException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    public AuthData login2FASMS(boolean trustDevice, String app, String uuid, String transactionId, String code) throws LoginIDNotVerifiedException, Requires2FaException, AuthenticationException, IOException {
        try {
            AuthData loginResult = sdk.Login2FASMS(trustDevice, app, uuid, transactionId, code);
            return loginResult;
        } catch (UnknownException | BadRequestException | InvalidTokenException | ServerErrorException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * The in-memory JWT state is cleared before the thread check, so a main-thread call wipes the
     * cache and then throws. Otherwise it ends the third-party login session, ignoring its errors,
     * logs out the other model, removes the non-anonymous cert accounts, clears the marketing
     * cache and resets the stored authentication method. The anonymous cert stays.
     */
    public boolean logout() {
        loggedInUuid = null;
        cachedJwt = null;
        lastCertBuildTime = 0;
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("Please call outside the ui thread. don't be a noob.");
        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        ModelCache.getInstance(context).getAuthenticationModel().internalLogout();
        removeNonAnonAccounts();
        // commit writes synchronously, so the cleared preferences are on disk before logout
        // returns.
        context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE).edit().clear().commit();
        // clear authentication method.
        ConfigurationHelper.getInstance(context)
                .getPreferences()
                .edit()
                .putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.NONE.toString())
                .commit();

        return true;
    }

    /**
     * Removes every account flagged anon and returns true whether or not one existed.
     */
    public boolean removeAnonCert() {
        Account[] accounts = getAccountsWithCert();
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    accountManager.removeAccountExplicitly(account);
                else
                    accountManager.removeAccount(account, null, null);
        }
        return true;
    }

    /**
     * Same pattern as changeEmail: post with the current JWT, then refresh the stored profile.
     */
    public String removeEmail(String email) throws WSException, UsageException, UnauthorizedException, IOException, NotLoggedInException, CopException, InvalidTokenException {
        UserDataV7 userData = getCachedLoggedInUserData();
        String jwtToken = getLoggedInJWTToken();
        RazerUser user = new RazerUser(userData.getUUID(), jwtToken, null, null, null);
        String toReturn = sdk.postRemoveEmail(user, email);
        userData = getAndSaveLoggedInUserData();
        return toReturn;
    }

    public boolean removeTrustedDevice(String uuid, String jwtToken, String mobileDeviceId) throws IOException {
        return sdk.removeTrustedDevice(uuid, jwtToken, mobileDeviceId);
    }

    public String requestForOTPCode() throws WSException, UsageException, UnauthorizedException, IOException, TfaNotSetupException, SmsOtpLimitExeededException {
        return sdk.requestForOTPCode(getLoggedInUUid(), getLoggedInJWTToken());
    }

    /**
     * Takes no JWT; the transaction token identifies the pending 2FA attempt.
     */
    public String resend2FA(String authTransactionToken, String authId) throws IOException, UsageException {
        return sdk.resend2FA(authTransactionToken, authId);
    }

    /**
     * Uses the fixed name "Anon", flags it anonymous and active and stamps the refresh time;
     * AccountManager keeps an existing Anon account rather than adding a duplicate.
     */
    public boolean saveAnonCert(CertModel certModel) throws SecurityException {
        Account account = new Account("Anon", CommonConstants.getAccountTypeCert(context));
        Bundle bundle = certModel.toBundle();
        bundle.putString("com.tallavik.account.sso.cert.anon", Boolean.toString(true));
        bundle = putActiveAndRefreshTime(bundle, true);
        accountManager.addAccountExplicitly(account, null, bundle);
        return true;
    }

    /**
     * First removes any cert account whose stored uuid matches the new cert's uuid, ignoring case,
     * so a user holds one cert account at a time. The new account is active only when
     * isCurrentAccount is true; active flags on other accounts are left as they are.
     */
    public Account saveAuthenticatedCert(CertModel certModel, boolean isCurrentAccount, UserDataV7 userData) {

        Account[] accounts = getAccountsWithCert();
        if (accounts.length > 0) {
            for (Account account : accounts) {
                String userUUID = accountManager.getUserData(account, "com.tallavik.account.uuid");
                // certModel.getUUid() must be non-null; an account with no stored uuid never
                // matches.
                if (certModel.getUUid().equalsIgnoreCase(userUUID)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        accountManager.removeAccountExplicitly(account);
                    else
                        accountManager.removeAccount(account, null, null);
                }
            }
        }

        Account account = new Account(generatCertAcountName(), CommonConstants.getAccountTypeCert(context));
        Bundle bundle = certModel.toBundle();
        bundle = putActiveAndRefreshTime(bundle, isCurrentAccount);
        if (userData != null) {
            bundle.putString("com.tallavik.account.sso.cert.userdata", userData.GetRawUserData());
            bundle.putString("com.tallavik.account.sso.cert.userdata.savetime", Long.toString(System.currentTimeMillis()));
            // The email is stored only when the profile has a primary email with a non-empty
            // login.
            if (userData.getFirstPrimaryEmail() != null && !TextUtils.isEmpty(userData.getFirstPrimaryEmail().Login)) {
                bundle.putString("com.tallavik.account.sso.cert.user_email", userData.getFirstPrimaryEmail().Login);
            }
        }
        accountManager.addAccountExplicitly(account, null, bundle);
        return account;
    }

    /**
     * Writes to the first auth account, built by name as in getStringFromAccountManager, and
     * reports true without checking the result.
     */
    public boolean saveStringToAccountManager(String key, String value) {
        String type = CommonConstants.getAccountType(context);
        String name = context.getString(R.string.razer_account_type_name_label) + " Auth";
        Account acc = new Account(name, type);
        accountManager.setUserData(acc, key, value);
        return true;
    }

    /**
     * Builds the model from getCertLoggedInAccount, which can be null when no cert account exists.
     */
    public String signedInCertTificateInformation() {
        return new CertModel(accountManager, getCertLoggedInAccount()).toString();
    }

    public String updateCert(String csr, long timeValidity, boolean forceAll, boolean forceUpdate, boolean takeover, String[] needAuthorization) throws UsageException, WSException, UnauthorizedException, IOException {
        CertAuthentication instance = CertAuthentication.getInstance();
        return instance.updateCert(csr, timeValidity, forceAll, forceUpdate, takeover, needAuthorization);
    }

    /**
     * Sets the bitmap on a fresh copy read from the account, pushes it, and returns the avatar URL
     * from the refetched profile.
     */
    public synchronized String updateLoggedInUserAvatar(Bitmap bitmap) throws NotLoggedInException, InvalidTokenException, IOException, CopException, UnauthorizedException, UsageException, JSONException, WSException {
        UserDataV7 newUserData = getCachedLoggedInUserData();
        newUserData.SetAvatar(bitmap);
        cachedUserData = updateLoggedInUserData(newUserData);
        String avatarUrl = cachedUserData.GetAvatarUrl();
        return avatarUrl;
    }

    /**
     * Refuses the main thread, pushes the update with the current JWT and uuid, then refetches so
     * the stored copy matches what the server holds.
     */
    public synchronized UserDataV7 updateLoggedInUserData(UserDataV7 userData) throws NotLoggedInException, IOException, CopException, InvalidTokenException, UsageException, UnauthorizedException, WSException {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("Cannot call in UI thread");
        }
        String jwtToken = getLoggedInJWTToken();
        if (TextUtils.isEmpty(jwtToken)) {
            throw new NotLoggedInException();
        }
        String uuid = getLoggedInUUid();
        if (TextUtils.isEmpty(uuid)) {
            throw new NotLoggedInException();
        }
        UserProfileProcessor.getInstance().jwtUpdateUserDataV7(uuid, jwtToken, userData);
        cachedUserData = getAndSaveLoggedInUserData();
        return cachedUserData;
    }

    /**
     * With no active cert account, an anonymous cert is created first; that is a network call, so
     * the main thread gets NetworkOnMainThreadException, and an unparsable reply becomes
     * UsageException. The JWT then comes from the overload that renews an expired cert.
     */
    public String getLoggedInJWTToken(boolean includeDeviceId, HashMap<String, String> extraClaims) throws NetworkOnMainThreadException, IOException, UsageException, UnauthorizedException, WSException {
        if (!isCertLoggedIn()) {
            if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
                throw new NetworkOnMainThreadException();
            }
            try {
                generateAonCertAndSave();
            } catch (JSONException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                throw new UsageException("invalid response format");
            }
        }
        return getJWTToken(getCertLoggedInAccount(), includeDeviceId, extraClaims);
    }

    public boolean removeTrustedDevice(String mobileDeviceId)
            throws IOException, NotLoggedInException, UnauthorizedException, UsageException, WSException {
        UserDataV7 userData = getCachedLoggedInUserData();
        String jwtToken = getLoggedInJWTToken();
        return removeTrustedDevice(userData.getUUID(), jwtToken, mobileDeviceId);
    }

    /**
     * Renews when the stored expiry in milliseconds has passed, or, in staging, when more than an
     * hour has passed since the last renewal. That time lives in default SharedPreferences and is
     * shared by every account. A missing stored expiry makes Long.parseLong throw
     * NumberFormatException.
     */
    public synchronized String getJWTToken(Account account, boolean includeDeviceId, HashMap<String, String> extraClaims) throws UnauthorizedException {
        if (account == null)
            return null;

        AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        long jwtExpiry = Long.parseLong(am.getUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY"));
        long now = System.currentTimeMillis();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastCertRenew = defaultSharedPreferences.getLong("lastStagingCertRenew", 0);
        boolean renewed = false;

        // Example: staging with no renewal recorded gives lastCertRenew = 0, so now − 0 exceeds
        // 3,600,000 ms and the first call always renews.
        if (now > jwtExpiry || (staging && ((now - lastCertRenew) > (60 * 60 * 1000)))) {
            //renew
            CertModel certModel = new CertModel(am, account);
            try {
                CertModel certModel1 = new CertModel(am, account);
                // The renewal request is authenticated with a JWT from the current cert, which may
                // be the cached one.
                String jwtToken = buildJwtFromCert(certModel1, false, includeDeviceId, extraClaims);
                long duration = TimeUnit.DAYS.toSeconds(356);
                // Asks for 356 days with the forceAll and forceUpdate flags set; the reply's
                // "cert" field replaces the stored signed cert.
                String cert = updateCert(jwtToken, duration, true, true, false, null);
                if (staging) {
                    Log.e("cert", "renewed Cert:" + cert);
                }
                JSONObject jsonobj = new JSONObject(cert);
                certModel.setSignedCert(jsonobj.getString("cert"));

                am.setUserData(account, "com.tallavik.account.sso.cert.signedcert", certModel.getSignedCert());
                // The padded expiry and the refresh time are written next to the new cert, so
                // later calls skip renewal until that expiry passes.
                am.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(certModel.getPaddedExpiry()));
                am.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(System.currentTimeMillis()));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastStagingCertRenew", System.currentTimeMillis()).commit();
                renewed = true;
                // After a successful renewal the calling thread pauses 1.5 seconds before the JWT
                // is rebuilt.
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (WSException | JSONException | IOException e1) {
                Log.e(TAG, Log.getStackTraceString(e1));
                Log.e(TAG, "continue with the old cert");
            } catch (UsageException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                throw new CustomRuntimeException("Taronga dong");
            } catch (UnauthorizedException e2) {
                Log.e(TAG, Log.getStackTraceString(e2));
                throw e2;
            }
        }

        // Reloads the cert from the account after any renewal. After a renewal the JWT is rebuilt;
        // otherwise a cached JWT under 22 hours old is still returned unless a device id or extra
        // claims are requested.
        CertModel certModel = new CertModel(am, account);
        String jwt = buildJwtFromCert(certModel, renewed, includeDeviceId, extraClaims);
        if (staging) {
            Log.e("cert", "jwt built");
        }
        return jwt;
    }

    /**
     * The check is a case-insensitive substring match on the stored list, so any listed name that
     * contains this package name also counts.
     */
    public boolean isAppAllowedToUseThisApp(Account account) {
        if (account == null)
            return false;
        String allowedApps = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
        if (allowedApps == null)
            return false;
        return allowedApps.toLowerCase().contains(this.context.getPackageName().toLowerCase());
    }

    /**
     * An empty email fails before any network work; otherwise the request carries the logged-in
     * uuid and a possibly renewed JWT.
     */
    public boolean ResendVerificationEmail(String email) throws InvalidEmailException, NotLoggedInException, IOException, CopException, InvalidTokenException, UnauthorizedException, UsageException, JSONException, WSException {
        if (TextUtils.isEmpty(email)) {
            throw new InvalidEmailException();
        }
        String jwtToken = getLoggedInJWTToken();
        UserDataV7 userDataV7 = getCachedLoggedInUserData();
        RazerUser user = new RazerUser(userDataV7.getUUID(), jwtToken, null, null, null);
        sdk.RequestVerification(user, email, LoginType.Email);
        return true;
    }

    /**
     * The device id claim is left out; with no device id or extra claims, a JWT under 22 hours old
     * is reused.
     */
    public String getLoggedInJWTToken() throws NetworkOnMainThreadException, IOException, UsageException, UnauthorizedException, WSException {
        return getLoggedInJWTToken(false);
    }
}
