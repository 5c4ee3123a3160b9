/*
 * Wraps an SDK client and the Android AccountManager to sign users in, register them, refresh
 * tokens, set browser cookies and manage the stored accounts of this app's account type. Session
 * state lives in AccountManager user-data keys on the one active account chosen by getOwnAccount;
 * most getters read those keys, and isLoggedIn checks the stored refresh credential against the
 * stored last login time through the SDK. Access tokens are cached in two static volatile fields
 * shared by every instance: refreshAndGetAccessToken reuses the cached token for 55 minutes and
 * otherwise calls forceAccessTokenRefresh, which logs in again over SSO and writes the result back
 * to the account. Logout clears caches and cookies, removes or deactivates accounts depending on a
 * configuration flag, and then reinstalls a default cookie. The token-refresh methods throw
 * NetworkOnMainThreadException when called on the main thread.
 */
package com.tallavik.android.auth.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.BadRequestException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerUser;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnableToExtactEmail;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UnknownException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;
import com.tallavik.android.core.models.RequireTFA;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for Synapse Authentication
 */
public class SynapseAuthenticationModel {
    /**
     * Tag for every Log call in this class except a few that use their own literal tags.
     */
    private static final String LOG_TAG = SynapseAuthenticationModel.class.getSimpleName();
    /**
     * Set once in the constructor; isStaging and usingTestServers both return it unchanged.
     */
    private boolean staging;
    /**
     * Application context used for system services, shared preferences, package lookups, the
     * settings resolver and toasts.
     */
    Context context;

    /**
     * Result codes for authentication operations
     */
    public static enum Code {
        /**
         * Returned inside Status; here OK marks success and the other values name where a failure
         * came from, chosen per method by the exception type, server error code or message text it
         * catches.
         */
        OK, BAD_EMAIL, BAD_PASSWORD, NO_NETWORK, UNKNOWN, AUTHENTICATION, BANNED, COP,
        ALREADY_EXISTS, CREATION, NOT_LOGGED_IN, TOKEN, LOGIN_ID_NOT_VERIFIED, TOC_UNCHECKED, API ,INVALID_REFRESH_TOKEN,SERVER_ERROR, INVALID_EMAIL,RAZER_ID_NOT_AVAILABLE,INVALID_RAZERID_CHARS,NICKNAME_TOO_SHORT, RAZER_ID_LENGTH_ERROR;
    }

    /**
     * Immutable result pair; message may be an empty string or null, so callers should not assume
     * text is present.
     */
    public static class Status {
        public final Code code;
        public final String message;

        public Status(Code code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Client for every server call and for credential decryption and validation; created in the
     * constructor for the environment chosen by useStaging.
     */
    private SynapseSDK sdk;
    /**
     * Reads and writes of account user data mostly go through this instance, although some methods
     * fetch another AccountManager from getSystemService.
     */
    public AccountManager mAccountManager;

    /**
     * Last access token handed out; static, so every instance and thread shares it. Cleared to
     * null by internalLogout and setAllAccountsToInactive.
     */
    public static volatile String lastAcessToken;
    /**
     * Wall-clock time in milliseconds of the last token refresh; 0 means no refresh has happened
     * since start or since the last logout, which makes refreshAndGetCopSessionToken refresh on
     * its next call.
     */
    private static volatile long lastTokenRefreshTime = 0;
    /**
     * Per-instance time of the last authenticator-error toast, starting at 0 so the first toast is
     * always shown.
     */
    private long lastToastTime = 0;

    /**
     * The SDK is built for staging or production from useStaging, and the AccountManager is
     * fetched once and kept for the object's life.
     */
    SynapseAuthenticationModel(Context applicationContext, boolean useStaging) {
        staging = useStaging;
		sdk = SynapseAuthenticationConfig.createSdk(applicationContext, useStaging);
        context = applicationContext;
        mAccountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
    }

    /**
     * Callback that carries either the access token on success or the exception on failure.
     */
    public interface CompleteListener {
        void onComplete(String accessToken);
        void failed(Exception e);
    }

    /**
     * Walks all registered authenticator types and returns the package of the first one whose type
     * equals this app's account type, or null when none is registered.
     */
    private String getAuthenticatorPackageName() {
        AuthenticatorDescription[] descs = AccountManager.get(context).getAuthenticatorTypes();
        for (AuthenticatorDescription desc : descs) {
            if (CommonConstants.getAccountType(context).equals(desc.type))
                return desc.packageName;
        }
        return null;
    }

    /**
     * Produces the label shown in the authenticator error toast: null when no authenticator
     * package exists or the package cannot be found (the lookup error is only logged), and
     * "Unknown" when the package exists but has no label.
     */
    private CharSequence getAuthenticatorLabel() {
        String authenticatorPackage = getAuthenticatorPackageName();
        CharSequence appLabel = null;
        if (authenticatorPackage != null) {
            PackageManager pm = context.getPackageManager();

            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(authenticatorPackage, 0);
                if (appInfo != null) {
                    appLabel = pm.getApplicationLabel(appInfo);
                }

                if (appLabel == null)
                    appLabel = "Unknown";

            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }

        return appLabel;
    }

    /**
     * Enables cookies and writes one fixed marker cookie string to the production and staging
     * identity hosts, flushing after each write. Exceptions and even Errors are caught and
     * printed, so internalLogout, which calls this last, never fails here.
     */
    private void setDefaultCookies(){
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            StringBuffer sbCookie = new StringBuffer();
            String domainName = Uri.parse("https://id.razer.com").getHost();

            sbCookie.append("androidmk=true;\n");
            sbCookie.append("domain=razer.com;\n");
            sbCookie.append("path=/;\n");
            sbCookie.append("SameSite=None;\n");


            cookieManager.setCookie(domainName, sbCookie.toString());
            cookieManager.flush();


            String domainNameStuging = Uri.parse("https://id-staging.razer.com").getHost();

            cookieManager.setCookie(domainNameStuging, sbCookie.toString());
            cookieManager.flush();
        }catch (Exception ignored){
            ignored.printStackTrace();
        }catch (Error error) {
            error.printStackTrace();
        }

    }

    /**
     * Synchronized on this instance, the same monitor used by forceAccessTokenRefresh, isLoggedIn
     * and the other synchronized methods; passes the current time to the SDK as the reference
     * timestamp for the login.
     */
    private synchronized AuthData loginSsoWithoutRevoke(IRazerUser user, Token oath, String jwtToken) throws IOException, BadRequestException, UnknownException, AuthenticationException
            , InvalidAccessTokenException, LoginIDNotVerifiedException, InvalidRefreshTokenException, InvalidTokenException, ServerErrorException{
        return sdk.LoginSSONoRevoke(user, oath, System.currentTimeMillis());
    }


    /**
     * Stamps only the time, not the token; if lastAcessToken is still empty,
     * refreshAndGetAccessToken will refresh anyway.
     */
    public static void setTokenRefreshed(){
        lastTokenRefreshTime = System.currentTimeMillis();
    }

    /**
     * Returns null rather than throwing when the SDK result has no OAuth credentials or when an
     * unknown, bad-request, invalid-token or server error occurs (each is logged); not-verified,
     * 2FA, authentication and IO exceptions reach the caller.
     */
    public AuthData Login2FASMS(boolean SMS2FA, String otp,String passToken, final String username, final String password) throws LoginIDNotVerifiedException, Requires2FaException, AuthenticationException, IOException {
        AuthData iAuthData = null;
        try {
            iAuthData = sdk.Login2FASMS(SMS2FA, otp, passToken, username, password);
            String strCred= iAuthData.getOAuthCredentials();
            if (strCred == null)
                return null;
        } catch (UnknownException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return null;
        } catch (BadRequestException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return null;
        } catch (InvalidTokenException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return null;
        } catch (ServerErrorException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return null;
        }
        return iAuthData;
    }

    /**
     * On success always returns Code.OK with the AuthData; any failure is thrown instead of
     * returned as a Status. Unknown, bad-request and invalid-token errors are rethrown as
     * ServerErrorException with the same message, so callers see a smaller set of exception types.
     */
    public Pair<Status, Data> LoginWithEmail(String email, String password, String uuid, String sessionToken, String info) throws LoginIDNotVerifiedException, Requires2FaException, IOException, RequiresTOSException, ServerErrorException, AuthenticationException {
        try {
            AuthData iAuthData = null;
            try {
                iAuthData = sdk.Login(email, password, uuid, sessionToken, info);
                // A response without OAuth credentials counts as a failed login and becomes an
                // AuthenticationException that the inner catch logs and rethrows.
                String strCred= iAuthData.getOAuthCredentials();
                if (strCred == null)
                    throw new AuthenticationException("Unable to login. Please try again.");
            } catch (AuthenticationException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                throw e;
            }
            return new Pair<Status, Data>(new Status(Code.OK, ""), iAuthData);
        } catch (UnknownException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new ServerErrorException(e.getMessage());
        } catch (BadRequestException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new ServerErrorException(e.getMessage());
        } catch (InvalidTokenException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new ServerErrorException(e.getMessage());
        }
    }
    
    /**
     * Sends the verification request to the first primary email of the cached profile. Without an
     * account or cached profile the lookup fails, the final catch handles it, and the result is
     * Code.AUTHENTICATION.
     */
    public Status ResendVerificationEmailWithRegistrationKey(String registrationKey){
        try {
            String sEmail = getCachedUserData().getFirstPrimaryEmail().Login;
            Log.v(LOG_TAG, "ResendVerificationEmail: " + registrationKey+ " email: " + sEmail);
            sdk.RequestVerification(sEmail, LoginType.Email, registrationKey);
        } catch (AuthenticationException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return new Status(Code.AUTHENTICATION, e.getMessage());
        } catch (InvalidTokenException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return new Status(Code.TOKEN, e.getMessage());
        } catch (CopException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            // A CopException whose message reports that the server could not be reached is classed
            // as NO_NETWORK; any other CopException becomes COP.
            if (e.getMessage() != null && e.getMessage().contains("Could not connect to server")){
                return new Status(Code.NO_NETWORK, e.getMessage());
            }else {
                return new Status(Code.COP, e.getMessage());
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return new Status(Code.NO_NETWORK, e.getMessage());
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return new Status(Code.AUTHENTICATION, e.getMessage());
        }
        return new Status(Code.OK, "");
    }

    /**
     * Returns true on success. A CopException is translated in order: first error code 9999 or a
     * could-not-connect message become a message-less IOException, an "Invalid Email" message
     * becomes InvalidEmailException, and anything else becomes UnknownError, which is an Error and
     * so is not declared.
     */
    public boolean ResetPassword(String method) throws IOException, InvalidEmailException{
        try {
            sdk.resetPassword(method);
            return true;
        }catch (CopException e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            if (e.GetErrors().size() > 0 && e.GetErrors().get(0).intValue()==9999) {
                throw new IOException();
            }else if (e.getMessage() != null && e.getMessage().contains("Could not connect to server")){
                throw new IOException();
            }else if (e.getMessage() != null && e.getMessage().contains("Invalid Email")){
                throw new InvalidEmailException();
            } else {
                throw new UnknownError(e.getMessage());
            }
        }
    }

    // Registers the user, maps server error codes to exceptions and then logs in
    public Pair<Status, Data> SignupWithEmail(final String email, String password, boolean tos, final String razerId, String firstName, String middleName, final String nickName, String ssoActive, String appName) throws InvalidEmailException, RazerITakenException, InvalidRazerIdCharsException, InvalidRazerIdLengthException, InvalidNicknameLength {
        String userUuid;

        // Rejected locally before any network call, with a Status instead of an exception.
        if (razerId != null  && razerId.contains("&")){
            return new Pair<Status, Data>(new Status(Code.INVALID_RAZERID_CHARS, "Invalid chars"), null);

        }
        try {
            userUuid = sdk.Register(email, password, tos, razerId, firstName, middleName, nickName, ssoActive, appName);
        }catch (AuthenticationException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            // Only the first error code is examined. Codes 4013, 4126, 4127 and 4037 become
            // specific exceptions, with 4127 split by whether the message mentions the length
            // bound; an empty list or any other code falls through to a CREATION status carrying
            // the server message. Unlike v2RegisterUser, code 4110 is not mapped here.
            if (!e.GetErrors().isEmpty()) {
                if (e.GetErrors().get(0) == 4013){
                    throw new InvalidEmailException();
                }
                else if (e.GetErrors().get(0) == 4126){
                    throw new RazerITakenException();
                }
                else if (e.GetErrors().get(0) == 4127){
                    if (e.getMessage() != null && e.getMessage().contains("between 5")){
                        throw new InvalidRazerIdLengthException(e.getMessage());
                    }else {
                        throw new InvalidRazerIdCharsException(e.getMessage());
                    }
                }
                else if (e.GetErrors().get(0) == 4037){
                    throw new InvalidNicknameLength();
                }
            }
            return new Pair<Status, Data>(new Status(Code.CREATION, e.getMessage()), null);
        }
        catch (IOException e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return new Pair<Status, Data>(new Status(Code.NO_NETWORK, ""), null);
        }

        // An empty or null uuid from registration means no user was created, reported as CREATION
        // with a null message.
        if (TextUtils.isEmpty(userUuid))
            return new Pair<Status, Data>(new Status(Code.CREATION, null), null);
        else {
            // A successful registration is followed at once by an email login with no uuid,
            // session token or info, so the caller gets the same Pair shape as LoginWithEmail.
            try {
                return LoginWithEmail(email, password, null, null, null);
            } catch (LoginIDNotVerifiedException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                return new Pair<Status, Data>(new Status(Code.UNKNOWN, null), null);
            } catch (Requires2FaException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                // The 2FA exception is wrapped as the Data half of the Pair so the caller can
                // continue the second factor even though the code is UNKNOWN.
                RequireTFA iRequire2FA = new RequireTFA(e);
                return new Pair<Status, Data>(new Status(Code.UNKNOWN, ""),iRequire2FA);
            } catch (IOException e){
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                return new Pair<Status, Data>(new Status(Code.NO_NETWORK, ""), null);
            }
            catch (Exception e) {
                // Any other failure, including ServerErrorException and RequiresTOSException from
                // the login, becomes UNKNOWN with a null message and is not logged.
                return new Pair<Status, Data>(new Status(Code.UNKNOWN, null), null);
            }
        }
    }

    /**
     * Checks whether the installed authenticator is signed like this app.
     * @return true if there is no authenticator or the signatures match
     */
    public boolean canAccessAccount() {
        String authenticatorPackage = getAuthenticatorPackageName();
        if (authenticatorPackage == null)
            return true;
        // Access is granted only when this app and the authenticator package carry matching
        // signing certificates as judged by PackageManager.
        return context.getPackageManager().
                checkSignatures(context.getPackageName(), authenticatorPackage) == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Tolerates a null SDK; internalLogout calls this variant inside its own try block.
     */
    public void clearCachedData() {
        if (sdk != null)
            sdk.ClearSavedCredentials();
    }

    /**
     * Same SDK call as clearCachedData but without the null check on the SDK.
     */
    public void clearSavedCredential(){
        sdk.ClearSavedCredentials();
    }

    /**
     * Removes this device, identified by its ANDROID_ID, from the user's trusted devices. It first
     * logs in again to get a fresh session token, and does nothing when the uuid, session token or
     * OAuth token is missing. Every failure is only logged, and the account itself is left in
     * place.
     */
    public void deauthorizeDeviceAndAccount(Account account){
        String deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        final String uuid = accountManager.getUserData(account, "com.tallavik.account.uuid");
        final String sessionToken = accountManager.getUserData(account, "com.tallavik.account.session_token");
        final Token linkOauth = getOAuthToken(account);
        if (uuid != null && sessionToken != null && linkOauth != null) {

            final RazerUser user = new RazerUser(uuid, sessionToken, account.name, account, linkOauth);

            try {

                AuthData authData = loginSsoWithoutRevoke(user, linkOauth, "");
                removeTrustedDevice(user.GetId(), authData.getSessionToken(), deviceId);

            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Validates against the current time, whereas getOAuthToken validates against the stored last
     * login time.
     */
    public Token decryptOauth(String oauthEncrypted){
        return sdk.ValidateAndGetRefreshToken(oauthEncrypted, System.currentTimeMillis());
    }
    public boolean deleteUser(String opt) throws InvalidTokenException, IOException, CopException {
        return sdk.deleteAccount(opt);
    }

    /**
     * Always goes to the server, even inside the 55-minute window, and must not run on the main
     * thread. A network, refresh-token or server failure of the re-login is thrown; any other
     * failure is only logged, the account is left unchanged and the token held before the call
     * (possibly converted) is returned.
     */
    public synchronized String forceAccessTokenRefresh() throws NotLoggedInException, IOException, InvalidRefreshTokenException, ServerErrorException, NetworkOnMainThreadException {
        // The user is read before the thread check, so that read runs even when the call is then
        // rejected.
        IRazerUser iRazerUser =null;
        iRazerUser = getRazerUser();

        //check if we are on UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Yes we are on main thread
            throw new NetworkOnMainThreadException();
        }

        if (!isLoggedIn() || iRazerUser == null) {
            throw new NotLoggedInException();
        }
        Token oauth=iRazerUser.GetOAuthToken();
        AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account account = getOwnAccount();
        String clientIdString = manager.getUserData(account, "com.tallavik.account.oauth.client_id");
        String serviceCode = manager.getUserData(account, "com.tallavik.account.oauth.service_code");
        String scopeString = manager.getUserData(account, "com.tallavik.account.oauth.scope");

        // When the account was stored for a different client id, the token is converted to it
        // first; a failed conversion is only logged and the unconverted token is used for the
        // login.
        if (clientIdString != null && !clientIdString.equalsIgnoreCase(SynapseAuthenticationConfig.APP_CLIENT_ID)) {
            try {
                oauth = sdk.ConvertOAuthCredentials(getRazerUser(), oauth, clientIdString, serviceCode, scopeString);
            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
        AuthData iAuthData = null;
        try {

            // The JWT from the certificate login model is passed along with the stored user and
            // token.
            iAuthData = loginSsoWithoutRevoke(iRazerUser, oauth, CertAuthenticationModel.getInstance().getLoggedInJWTToken());
        } catch (IOException | InvalidRefreshTokenException | ServerErrorException e) {
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));

        }
        if (iAuthData != null) {

            // Writes the new login data onto the active account, then reads the user back so the
            // returned token is exactly what is now stored. Both static cache fields are updated
            // from that stored value.
            AuthUtils.setAccountData(getOwnAccount(), mAccountManager,null,  iAuthData, null, null,false);


            iRazerUser = getRazerUser();

            if (iRazerUser == null) {
                throw new NotLoggedInException();
            }
            oauth=iRazerUser.GetOAuthToken();
            lastAcessToken = oauth.accessToken;
            lastTokenRefreshTime = System.currentTimeMillis();
        }
        return oauth.accessToken;
    }

    public SharedPreferences getAccountSharedPrefs(){
        // Private preferences file with a fixed name; this class only returns it and never reads
        // or writes it itself.
        return context.getSharedPreferences("com.tallavik.cux.sharedprefs" , Context.MODE_PRIVATE);
    }

    /**
     * Asks the SDK for a session cookie for the given token and URL and installs it in the WebView
     * CookieManager. The response JSON must contain a nested object under the same key later used
     * as the cookie name. The method returns the cookie string, or null when the JSON cannot be
     * parsed; SDK errors propagate. It is synchronized on this instance.
     */
    public synchronized String getAndsetUserBrowerCookies(String token, String cookieURL) throws UsageException, WSException, IOException, Requires2FaException, InvalidAccessTokenException, UnauthorizedException {

        Log.e("cookie", "cookie refresh");



        CookieManager cookieManager = CookieManager.getInstance();

        String data=sdk.getUserSessionCookie(token, SynapseAuthenticationConfig.APP_CLIENT_ID,cookieURL);

        try {

            JSONObject cookieJSON = new JSONObject(data);


            HashMap<String, String> map = new HashMap<>();

            JSONObject rzruJsonObject = cookieJSON.getJSONObject("_rzru");
            Iterator<String> jsonIter = rzruJsonObject.keys();

            while (jsonIter.hasNext()) {
                String key = jsonIter.next();
                String value = rzruJsonObject.getString(key);

                // The "value" entry is stored under the cookie name so the builder below can look
                // it up; the other keys are kept as they are.
                if (key.equalsIgnoreCase("value")){
                    key = "_rzru";
                }

                map.put(key, value);
            }



            StringBuffer sbCookie = new StringBuffer();

            // Attributes missing from the response come out of the map as null and are written as
            // the text "null".
            sbCookie.append("_rzru=" + map.get("_rzru") + ";\n");

            sbCookie.append("expires=" + map.get("expires") + ";\n");

            sbCookie.append("maxage=" + map.get("maxage") + ";\n ");

            sbCookie.append("domain=" + map.get("domain") + ";\n");

            sbCookie.append("path=" + map.get("path") + ";\n");

            sbCookie.append("SameSite=Lax; ");


            cookieManager.setAcceptCookie(true);

            // The host is taken from the OAuth request URL, with one fixed host swapped for
            // another before parsing.
            String sUrl = OAuthRequest.URL;
            if (sUrl.equalsIgnoreCase("https://oauth2.razersynapse.com")){
                sUrl = "https://oauth2.tallavik.com";
            }
            String domainName = Uri.parse(sUrl).getHost();
            Log.e("razerAPI", "cookie injecting:"+domainName);
            cookieManager.setCookie(domainName, sbCookie.toString());

            // When the resolved host equals one particular value, the same cookie is also written
            // to a second fixed host; flush then persists both writes.
            if (domainName.equals("oauth2.razer.com")){

                cookieManager.setCookie("oauth2.tallavik.com", sbCookie.toString());
            }

            cookieManager.flush();

            return sbCookie.toString();
        }catch (JSONException ex){
            Log.e(LOG_TAG, Log.getStackTraceString(ex));
        }


        return null;

    }

    /**
     * Returns the stored access token without any expiry check or refresh, or null when there is
     * no logged-in user or no token.
     */
    public String getAuthToken() {
        String accessToken = null;
        IRazerUser iRazerUser = getRazerUser();
        if (iRazerUser != null) {
            Token oauth = iRazerUser.GetOAuthToken();
            if (oauth != null) {
                accessToken = oauth.accessToken;
            }
        }
        return accessToken;
    }

    /**
     * Reads only the stored profile XML and makes no network call; returns null when no account of
     * this type exists or no XML has been stored.
     */
    public UserDataV7 getCachedUserData() {
        if (!hasAccount())
            return null;
        Account account = getOwnAccount();
        String xml = mAccountManager.getUserData(account, "com.tallavik.account.user_data_xml");
        if (xml == null)
            return null;
        else
            return getUserDataV7FromString(xml);
    }

    /**
     * Placeholder token built from the current time
     * @return JWT access token
     */
    public String getJwtAccessToken() {
        return "THIS_WILL_BE_THE_TOKEN:"+System.currentTimeMillis();
    }

    /**
     * Falls back to the active account when none is given. Both the encrypted credential and the
     * last login time must be stored and the credential non-empty; the SDK then validates it
     * against that time. The time is parsed with Long.parseLong, so a non-numeric value throws
     * NumberFormatException. Returns null in every other case.
     */
    public Token getOAuthToken(Account account) {
        if (account == null) {
            account = getOwnAccount();
        }
        if (account != null) {
            AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            String credential = manager.getUserData(account, "com.tallavik.account.oauth.credentials");
            String lastTimeString = manager.getUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME");
            if (lastTimeString != null && credential != null) {
                long lastTime = Long.parseLong(lastTimeString);
                if (!TextUtils.isEmpty(credential))
                    return sdk.ValidateAndGetRefreshToken(credential, lastTime);
            }
        }
        return null;
    }

    /**
     * Chooses the first account of this type whose active flag is "true". If none is flagged and
     * exactly one account exists with no flag at all, that account is adopted. For example, two
     * unflagged accounts give null, and a single account flagged "false" also gives null. The
     * chosen account is re-marked active on every call, so this getter also writes.
     */
    public Account getOwnAccount() {
        AccountManager manager = mAccountManager;
        Account[] accounts = manager.getAccountsByType(CommonConstants.getAccountType(context));

        if (accounts.length > 0) {
            Account activeAcct = null;
            for (Account acct : accounts) {
                String activeStr = manager.getUserData(acct , "com.tallavik.account.sso.active");
                boolean isActive = false;
                if (activeStr != null)
                    isActive = Boolean.parseBoolean(activeStr);
                if (isActive) {
                    activeAcct = acct;
                    break;
                }
            }
            if (activeAcct == null && accounts.length == 1) {
                Account acct = accounts[0];
                String activeStr = manager.getUserData(acct , "com.tallavik.account.sso.active");
                if (activeStr == null)
                    activeAcct = acct;
            }

            if (activeAcct != null) {
                // Re-marking here means an adopted unflagged account carries an explicit active
                // flag from the first lookup on.
                AuthUtils.setAccountIsActive(manager, activeAcct, true, null);
                return activeAcct;
            }
        }
        return null;
    }

    public String getPermittedApps() {
        AccountManager manager = mAccountManager;
        Account account = getOwnAccount();
        if (account != null) {
            // Raw comma-separated list as written by setAccountIsPermittedToUseApp, or null.
            return manager.getUserData(account, "com.tallavik.account.allowed_apps");
        }

        return null;
    }

    public String getRazerId() {
        Account account = getOwnAccount();
        if (account != null) {
            return mAccountManager.getUserData(account, "com.tallavik.account.sso.id");
        }
        return null;
    }

    /**
     * Builds a user only when there is an active account, isLoggedIn passes, and uuid, session
     * token and a validated OAuth token are all stored; otherwise returns null.
     * IllegalArgumentException from AccountManager is logged and also yields null.
     */
    public IRazerUser getRazerUser() {
        try {
            AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            Account account = getOwnAccount();

            if (account != null && isLoggedIn()) {
                final String uuid = manager.getUserData(account, "com.tallavik.account.uuid");
                final String sessionToken = manager.getUserData(account, "com.tallavik.account.session_token");
                final Token linkOauth = getOAuthToken(account);
                if (uuid != null && sessionToken != null && linkOauth != null) {
                    return new RazerUser(uuid, sessionToken, account.name, account, linkOauth);
                }
            }
        }
        catch (IllegalArgumentException e){

            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Grab the RazerRemoteConfiguration
     * @return the fetched configuration, or the last saved one with the exception if fetching failed
     */
    public RazerRemoteConfiguration.Result getRemoteConfig() {
        try {
            String jsonConfig = sdk.getRemoteConfiguration();
            // Each successful fetch overwrites the saved copy asynchronously with apply, so a
            // later failure can fall back to it.
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().
                    putString("lastRemoteConfigkey", jsonConfig).apply();
            return new RazerRemoteConfiguration.Result(jsonConfig);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            // Before any successful fetch the saved value is null, so the fallback Result is built
            // from null and carries the exception.
            String last = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("lastRemoteConfigkey", null);
            RazerRemoteConfiguration.Result result = new RazerRemoteConfiguration.Result(last);
            result.mException = e;
            return result;
        }
    }

    public String getThirdPartyClientInfo(String clientId, String[] scope, String nonce, String codeVerifier, String providerName) throws IOException {
        // Passes straight through to the SDK; unlike getThirdPartyTokens it needs no logged-in
        // user.
        return sdk.getThirdPartyClientInfo(clientId, scope, nonce, codeVerifier, providerName);
    }

    /**
     * Sends the stored refresh token, not the access token, to obtain third-party tokens; throws
     * NotLoggedInException when no user can be built.
     */
    public String getThirdPartyTokens(String nonce, String[] scopes, String providerName) throws IOException, NotLoggedInException{
        IRazerUser iRazerUser = getRazerUser();
        if (iRazerUser == null) {
            throw new NotLoggedInException();
        }
        Token oauth=iRazerUser.GetOAuthToken();
        return sdk.getThirdPartyTokens(oauth.refreshToken,  nonce, scopes, providerName);
    }

    public Token getTokenFromEncryptedString(String oAuthEncrypted) {
        // Decrypts without any time validation, unlike decryptOauth and getOAuthToken.
        return sdk.decryptOauthString(oAuthEncrypted);
    }

    /**
     * Like getCachedUserData but accepts an explicit account and skips the hasAccount check; a
     * missing XML value gives null through getUserDataV7FromString.
     */
    public UserDataV7 getUserDataCached(Account account) {
        if (account == null) {
            account = getOwnAccount();
        }
        if (account != null) {
            String xml = mAccountManager.getUserData(account , "com.tallavik.account.user_data_xml");
            return getUserDataV7FromString(xml);
        }
        return null;
    }

    /**
     * Fetches the profile from the server and, when an active account exists and the returned UUID
     * equals the requested one, caches the XML with a fresh timestamp and clears the dirty flag.
     * The timestamp and flag drive the 30-second reuse in getUserDataV7(). A profile for another
     * UUID is returned without being stored, and the avatar URL is stored only when non-empty.
     */
    public UserDataV7 getUserDataV7(String uuid, String accessToken) throws NotLoggedInException,
            InvalidTokenException, CopException, IOException {
        UserDataV7 data = null;
        if (sdk != null) {
            data = sdk.GetUserDataV7(uuid, accessToken);
            if (data != null) {
                // store the xml in our data
                Account account = getOwnAccount();
                if (account != null) {
                    if (!data.getUUID().equals(uuid)) {
                        return data;
                    }

                    if (!TextUtils.isEmpty(data.GetAvatarUrl()))
                        mAccountManager.setUserData(account, "com.tallavik.account.user_data_avatar_url", data.GetAvatarUrl());

                    mAccountManager.setUserData(account, "com.tallavik.account.user_data_xml", data.GetRawUserData());
                    mAccountManager.setUserData(account, "com.tallavik.account.user_data_xml.last_update",
                            Long.toString(System.currentTimeMillis()));
                    mAccountManager.setUserData(account, "com.tallavik.account.user_data_xml.dirty", Boolean.toString(false));
                }
            }
        }
        return data;
    }

    public UserDataV7 getUserDataV7ForAccount(Account account) throws NotLoggedInException, InvalidTokenException, CopException, IOException {
        // The stored session token is passed as the accessToken argument of getUserDataV7.
        if (account == null)
            return null;
        return getUserDataV7(mAccountManager.getUserData(account, "com.tallavik.account.uuid"),
                mAccountManager.getUserData(account, "com.tallavik.account.session_token"));
    }

    /**
     * Converts an XML String to UserDataV7
     * @param strUserData XML String
     * @return UserData
     */
    public UserDataV7 getUserDataV7FromString(String strUserData) {
        // Parsing is left to the SDK; a null SDK or null input gives null.
        if (sdk != null && strUserData != null){
            return sdk.GetUserDataV7FromString(strUserData);
        }
        return null;
    }

    public boolean hasAccount() {
        // Counts every account of this type regardless of its active flag, so this can be true
        // while getOwnAccount returns null.
        return mAccountManager.getAccountsByType(CommonConstants.getAccountType(context)).length > 0;
    }

    /**
     * Any exception from the legacy lookup is logged and turns into a null result, as does a null
     * SDK.
     */
    public AuthData importAccountFromSynapseSdk() throws IOException {
        if (sdk != null) {
            AuthData accountData = null;
            try {

                accountData = sdk.RetrieveLegacyAccountData();

            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
            return accountData;
        }
        return null;
    }

    /**
     * Runs the logout steps in order: clear the marketing cache, reset the static token cache,
     * wipe cookies, remove all accounts or only deactivate them depending on the multiple-account
     * flag, then clear SDK credentials. The default cookie is set last so the earlier wipe does
     * not remove it. The middle steps each sit in their own try block so one failure does not skip
     * the rest.
     */
    public void internalLogout() {
        context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE)
                .edit().clear().commit();
        lastAcessToken = null;
        lastTokenRefreshTime = 0;
        try{
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
        }catch (Exception ex){
            Log.e(LOG_TAG, Log.getStackTraceString(ex));
        }

        try{
            ConfigurationHelper configurationHelper = ConfigurationHelper.getInstance(context);
            if (!configurationHelper.getBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT")) {
                removeAllAccounts();
            } else {
                setAllAccountsToInactive();
            }
        }catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }

        try{
            clearCachedData();
        }catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }

        setDefaultCookies();
    }

    /**
     * Falls back to the active account. The check is a substring test on the whole comma-separated
     * list rather than a split on commas, and it returns false when the list is missing or empty.
     */
    public boolean isAccountPermittedToUseApp(Account account) {
        if (account == null)
            account = getOwnAccount();
        if (account != null) {

            String appsCSV = mAccountManager.getUserData(account, "com.tallavik.account.allowed_apps");
            if (appsCSV != null  && !appsCSV.isEmpty()) {
                if (appsCSV.contains(context.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Requires the SSO credentials marker, an encrypted credential and a last login time, and lets
     * the SDK decide whether the refresh token is still valid for that time. Because it calls
     * getOwnAccount, it can also mark an account active.
     */
    public synchronized boolean isLoggedIn() {
        Account account = getOwnAccount();
        if (account != null) {
            String userData = mAccountManager.getUserData(account, "com.tallavik.cux.base.SSO_CREDENTIALS");
            if (userData != null) {
                String xml = mAccountManager.getUserData(account, "com.tallavik.account.oauth.credentials");
                if (xml == null) {
                    // fall back to the credentials stored as the account password
                    xml = mAccountManager.getPassword(account);
                }
                String lastTimeString = mAccountManager.getUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME");
                if (xml != null && lastTimeString != null) {
                    long lastTime = Long.parseLong(lastTimeString);
                    // A null SDK counts as logged out; a non-numeric stored time throws
                    // NumberFormatException.
                    return sdk != null && sdk.IsValidRefreshToken(xml, lastTime);
                }
            }
        }

        return false;
    }

    /**
     * True only when both a client id and a service code are stored and both differ from this
     * app's values. forceAccessTokenRefresh instead converts whenever only the client id differs.
     * The service code must parse as an int.
     */
    public boolean isOAuthConversionNeeded() {
        Account account = getOwnAccount();
        if (account != null) {
            String clientIdString = mAccountManager.getUserData(account, "com.tallavik.account.oauth.client_id");
            String serviceCode = mAccountManager.getUserData(account, "com.tallavik.account.oauth.service_code");
            if (clientIdString != null && serviceCode != null
                    && !clientIdString.equals(SynapseAuthenticationConfig.APP_CLIENT_ID)
                    && !(Integer.parseInt(serviceCode) == SynapseAuthenticationConfig.APP_SERVICE_CODE))
                return true;
            else
                return false;
        }
        return false;
    }

    public boolean isStaging() {
        // Same value as usingTestServers.
        return staging;
    }

    public SSILoginResponse linkAccount(String provider, String idToken, String accessToken, String email, String razerId) throws WSException, CopException, UnauthorizedException, IOException {
        // Delegates to the SDK; its exceptions reach the caller unchanged.
        return sdk.linkAccount(provider, idToken, accessToken, email, razerId);
    }

    public SSILoginResponse loginWithThirdParty(String id,String accessToken, String idToken, String pname, HashMap<String, String> customParam) throws Requires2FaException, GeneralSecurityException, RequiresTOSException, InvalidAccessTokenException, IOException, SSIConflictException, UnableToExtactEmail {
        // Delegates to the SDK; 2FA, TOS and conflict outcomes arrive as exceptions rather than in
        // the response.
        return sdk.loginWithThirdParty(id, accessToken, idToken, pname, customParam);
    }

    public SSILoginResponse loginWithThirdPartyResume(String sid, String otp, String token) throws Requires2FaException, RequiresTOSException, InvalidAccessTokenException, IOException, SSIConflictException, UnableToExtactEmail, GeneralSecurityException {
        // Resumes a third-party login with the session id, one-time code and token; the SDK's
        // exceptions reach the caller.
        return sdk.loginWithThirdPartyResume(sid, otp, token);
    }

    public synchronized String refreshAndGetAccessToken() throws NotLoggedInException, IOException, InvalidRefreshTokenException, ServerErrorException, NetworkOnMainThreadException {
        //check if we are on UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Yes we are on main thread
            throw new NetworkOnMainThreadException();
        }
        // When only a certificate login exists, tokens are generated from its JWT and saved before
        // the login check below. The 300 ms sleep holds the monitor, and any failure here is
        // printed and ends in NotLoggedInException.
        if (!isLoggedIn() && CertAuthenticationModel.getInstance().isCertLoggedIn()){
            try{
                String sJwtToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                UserDataV7 userDataV7 = UserProfileProcessor.getInstance().jwtGetUserDataV7(CertAuthenticationModel.getInstance().getLoggedInUUid(), sJwtToken);
                CertAuthenticationModel.getInstance().generateAndSaveTokensFromJwt(sJwtToken, userDataV7, getPermittedApps());
                System.out.println("");

                // Wait a bit while for screen to update with account
                Thread.sleep(300);
            }catch (Exception e){
                e.printStackTrace();
            }catch (Error e){
                e.printStackTrace();
            }
        }
        if (!isLoggedIn()) {
            throw new NotLoggedInException();
        }

        // The cache window is 55 * 60 * 1000 = 3,300,000 ms. For example, after a refresh at time
        // T, a call at T+54 min returns the cached token and a call at T+56 min goes to the
        // server.
        if ((System.currentTimeMillis() - lastTokenRefreshTime) < (55 * 60 * 1000) && !TextUtils.isEmpty(lastAcessToken)) {
            return lastAcessToken;
        } else {
            return forceAccessTokenRefresh();
        }
    }

    /**
     * Returns the SSO session token (GetToken) rather than the access token. A refresh happens
     * when none has happened yet or the last one is older than 22 * 60 * 60 * 1000 = 79,200,000
     * ms, and it also updates the shared access-token cache.
     */
    public synchronized String refreshAndGetCopSessionToken() throws NotLoggedInException, IOException, InvalidRefreshTokenException, ServerErrorException, NetworkOnMainThreadException {
        //check if we are on UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Yes we are on main thread
            throw new NetworkOnMainThreadException();
        }
        if (!isLoggedIn()) {
            throw new NotLoggedInException();
        }
        IRazerUser iRazerUser = getRazerUser();
        if (iRazerUser == null) {
            throw new NotLoggedInException();
        }
        long timeNow = System.currentTimeMillis();

        // 22 hours
        if (lastTokenRefreshTime == 0 || (timeNow - lastTokenRefreshTime) > 22 * 60 * 60 * 1000)
        {
            forceAccessTokenRefresh();
            iRazerUser = getRazerUser();
            if (iRazerUser == null) {
                throw new NotLoggedInException();
            }
            Token oauth=iRazerUser.GetOAuthToken();
            Log.e("razerAPI","tokens refreshed");
            lastTokenRefreshTime = System.currentTimeMillis();
            lastAcessToken = oauth.accessToken;
            // The user is read again after the refresh so the session token returned is the newly
            // stored one.
            return iRazerUser.GetToken();
        } else {
            return iRazerUser.GetToken();
        }
    }

    public boolean refreshUserLoginToken () throws LoginIDNotVerifiedException {
        // Delegates to the SDK auto-login, whose not-verified exception reaches the caller.
        return sdk.TryAutoLogin();
    }

    /**
     * Does nothing except show a throttled toast when the authenticator is signed differently.
     * Otherwise it removes every account of this type, then every non-anonymous account of the
     * certificate type, then any account on the device whose name contains either of two fixed
     * spellings. On API 22 and above removal is immediate; older versions use the asynchronous
     * removeAccount with no callback.
     */
    public void removeAllAccounts() {
        if (!canAccessAccount()){
            try{
                showAuthenticatorErrorToast();
            }catch (Exception e){
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
            return;
        }
        AccountManager am = mAccountManager;
        Account[] accounts = am.getAccountsByType(CommonConstants.getAccountType(context));
        for(Account account : accounts) {
            if (Build.VERSION.SDK_INT >= 22){
                mAccountManager.removeAccountExplicitly(account);
            } else {
                mAccountManager.removeAccount(account, null, null);
            }
        }


        try {
            // Kept in its own try block so a failure with certificate accounts still lets the
            // name-based sweep run.
            accounts = am.getAccountsByType(CommonConstants.getAccountTypeCert(context));
            for (Account account : accounts) {
                if (!CertAuthenticationModel.isAnonAccount(mAccountManager, account)) {
                    if (Build.VERSION.SDK_INT >= 22) {
                        mAccountManager.removeAccountExplicitly(account);
                    } else {
                        mAccountManager.removeAccount(account, null, null);
                    }
                }
            }
        } catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }


        try {
            accounts = am.getAccounts();
            for (Account account : accounts) {
                if (account.name.contains("Razer") || account.name.contains("razer")) {

                    try {
                        if (Build.VERSION.SDK_INT >= 22){
                            mAccountManager.removeAccountExplicitly(account);
                        } else {
                            mAccountManager.removeAccount(account, null, null);
                        }

                    } catch (Exception e){
                        Log.e(LOG_TAG, Log.getStackTraceString(e));
                    }



                }
            }
        } catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    public boolean removeTrustedDevice(String uuid, String sessionToken, String deviceID) throws IOException {
        // Used by deauthorizeDeviceAndAccount with a freshly obtained session token.
        return sdk.removeTrustedDevice(uuid, sessionToken, deviceID);
    }



    public String resend2FA(String user, String pToken) throws Exception{
        // Any exception from the SDK reaches the caller, as the broad throws clause allows.
        String data = sdk.resend2FA(user, pToken);
        return data;
    }

    public boolean sendRecoveryEmail(String optText) throws Exception{
        // Delegates to the SDK; its result and exceptions reach the caller unchanged.
        return sdk.sendRecoveryEmail(optText);
    }

    /**
     * Appends this package with a ", " separator and does not check for duplicates, so calling it
     * twice lists the package twice. That does not matter to the substring test in
     * isAccountPermittedToUseApp.
     */
    public void setAccountIsPermittedToUseApp(Account account) {
        if (account == null) {
            account = getOwnAccount();
        }
        if (account != null) {
            AccountManager accountManager = mAccountManager;
            String appsCSV = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
            if (appsCSV == null || appsCSV.isEmpty())
                appsCSV = context.getPackageName();
            else
                appsCSV += ", " + context.getPackageName();
            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", appsCSV);
        }
    }

    /**
     * Logs the user out of the token cache without deleting accounts. It clears the static cache
     * and marketing preferences, marks every account of this type and every non-anonymous
     * certificate account inactive with this package name, wipes cookies and returns true in every
     * case that does not throw.
     */
    public boolean setAllAccountsToInactive() {

        lastAcessToken = null;
        lastTokenRefreshTime = 0;
        AccountManager accountManager = mAccountManager;
        Account[] accounts = accountManager.getAccountsByType(CommonConstants.getAccountType(context));

        context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE)
                .edit().clear().commit();

        String packageName = context.getPackageName();

        for(Account acct : accounts) {
            AuthUtils.setAccountIsActive(accountManager, acct, false, packageName);
        }

        try{

            accounts = accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(context));
            if (accounts.length > 0) {
                for (Account account : accounts) {
                    if (!CertAuthenticationModel.isAnonAccount(mAccountManager, account)) {
                        AuthUtils.setAccountIsActive(accountManager, account, false, packageName);
                    }
                }
            }
        }catch (Exception ex){
            Log.e(LOG_TAG, Log.getStackTraceString(ex));
        }





        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();

        return true;
    }

    public void setUserProfile(final UserDataV7 userData) {
        // Uploads the profile on the shared thread pool and returns at once. It uploads only when
        // logged in and the data is non-null, and the listed failures are only logged, so the
        // caller never learns the outcome.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (sdk != null && isLoggedIn() && userData != null) {

                        sdk.PutUserDataV7(getRazerUser(),null,null,userData);
                    }
                } catch (NotLoggedInException | CopException | InvalidTokenException | IOException e) {
                    Log.e(LOG_TAG, Log.getStackTraceString(e));
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a toast for Authenticator Error, throttled to only once for 5 seconds.
     */
    public void showAuthenticatorErrorToast() throws Exception {
        long time = System.currentTimeMillis();
        // throttle the toast distance...
        if (lastToastTime + 5000 < time) {
            Toast.makeText(context,
                    String.format("Unable to access Razer account - incompatible with %1$s", getAuthenticatorLabel()),
                    Toast.LENGTH_LONG).show();
            lastToastTime = time;
        }
    }

    public String submitCustomerSupportFeedback(CustomerSupport.Category category, String firstName,String razerId,String email,String country,boolean tips,String sumbitLevel) throws IOException {
        // The two null arguments are passed in fixed positions to the SDK call.
        return  sdk.submitCustomerSupportFeedback(category,firstName,razerId,email,country,tips,null,null,sumbitLevel);
    }

    public Long submitFeedback(Feedback.Category category, String comments, String version, boolean isTest) throws IOException{
        // Returns the SDK's Long result for the submitted feedback unchanged.
        return  sdk.SubmitFeedback(category,comments,version, isTest);
    }

    public boolean usingTestServers() {
        return staging;
    }

    /**
     * Registers a new user and maps server error codes to specific exceptions
     * @return result of the registration call
     */
    public String v2RegisterUser(String email, String password, boolean tos, String razerId,
                               String firstName, String middleName, String lastName,
                               String ssoActive, String appName)
            throws IOException, InvalidEmailException, RazerITakenException,
            InvalidRazerIdCharsException, AuthenticationException,
            InvalidRazerIdLengthException, InvalidNicknameLength, EmailTakenException {
        // Returns the SDK's registration result unchanged; SignupWithEmail treats the same call's
        // empty result as a failed creation.
        try {
            return sdk.Register(email, password, tos, razerId, firstName, middleName, lastName,
                    ssoActive, appName);
            
        }catch (UnknownHostException ex){
            Log.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new IOException();
        }catch (SocketTimeoutException ex){
            Log.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new IOException();
        }catch (AuthenticationException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            // An empty error list or an unmatched first code rethrows the original exception.
            // Unlike SignupWithEmail, code 4110 is mapped to EmailTakenException here.
            if (e.GetErrors().isEmpty()) throw e;
            if (e.GetErrors().get(0) == 4013) {
                throw new InvalidEmailException();
            }
            else if (e.GetErrors().get(0) == 4110){
                throw new EmailTakenException();
            }
            else if (e.GetErrors().get(0) == 4126){
                throw new RazerITakenException();
            }
            else if (e.GetErrors().get(0) == 4127){
                if (e.getMessage() != null && e.getMessage().contains("between 5")){
                    throw new InvalidRazerIdLengthException(e.getMessage());
                }else {
                    throw new InvalidRazerIdCharsException(e.getMessage());
                }
            }
            else if (e.GetErrors().get(0) == 4037){
                throw new InvalidNicknameLength();
            }
            throw e;
        }

    }

    /**
     * Reuses the cached profile for 30,000 ms after the last fetch. A dirty flag or missing
     * timestamp forces a fetch, and Boolean.valueOf treats a missing flag as false. For example, a
     * fetch 20 s ago reparses the stored XML, while 31 s ago triggers getUserDataV7ForAccount. A
     * failed fetch is logged and returns null, and no active account also gives null.
     */
    public UserDataV7 getUserDataV7() {
        Account account = getOwnAccount();
        if (account != null) {
            UserDataV7 data = null;
            String lastUpdatedString = mAccountManager.getUserData(account, "com.tallavik.account.user_data_xml.last_update");
            String dirtyString = mAccountManager.getUserData(account, "com.tallavik.account.user_data_xml.dirty");
            boolean dirty = Boolean.valueOf(dirtyString);
            boolean refresh = true;
            try {
                if (!dirty && lastUpdatedString != null) {
                    long lastUpdated = Long.parseLong(lastUpdatedString);
                    long time = System.currentTimeMillis();

                    // last update was too long ago... let's do this again...
                    if (time - lastUpdated > 30000) {
                        Log.i(LOG_TAG, "UserData update triggered - expired");
                        refresh = true;
                    } else {
                        refresh = false;
                        data = getUserDataV7FromString(
                                mAccountManager.getUserData(account ,"com.tallavik.account.user_data_xml"));
                    }
                } else {
                    Log.i(LOG_TAG, "UserData update triggered - " +
                            (dirty ? "marked dirty" : "no last updated time found"));
                    refresh = true;
                }
                if (refresh)
                    data = getUserDataV7ForAccount(account);
            } catch (NotLoggedInException | InvalidTokenException | CopException | IOException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
            return data;
        }
        return null;
    }

    public String getAndsetUserBrowerCookies(AuthData iRCredential, String cookieURL) throws UsageException,WSException, IOException, Requires2FaException, InvalidAccessTokenException, UnauthorizedException {

        // Decrypts the credentials in the login result without any time check and then reuses the
        // token-based overload with its access token.
        Token oAuthToken = sdk.decryptOauthString(iRCredential.getOAuthCredentials());
        return getAndsetUserBrowerCookies(oAuthToken.accessToken, cookieURL);
    }
}
