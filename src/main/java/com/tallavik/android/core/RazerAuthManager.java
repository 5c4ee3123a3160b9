/*
 * Keeps an app's account sign-in state: it sends login, token, two-factor, registration,
 * verification and account-link requests through request objects, and keeps the results as
 * encrypted strings in shared preferences. The stored state is an OAuth token under
 * OAUTH_CREDENTIALS and a raw session login response under KEY_SSO_CREDENTIALS, with their save
 * times in KEY_LAST_OAUTH_LOGIN and KEY_LAST_LOGIN. The user id is kept under UUID, and an
 * optional saved username, password and login type sit in the "SynapseSDK" preferences file. A
 * password login yields a server id and session token, which are saved as the SSO record and then
 * exchanged through TokenRequest for an OAuth token. Later logins use the stored access token to
 * open a new session, falling back to the refresh token or to the SSO session when the access
 * token is rejected. Freshness is measured against a one-day window held in fields, and reading a
 * stale OAuth token wipes all three stored groups.
 */
package com.tallavik.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.AccountMergeRequest;
import com.tallavik.android.core.cop.ChangePasswordRequest;
import com.tallavik.android.core.cop.CopResponse;
import com.tallavik.android.core.cop.GetBrowerCookieRequest;
import com.tallavik.android.core.cop.IdapThirdParty;
import com.tallavik.android.core.cop.LoginRequest;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.LogoutRequest;
import com.tallavik.android.core.cop.PasswordResetRequest;
import com.tallavik.android.core.cop.RegisterRequest;
import com.tallavik.android.core.cop.RequestVerificationRequest;
import com.tallavik.android.core.cop.RevokeTokenRequest;
import com.tallavik.android.core.cop.SSILinkRequest;
import com.tallavik.android.core.cop.SSILoginRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.SendVerificationRequest;
import com.tallavik.android.core.cop.SessionTokenRequest;
import com.tallavik.android.core.cop.TFAAuthenticate;
import com.tallavik.android.core.cop.TFAAvailableMethodsRequest;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.cop.TokenRefreshRequest;
import com.tallavik.android.core.cop.TokenRequest;
import com.tallavik.android.core.cop.TokenResponse;
import com.tallavik.android.core.cop.UpdateLoginRequest;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Internal API for the account services: login, logout, registration, two-factor authentication, token handling and account links
class RazerAuthManager
{
    /**
     * Holds the one instance built lazily by getInstance; the private constructor keeps other
     * classes from creating more.
     */
    private static RazerAuthManager instance;

//    Retrieve token, based on a valid login session (OAuth & SSO session)
    private Token getTokenFromSession(IRazerUser user, Token token, String clientId) throws InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, InvalidRefreshTokenException, IOException
    {
        // Opens a session with the given access token and the SDK's API version; the session's
        // server id and session token are then exchanged for an OAuth token by
        // tokenFromLoginResponse.
        LoginResponse sessionLoginResponse = requestSessionLogin(user, token,
                SynapseSDK.GetInstance().getApiVersion(), clientId);
        if (sessionLoginResponse != null)
            return tokenFromLoginResponse(sessionLoginResponse);

        return null;
    }

//    Logs in with stored OAuth token & SSO credentials
    private boolean tryAutoLogin(int apiVersion) throws LoginIDNotVerifiedException, IOException
    {
        // getStoredOAuthToken gives null both when nothing is stored and when the stored token is
        // stale, and isOAuthTokenFresh(null) is false, so either case lands in the wipe below.
        Token oAuthToken = getStoredOAuthToken();
        if (!isOAuthTokenFresh(oAuthToken)) {
            clearSavedLoginData();
            clearSsoData();
            clearOAuthData();
            return false;
        } else {
            // Recovery runs in three steps, each retried once: the stored session; then a
            // refresh-token refresh; then a new OAuth token from the stored SSO session.
            // IOException and LoginIDNotVerifiedException pass straight out to the caller.
            try {
                return loginWithStoredSession(apiVersion);

            } catch (InvalidAccessTokenException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                try {
                    // refreshStoredOAuthToken returns true or throws, so a failed refresh always
                    // reaches the catch below rather than skipping it.
                    if (refreshStoredOAuthToken()) {
                        return loginAfterRefresh(apiVersion);
                    }
                } catch (InvalidRefreshTokenException e1) {
                    Log.e("Authentication", Log.getStackTraceString(e1));
                    try {
                        // Last resort: exchange the stored SSO server id and session token for a
                        // new OAuth token; this throws InvalidRefreshTokenException when no SSO
                        // record is stored.
                        if (refreshOAuthSession(getStoredUser())) {
                            return loginAfterRefresh(apiVersion);
                        }
                    } catch (InvalidRefreshTokenException | InvalidTokenException e3) {
                        e3.printStackTrace();
                        Log.e("Authentication", Log.getStackTraceString(e3));
                    }
                }
            } catch (AuthenticationException e) {
                // Reached when requestSessionLogin finds no stored user; the attempt then ends in
                // false.
                Log.e("exceptionCaught", "exception:" + e.getMessage());

            }
        }
        return false;
    }

//    Single login attempt with the stored session after the credentials were refreshed
    private boolean loginAfterRefresh(int apiVersion) throws LoginIDNotVerifiedException, IOException
    {
        // No further recovery is tried here, so a second rejected access token ends in false
        // instead of starting another refresh cycle.
        try {
            return loginWithStoredSession(apiVersion);
        } catch (InvalidAccessTokenException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
        } catch (AuthenticationException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return false;
    }

//    Stores OAuth token in encrypted SharedPref
    private void updateStoredOAuthToken(Token token)
    {
        // Only an existing record is updated: its refresh token and other fields are kept, and
        // only access token, expiry and scope come from the new token. With nothing stored,
        // nothing is written. KEY_LAST_OAUTH_LOGIN is not touched, so the 45-window freshness
        // period keeps its original start. Any failure is logged and swallowed.
        try {
            Logger.i("Authentication", "Updating encrypted oauth login data");
            String encryptedOAuthCredentials = SynapseSharedPrefHelper.getStringData("OAUTH_CREDENTIALS");
            if (!TextUtils.isEmpty(encryptedOAuthCredentials)) {
                Token oAuthToken = new Token(Encryptor.Decrypt(encryptedOAuthCredentials));
                oAuthToken.accessToken = token.accessToken;
                oAuthToken.expiry = token.expiry;
                oAuthToken.scope = token.scope;
                String encryptedToken = Encryptor.Encrypt(oAuthToken.getJsonString());
                SynapseSharedPrefHelper.saveData("OAUTH_CREDENTIALS", encryptedToken);
            }
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

//    Store password to local storage as "Password"
    private void updateStoredPassword(String password)
    {
        try {
            // Writes straight to the "SynapseSDK" preferences file rather than through
            // SynapseSharedPrefHelper.
            SharedPreferences prefs = SynapseSDK.AppContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
            String encryptedPassword = prefs.getString("Password", null);
            // The new password is saved only when one was saved before, so a user who never stored
            // a password does not get one stored by a password change.
            if (encryptedPassword != null) {
                Logger.i("Authentication", "Updating encrypted login data");
                encryptedPassword = Encryptor.Encrypt(password);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Password", encryptedPassword);
                // commit writes synchronously, so the new value is on disk before the method
                // returns.
                editor.commit();
            }
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save updated password", e);
        }
    }

//    Internal function to throw auth token exception related to missing user credentials
    private static void throwInvalidAuthToken() throws AuthenticationException
    {
        // Builds a failure response with code 4003 and always throws; callers treat the call as a
        // throw even though it is declared void, so they still need a return after it.
        CopResponse copResponse = new CopResponse();
        copResponse.Parse(Utilities.getInstance().GetFailResponse(4003, "Invalid Authentication Token"));
        throw new AuthenticationException(copResponse);
    }

    //    get new token using a refresh token
    private Token refreshAccessToken(Token token) throws InvalidRefreshTokenException, UnknownException, BadRequestException, ServerErrorException {
        // A null token is reported as a bad refresh token so callers handle it like a rejected
        // one. The client id and secret go to the request as null.
        if (token == null)
            throw new InvalidRefreshTokenException();

        TokenRefreshRequest tokenRefreshRequest = new TokenRefreshRequest(token.refreshToken, null, null);
        if (tokenRefreshRequest.Execute()) {
            return tokenRefreshRequest.GetResponse().GetToken();
        } else {
            // handleTokenError throws on every path, so this method either returns the new token
            // or throws; the trailing null return is not reached.
            handleTokenError(tokenRefreshRequest.GetResponse());
        }
        return null;
    }

    //    get new token using a refresh token
    private Token refreshTokenWithParams(Token token, String clientID, String clientSecret) throws InvalidRefreshTokenException, ServerErrorException, BadRequestException, UnknownException {
        // Same steps as refreshAccessToken, but the refresh request carries the caller's client id
        // and secret.
        if (token == null)
            throw new InvalidRefreshTokenException();

        TokenRefreshRequest tokenRefreshRequest = new TokenRefreshRequest(token.refreshToken, clientID, clientSecret);
        if (tokenRefreshRequest.Execute()) {
            return tokenRefreshRequest.GetResponse().GetToken();
        } else {
            handleTokenError(tokenRefreshRequest.GetResponse());
        }
        return null;
    }

    //    Attempt to get new token using a refresh token
    private boolean refreshStoredOAuthToken() throws InvalidRefreshTokenException
    {
        // getStoredOAuthToken returns null when nothing is stored or the token is stale (in which
        // case it also wipes storage), and both cases throw below.
        Token token = getStoredOAuthToken();
        if (token == null)
            throw new InvalidRefreshTokenException();

        TokenRefreshRequest tokenRefreshRequest = new TokenRefreshRequest(token.refreshToken, null, null);
        // On success the stored record is patched in place; on failure the response is not
        // examined and every error becomes InvalidRefreshTokenException, so this method never
        // returns false.
        if (tokenRefreshRequest.Execute()) {
            updateStoredOAuthToken(tokenRefreshRequest.GetResponse().GetToken());
            return true;
        } else {
            throw new InvalidRefreshTokenException();
        }
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static final RazerAuthManager getInstance() {
        if (instance == null)
            instance = new RazerAuthManager();
        return instance;
    }

    private RazerAuthManager() {}

    /**
     * Exchanges a server id and session token for an OAuth token. A missing response is treated as
     * a rejected refresh token, and other failures go to handleTokenError, which always throws, so
     * a null return cannot come from a failed request.
     */
    private Token requestToken(String serverId, String sessionToken) throws InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, InvalidRefreshTokenException, IOException
    {
        Token token = null;
        TokenRequest tokenRequest = new TokenRequest(serverId, sessionToken);
        if (tokenRequest.Execute()) {
            token = tokenRequest.GetResponse().GetToken();
        } else if (tokenRequest.GetResponse() == null){
            throw new InvalidRefreshTokenException();
        } else {
            handleTokenError(tokenRequest.GetResponse());
        }
        return token;
    }

//    Used to get a new set of OAuth credentials via an SSO login session
    private boolean refreshOAuthSession(IRazerUser user) throws InvalidRefreshTokenException, InvalidTokenException, IOException
    {
        // Uses the stored SSO server id and session token to obtain an OAuth token. Saving it
        // restamps KEY_LAST_OAUTH_LOGIN to now, and the saved username and password are removed.
        // All failures collapse into InvalidRefreshTokenException.
        if (user == null)
            throw new InvalidRefreshTokenException();

        TokenRequest tokenRequest = new TokenRequest(user.GetId(), user.GetToken());
        if (tokenRequest.Execute()) {
            saveOAuthCredentials(tokenRequest.GetResponse().GetToken());
            clearSavedLoginData();
            return true;
        } else {
            throw new InvalidRefreshTokenException();
        }
    }

//    Decrypts login data from local storage to obtain serverId & user token
    private IRazerUser getStoredUser()
    {
        // Rebuilds the user from the decrypted SSO record, which is a raw login response, plus an
        // empty username and the stored OAuth token. Returns null when no record exists or
        // decryption fails.
        try {
            String encryptedSsoCredentials = SynapseSharedPrefHelper.getStringData("KEY_SSO_CREDENTIALS");
            if (!TextUtils.isEmpty(encryptedSsoCredentials)) {
                LoginResponse response = new LoginResponse();
                response.Parse(Encryptor.Decrypt(encryptedSsoCredentials));
                // Reading the OAuth token here can wipe all stored data when that token is stale;
                // the user built from the already decrypted SSO record is still returned.
                return new RazerUser(response, "", getStoredOAuthToken());
            }
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());

        }
        return null;
    }

//    Runs the login request to server
    private LoginResponse requestSessionLogin(IRazerUser user, Token token, int apiVersion, String clientId) throws AuthenticationException, InvalidAccessTokenException, LoginIDNotVerifiedException, IOException
    {
        // Checks run in this order: the token must be non-null with an expiry later than now, or
        // InvalidAccessTokenException is thrown before any network call; then the user must be
        // non-null, or a 4003 AuthenticationException is thrown.
        LoginResponse loginResponse = null;
        if (isAccessTokenValid(token)) {
            if (user != null) {
                SessionTokenRequest sessionTokenRequest = new SessionTokenRequest(user.GetId(), token.accessToken, apiVersion, clientId);
                if (sessionTokenRequest.Execute()) {
                    // A successful session replaces the stored SSO record and restamps
                    // KEY_LAST_LOGIN, and the saved username and password are removed.
                    saveSsoCredentials(sessionTokenRequest.GetRawResponse());

                    clearSavedLoginData();

                    loginResponse = sessionTokenRequest.GetResponse();
                } else {
                    // A registration key in the failure response means the login id is not yet
                    // verified; any other failure is reported as a rejected access token, which
                    // callers use as the cue to refresh.
                    if (!TextUtils.isEmpty(sessionTokenRequest.GetResponse().GetRegistrationKey()))
                        throw new LoginIDNotVerifiedException(sessionTokenRequest.GetResponse());

                    throw new InvalidAccessTokenException();
                }
            } else {
                throwInvalidAuthToken();
            }
        } else {
            throw new InvalidAccessTokenException();
        }
        return loginResponse;
    }

//    Log in using locally stored serverId & user OAuth token & SSO credentials
    private boolean loginWithStoredSession(int apiVersion) throws AuthenticationException, InvalidAccessTokenException, LoginIDNotVerifiedException, IOException {
        // Both inputs come from storage and no client id is sent; reading the token first can wipe
        // storage, which makes the user read next null.
        Token storedOAuthToken = getStoredOAuthToken();
        LoginResponse response = requestSessionLogin(getStoredUser(), storedOAuthToken, apiVersion, null);
        return response != null;
    }

    //  Checks if there is local storage data on OAuth and SSO credentials user credentials
    private boolean hasValidSession() {
        // When no OAuth client id is configured, only the SSO login time is checked; with one
        // configured, a stale or missing OAuth token makes the session invalid before the SSO
        // check.
        String clientId = SynapseSDK.GetInstance().GetOAuthClientId();
        if (!TextUtils.isEmpty(clientId)) {
            Token oAuthToken = getStoredOAuthToken();
            if (!isOAuthTokenFresh(oAuthToken)) {
                return false;
            }
        }
        return hasRecentSsoLogin();
    }

//    Checks if token has not expired
    private boolean isAccessTokenValid(Token token) {
        // Compares expiry with the current epoch time in milliseconds; an expiry equal to now
        // already counts as expired.
        return token != null && token.expiry > System.currentTimeMillis();
    }

//    Handles the generic logic during TFA process (SMS & Authenticator App)
    private AuthData authenticateWithTfa(boolean useSms, boolean isTrackDeviceRequest, String code, String clientID, String clientSecret, String tdToken) throws AuthenticationException, LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException
    {
        String razerId;
        String sessionToken;
        String refreshToken = null;
        AuthData authData = null;
        TFAAuthenticate request;

        // useSms picks the SMS request factory, otherwise the authenticator-app one; the
        // track-device flag, code, client credentials and device token are passed through
        // unchanged.
        if (useSms)
            request = TFAAuthenticate.createSMSAuthenticatorReqest(isTrackDeviceRequest, code, clientID, clientSecret, tdToken);
        else
            request = TFAAuthenticate.createAuthenticatorReqest(isTrackDeviceRequest, code, clientID, clientSecret, tdToken);

        // On success the returned session is exchanged for an OAuth token and packed into AuthData
        // with the OTP token. Nothing is written to preferences, so the caller decides whether to
        // store it.
        if (request.Execute()) {
            razerId = request.GetResponse().GetServerId();
            sessionToken = request.GetResponse().GetToken();
            String OTPToken =  request.GetResponse().getOTPToken();
            Log.e("TFA","getting refreshToken");
            Log.e("TFA","razerID:"+razerId);
            try {
                // A rejected token exchange and an encryption failure are both turned into
                // AuthenticationException with code -1, so callers see one exception type for this
                // step.
                Token token = requestToken(razerId, sessionToken);
                refreshToken = token.getJsonString();
                String encryptToken = Encryptor.Encrypt(refreshToken);
                authData = new AuthData(razerId, sessionToken, request.GetResponse().GetRegistrationKey(), request.GetResponse().GetRawResponse(), encryptToken, LoginType.OAUTH.name(), System.currentTimeMillis(), OTPToken);
            } catch (InvalidRefreshTokenException e) {
                e.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to get refresh token."));
                throw new AuthenticationException(copResponse);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to encript OAuth credentials (UnsupportedEncodingException."));
                throw new AuthenticationException(copResponse);
            }
        } else {
            // Failure checks run in this order: a raw response containing "auth-opts" throws
            // Requires2FaException with no email, then a registration key throws
            // LoginIDNotVerifiedException, and anything else throws AuthenticationException.
            LoginResponse response = request.GetResponse();
            if (response != null) {
                String raw = response.GetRawResponse();
                if (raw != null && raw.contains("auth-opts")) {
                    throw new Requires2FaException(raw, null);
                }
            }

            if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
                throw new LoginIDNotVerifiedException(request.GetResponse());

            throw new AuthenticationException(request.GetResponse());
        }

        return authData;
    }

//    Checks if the stored SSO login is still within the login window
    private boolean hasRecentSsoLogin() {
        // Requires a stored user with a non-empty id and session token and a non-zero
        // KEY_LAST_LOGIN. Example: saved at T, now T + 86,399,000 gives 86,398,000 < 86,400,000,
        // so true; at T + 86,401,000 the difference is exactly 86,400,000, so false.
        boolean result = false;
        // getStoredUser may wipe stored data when the OAuth token is stale, yet the user it
        // returns still passes the id and token checks here.
        IRazerUser user = getStoredUser();
        if (user != null && !TextUtils.isEmpty(user.GetId()) && !TextUtils.isEmpty(user.GetToken())) {
            long lastLogin = SynapseSharedPrefHelper.getLongData("KEY_LAST_LOGIN");
            if (lastLogin == 0)
                return false;
            long currTime = System.currentTimeMillis();
            return currTime - (lastLogin + clockSkewMillis) < loginWindowMillis;
        }
        return result;
    }

//    Maps out the error responses in invalid refresh token, bad request, server error, etc
    private void handleTokenError(TokenResponse tokenResponse) throws BadRequestException, ServerErrorException, InvalidRefreshTokenException, UnknownException
    {
        // Always throws, choosing the type from the response. A missing response counts as a
        // server error. An error field is checked before the COP error block, and codes not listed
        // in either switch fall through to UnknownException.
        if (tokenResponse == null)
            throw new ServerErrorException();

        if (tokenResponse.GetError() != null && !tokenResponse.GetError().isEmpty()) {
            switch (tokenResponse.GetErrorCode()) {
                case 2:
                case 3:
                case 0:
                    Log.e("Authentication", "GetAccessToken - Client/Request Error");

                    // For codes 0, 2 and 3, a description naming an invalid or expired refresh
                    // token is reported as a refresh-token failure so callers can fall back to a
                    // full login; other descriptions become BadRequestException.
                    if (tokenResponse.GetErrorDescription() != null && (tokenResponse.GetErrorDescription().contains("Invalid refresh token") || tokenResponse.GetErrorDescription().contains("Refresh token has expired")))
                        throw new InvalidRefreshTokenException();

                    throw new BadRequestException();
                case 1:
                    throw new InvalidRefreshTokenException();
                case 6:
                case 7:
                    Log.e("Authentication", "GetAccessToken - Server Error");
                    throw new ServerErrorException();
            }
        } else if (tokenResponse.GetCopError() != null && tokenResponse.GetCopError().GetRequestStatus() != null && tokenResponse.GetCopError().GetRequestStatus().ErrorCodes.size() > 0) {
            switch (tokenResponse.GetCopError().GetRequestStatus().Errno) {
                case "400":
                    Log.e("Authentication", "GetAccessToken - 400 Bad Request");
                    throw new BadRequestException();
                case "401":
                    Log.e("Authentication", "GetAccessToken - 401 Unauthorized");
                    throw new InvalidRefreshTokenException();
            }
        }

        throw new UnknownException("Unknown error occurred during token request.");
    }

    /**
     * A response without an access token is treated as a conflict and carries the raw response.
     * Otherwise the refresh token, not the access token, is encrypted into AuthData with no
     * registration key and no login type, and the user id is saved as UUID. The credential records
     * themselves are not written.
     */
    private SSILoginResponse storeSsoLoginResponse(SSILoginResponse response) throws SSIConflictException, UnsupportedEncodingException {
        String token = response.access_token;
        if (token == null) throw new SSIConflictException(response.getRawResponse());
        String encyptedToken = Encryptor.Encrypt(response.refresh_token);
        response.authData = new AuthData(response.razer_id, token, null, response.getRawResponse(), encyptedToken, null, System.currentTimeMillis());
        SynapseSharedPrefHelper.saveData("UUID", response.razer_id);
        return response;
    }

    /**
     * The SSO record is saved before the token exchange and stays even if the exchange fails; the
     * method then returns false after logging. With no OAuth client id configured it returns true
     * without any exchange.
     */
    private boolean handleSsoLogin(String rawSsoLoginResponse) throws IOException {
        try {
            saveSsoCredentials(rawSsoLoginResponse);
            String clientId = SynapseSDK.GetInstance().GetOAuthClientId();
            if (!TextUtils.isEmpty(clientId)) {
                return refreshOAuthSession(getStoredUser());
            }
            return true;
        } catch (InvalidRefreshTokenException | InvalidTokenException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return false;
    }

//    Encrypts & saves the OAuth credentials to local storage
    private void saveOAuthCredentials(Token token) {
        // Encryption runs before the old record is deleted, so a failed encryption leaves the
        // previous record in place. The timestamp written last starts the 45-window freshness
        // period that isOAuthTokenFresh checks.
        try {
            Logger.i("Authentication", "Saving encrypted oauth login data");
            String encryptedToken = Encryptor.Encrypt(token.getJsonString());
            SynapseSharedPrefHelper.deleteData("OAUTH_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("OAUTH_CREDENTIALS", encryptedToken);
            SynapseSharedPrefHelper.saveData("LoginType", LoginType.OAUTH.name());

            long currTime = System.currentTimeMillis();
            SynapseSharedPrefHelper.saveData("KEY_LAST_OAUTH_LOGIN", currTime);
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Stores the given string unchanged and stamps the caller's time rather than now, so a
     * restored token keeps its original age; getStoredOAuthToken later decrypts this key, so the
     * value is read back only if it is already in encrypted form.
     */
    private void saveOAuthCredentialsWithTime(String encryptedToken, long time) {
        try {
            Logger.i("Authentication", "Saving encrypted oauth login data");
            SynapseSharedPrefHelper.deleteData("OAUTH_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("OAUTH_CREDENTIALS", encryptedToken);
            SynapseSharedPrefHelper.saveData("LoginType", LoginType.OAUTH.name());

            SynapseSharedPrefHelper.saveData("KEY_LAST_OAUTH_LOGIN", time);
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * The old record is deleted before encryption runs inside saveData, so an encryption failure
     * leaves no SSO record and KEY_LAST_LOGIN unchanged.
     */
    private void saveSsoCredentials(String rawSsoLoginResponse) {
        try {
            Logger.i("Authentication", "Saving encrypted sso login data");
            SynapseSharedPrefHelper.deleteData("KEY_SSO_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("KEY_SSO_CREDENTIALS", Encryptor.Encrypt(rawSsoLoginResponse));

            long currTime = System.currentTimeMillis();
            SynapseSharedPrefHelper.saveData("KEY_LAST_LOGIN", currTime);
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Unlike saveSsoCredentials, the string is stored unchanged; getStoredUser decrypts this key,
     * so the value is read back only if it is already in encrypted form. The caller's time becomes
     * KEY_LAST_LOGIN.
     */
    private void saveSsoCredentialsWithTime(String rawSsoLoginResponse, long time) {
        try {
            Logger.i("Authentication", "Saving encrypted SSO login data");
            SynapseSharedPrefHelper.deleteData("KEY_SSO_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("KEY_SSO_CREDENTIALS", rawSsoLoginResponse);

            SynapseSharedPrefHelper.saveData("KEY_LAST_LOGIN", time);
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Returns null without any request when the token has no refresh token or its login time is
     * outside 45 windows. Otherwise it opens a session, revokes the old token without checking the
     * result, and exchanges the new session for a fresh OAuth token. A rejected access token here
     * ends in null with no further retry, which keeps refreshOAuthLogin's recovery to a single
     * round.
     */
    private AuthData renewOAuthToken(IRazerUser user, Token token, long time, int apiVersion) throws LoginIDNotVerifiedException, AuthenticationException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, IOException {
        AuthData authData = null;
        if (!isTokenRecent(token, time)) {
            return authData;
        }
        try {
            LoginResponse sessionLoginResponse = requestSessionLogin(user, token, apiVersion, null);
            String razerId = sessionLoginResponse.GetServerId();
            String sessionToken = sessionLoginResponse.GetToken();
            new RevokeTokenRequest(token).Execute();
            Token renewedToken = requestToken(razerId, sessionToken);
            String refreshToken = renewedToken.getJsonString();
            String encryptToken = Encryptor.Encrypt(refreshToken);
            authData = new AuthData(razerId, sessionLoginResponse.GetToken(), sessionLoginResponse.GetRegistrationKey(), sessionLoginResponse.GetRawResponse(), encryptToken, LoginType.OAUTH.name(), System.currentTimeMillis());
        } catch (UnsupportedEncodingException | InvalidRefreshTokenException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (InvalidAccessTokenException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            Log.e("Authentication", "InvalidAccessToken - second access token invalid, user must login again.");
        }
        return authData;
    }

    /**
     * Returns true on success; any failure is thrown as a plain Exception carrying the server's
     * status message.
     */
    public boolean sendRecoveryEmail(String email) throws Exception {
        TFAAuthenticate request = TFAAuthenticate.createRecoveryEmailRequest(email);
        if (request.Execute()) {
            return true;
        } else {
            throw new Exception(request.GetResponse().GetStatus().Message);
        }
    }

    /**
     * Success needs no action; a failure carries the server response in CopException.
     */
    public void sendVerification(String email, LoginType loginType, String token)  throws  CopException {
        SendVerificationRequest request = new SendVerificationRequest(token, email, loginType);
        if (request.Execute()) {

        } else {
            throw new CopException(request.GetResponse());
        }
    }

    public void saveSsoLogin (IRazerUser user) {
        // Builds a login record from the user's id and session token, then stores it encrypted as
        // the SSO record, restamping KEY_LAST_LOGIN.
        saveSsoCredentials(Utilities.getInstance().getLogin(user.GetId(), user.GetToken()));
    }

    /**
     * Missing user, token or login time is an error, while a token that is no longer recent
     * returns null. On success the result holds the new session and the encrypted new OAuth token;
     * nothing is stored, so the caller owns persisting it.
     */
    public AuthData refreshOAuthLogin(IRazerUser user, Token token, long loginTime, int apiVersion) throws LoginIDNotVerifiedException, AuthenticationException, BadRequestException, ServerErrorException, UnknownException, InvalidTokenException, IOException, InvalidRefreshTokenException {
        AuthData authData = null;
        if (user == null || token == null || loginTime == 0) {
            CopResponse copResponse = new CopResponse();
            copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to retrieve existing credentials. Please try logging in again."));
            throw new AuthenticationException(copResponse);
        }
        if (!isTokenRecent(token, loginTime)) {
            return authData;
        }
        try {
            LoginResponse sessionLoginResponse = requestSessionLogin(user, token, apiVersion, null);
            String razerId = sessionLoginResponse.GetServerId();
            String sessionToken = sessionLoginResponse.GetToken();
            // The old token is revoked before the exchange and the revoke result is ignored, so a
            // failed exchange after this point can leave the caller with a revoked token.
            new RevokeTokenRequest(token).Execute();
            Token renewedToken = requestToken(razerId, sessionToken);

            String refreshToken = renewedToken.getJsonString();
            String encryptToken = Encryptor.Encrypt(refreshToken);
            authData = new AuthData(razerId, sessionLoginResponse.GetToken(), sessionLoginResponse.GetRegistrationKey(), sessionLoginResponse.GetRawResponse(), encryptToken, LoginType.OAUTH.name(), System.currentTimeMillis());
        } catch (IOException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            throw e;
        }  catch (InvalidRefreshTokenException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            Log.e("Authentication", Log.getStackTraceString(e));
        } catch (InvalidAccessTokenException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            Log.e("Authentication", "InvalidAccessToken - trying to get new refresh token");
            // Refreshes the access token with the refresh token and writes the new access token
            // and expiry into the caller's Token object, then tries once more through
            // renewOAuthToken. Refresh failures from handleTokenError propagate as typed
            // exceptions.
            Token accessToken = refreshAccessToken(token);
            if (accessToken != null) {
                token.accessToken = accessToken.accessToken;
                token.expiry = accessToken.expiry;
                authData = renewOAuthToken(user, token, loginTime, apiVersion);
            }

        }
        return authData;
    }

    /**
     * A saved username and password choose a password login; without them the stored tokens are
     * tried. An unknown LoginType name makes valueOf throw, which becomes NotLoggedInException.
     * Every failure except an unverified login id is reported as NotLoggedInException, while a
     * plain false result is returned as is.
     */
    public boolean autoLogin(int apiVersion) throws NotLoggedInException, LoginIDNotVerifiedException {
        try {
            SharedPreferences prefs = SynapseSDK.AppContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);

            String encryptedUsername = prefs.getString("Username", null);
            String encryptedPassword = prefs.getString("Password", null);
            String loginType = prefs.getString("LoginType", null);

            if (TextUtils.isEmpty(encryptedUsername) || TextUtils.isEmpty(encryptedPassword)) {
                return tryAutoLogin(apiVersion);
            }

            // Both values are decrypted before the login call, because that call may remove the
            // saved username and password when it clears an existing session.
            String username = Encryptor.Decrypt(encryptedUsername);
            String password = Encryptor.Decrypt(encryptedPassword);

            if (loginType == null) {
                return loginWithEmailPassword(username, password, true, apiVersion);
            }
            else {
                return loginWithType(username, password, LoginType.valueOf(loginType), true, apiVersion);
            }

        } catch (LoginIDNotVerifiedException e){
            Logger.e("Authentication", "Login Id not verified", e);
            throw e;
        } catch (Exception e) {
            Logger.e("Authentication", "Autologin failed", e);
            throw new NotLoggedInException();
        }
    }

    /**
     * Same flow as refreshOAuthLogin but without revoking the old token before the exchange; the
     * recovery branch still goes through renewOAuthToken, which does revoke.
     */
    public AuthData refreshOAuthLoginSimple(IRazerUser user, Token token, long loginTime, int apiVersion) throws LoginIDNotVerifiedException, AuthenticationException, BadRequestException, ServerErrorException, UnknownException, InvalidTokenException, IOException, InvalidRefreshTokenException {
        AuthData authData = null;
        if (user == null || token == null || loginTime == 0) {
            CopResponse copResponse = new CopResponse();
            copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to retrieve existing credentials. Please try logging in again."));
            throw new AuthenticationException(copResponse);
        }
        if (!isTokenRecent(token, loginTime)) {
            return authData;
        }

        try{
            LoginResponse sessionLoginResponse = requestSessionLogin(user, token, apiVersion, null);
            String razerId = sessionLoginResponse.GetServerId();

            Token renewedToken = requestToken(razerId, sessionLoginResponse.GetToken());

            String refreshToken = renewedToken.getJsonString();
            String encryptToken = Encryptor.Encrypt(refreshToken);
             authData = new AuthData(razerId, sessionLoginResponse.GetToken(), sessionLoginResponse.GetRegistrationKey(), sessionLoginResponse.GetRawResponse(), encryptToken, LoginType.OAUTH.name(), System.currentTimeMillis());
        } catch (IOException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            throw e;
        } catch (InvalidRefreshTokenException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            Log.e("Authentication", "exception:" + e.getMessage());
        } catch (InvalidAccessTokenException e) {
            Log.e("Authentication", Log.getStackTraceString(e));
            Log.e("Authentication", "InvalidAccessToken - trying to get new refresh token");
            Token accessToken = refreshAccessToken(token);
            if (accessToken != null) {
                token.accessToken = accessToken.accessToken;
                token.expiry = accessToken.expiry;
                authData = renewOAuthToken(user, token, loginTime, apiVersion);
            }
        }

        return authData;
    }

    /**
     * Returns a user with an empty username and no OAuth token and stores nothing; a failed login
     * throws with the server response.
     */
    public IRazerUser loginUser(String email, String password) throws AuthenticationException, IOException {
        LoginRequest loginRequest = new LoginRequest(email, password);
        if (loginRequest.Execute()) {
            return new RazerUser(loginRequest.GetResponse(), "", null);
        } else {
            throw new AuthenticationException(loginRequest.GetResponse());
        }
    }

    /**
     * Same request and result as loginUser: nothing is stored and a failure throws.
     */
    public IRazerUser loginUserWithCredentials(String email, String password) throws AuthenticationException, IOException {
        LoginRequest loginRequest = new LoginRequest(email, password);
        if (loginRequest.Execute()) {
            return new RazerUser(loginRequest.GetResponse(), "", null);
        } else {
            throw new AuthenticationException(loginRequest.GetResponse());
        }
    }

    /**
     * Falls back to "0" when no id is stored, it is empty or reading fails.
     */
    public String getUuid() {
        try {
            String uuid = SynapseSharedPrefHelper.getStringData("UUID");
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        } catch (Exception e) {
        }

        return "0";
    }

    /**
     * Also removes LoginType, which clearSavedLoginData removes too, so either call drops the
     * login type.
     */
    void clearOAuthData() {
        try {
            Logger.i("Authentication", "Clearing encrypted oauth login data");
            SynapseSharedPrefHelper.deleteData("OAUTH_CREDENTIALS");
            SynapseSharedPrefHelper.deleteData("LoginType");
            SynapseSharedPrefHelper.deleteData("KEY_LAST_OAUTH_LOGIN");
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to Clearing OAuth credentials", e);
        }
    }

    /**
     * Removing KEY_LAST_LOGIN as well makes hasRecentSsoLogin return false until a new login is
     * saved.
     */
    void clearSsoData() {
        try {
            Logger.i("Authentication", "Clearing encrypted sso login data");
            SynapseSharedPrefHelper.deleteData("KEY_SSO_CREDENTIALS");
            SynapseSharedPrefHelper.deleteData("KEY_LAST_LOGIN");
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }


    public List<String> generateBackupCodes(String serverId, String token, String otpToken) throws IOException, AuthenticationException, WSException {
        return TFAAuthenticate.generateBackupCodes(serverId, token, otpToken).executeGenerateBackupCode();
    }

    /**
     * Unlike requestSessionLogin, no expiry or user check runs first and nothing is stored; the
     * raw response is copied into the returned object so callers can read it. token must be
     * non-null because its access token is read directly.
     */
    public LoginResponse loginWithSessionToken(String serverId, Token token, int apiVersion, String clientId) throws IOException, LoginIDNotVerifiedException, InvalidAccessTokenException {
        SessionTokenRequest sessionTokenRequest = new SessionTokenRequest(serverId, token.accessToken, apiVersion, clientId);
        if (sessionTokenRequest.Execute()) {
            String raw = sessionTokenRequest.GetRawResponse();
            sessionTokenRequest.GetResponse().SetRawResponse(raw);
            return sessionTokenRequest.GetResponse();
        } else {
            if (!TextUtils.isEmpty(sessionTokenRequest.GetResponse().GetRegistrationKey()))
                throw new LoginIDNotVerifiedException(sessionTokenRequest.GetResponse());

            throw new InvalidAccessTokenException();
        }
    }

    /**
     * Delegates to TokenRequest with the given client id.
     */
    public Token getOauthToken(String clientId) throws IOException, UnauthorizedException, WSException, UsageException {
        return TokenRequest.getOauthToken(clientId);
    }

    /**
     * Delegates to TFAAvailableMethodsRequest and returns its result unchanged.
     */
    public String getAuthenticatorOtp(String otpToken, String otpCode, String TDToken) throws TfaNotSetupException, WSException, IOException, InvalidOtpCode {
        return TFAAvailableMethodsRequest.getOtpTokenAuthenticator(otpToken, otpCode, TDToken);
    }

    /**
     * Delegates to TFAAvailableMethodsRequest with the server id and device token.
     */
    public String getOtpTokenEmailOrSms(String otpToken, String otpCode, String serverId, String TDToken) throws WSException, InvalidOtpCode, TfaNotSetupException, IOException {
        return TFAAvailableMethodsRequest.getOtpTokenEmailOrSMS(otpToken, otpCode, serverId, TDToken);
    }

    /**
     * Returns the stored record still encrypted, with no freshness check; autoRefreshLogin hands
     * this to ValidateAndGetRefreshToken.
     */
    public String getOAuthCredentials() {
        String encryptedOAuthCredentials = SynapseSharedPrefHelper.getStringData("OAUTH_CREDENTIALS");
        return encryptedOAuthCredentials;
    }

    /**
     * Returns the stored SSO record exactly as it is kept, without decrypting it.
     */
    public String getSsoCredentials() {
        String ssoCredentials = SynapseSharedPrefHelper.getStringData("KEY_SSO_CREDENTIALS");
        return ssoCredentials;
    }

    public void addLogin(String Password, LoginType loginType) throws CopException, NotLoggedInException, InvalidTokenException {
        // Acts on the stored user. On failure, a response that still reports a valid token gives
        // CopException with details; otherwise the session is treated as expired through
        // InvalidTokenException.
        UpdateLoginRequest request = new UpdateLoginRequest(getCurrentUser(), Password, loginType, UpdateLoginRequest.UpdateType.Add);

        if (request.Execute()) {

        } else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            } else {
                throw new InvalidTokenException();
            }
        }
    }

    void addLoginWithDetails(String loginId, String Password, String Username, LoginType loginType) throws CopException, InvalidTokenException, NotLoggedInException {
        // Same failure split as addLogin, with an explicit login id and username.
        UpdateLoginRequest request = new UpdateLoginRequest(getCurrentUser(), loginId, Password, Username, loginType, UpdateLoginRequest.UpdateType.Add);

        if (request.Execute()) {

        } else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            } else {
                throw new InvalidTokenException();
            }
        }
    }

    void changePassword(IRazerUser user, String OldPassword, String NewPassword, String clientId) throws CopException, InvalidTokenException {
        // On success the saved password is replaced only if one was saved before; failures split
        // into CopException or InvalidTokenException by whether the token is still valid.
        ChangePasswordRequest request = new ChangePasswordRequest(user.GetId(), user.GetToken(), OldPassword, NewPassword, clientId);
        if (request.Execute()) {
            getInstance().updateStoredPassword(NewPassword);
        } else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            } else {
                throw new InvalidTokenException();
            }
        }
    }

    public void clearSavedLoginData() {
        Logger.i("Authentication", "Clearing saved login data");

        // Uses the "SynapseSDK" preferences file directly, and commit writes before returning.
        SharedPreferences prefs = SynapseSDK.AppContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("Username");
        editor.remove("Password");
        editor.remove("LoginType");
        editor.commit();
    }

    /**
     * Delegates to TFAAvailableMethodsRequest and returns the method list it gives.
     */
    public List<JSONObject> getTfaAvailableMethods(String Otptoken, String TDToken) throws IOException, TfaNotSetupException {
        return TFAAvailableMethodsRequest.getTFAAvailableMethods(Otptoken, TDToken);
    }

    /**
     * Tries the session with the current access token first. On rejection it refreshes with
     * idapKey as client id plus clientSecret, writes the new access token and expiry into the
     * caller's token, and tries once more; a second rejection propagates out instead of looping.
     */
    Token retryConvertToken(IRazerUser user, Token token, String idapKey, String clientID, String clientSecret) throws InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException, BadRequestException, InvalidRefreshTokenException, ServerErrorException, UnknownException, InvalidTokenException, IOException {
        try {
            LoginResponse sessionLoginResponse = requestSessionLogin(user, token, SynapseSDK.GetInstance().getApiVersion(), clientID);

            if (sessionLoginResponse != null) {
                return this.tokenFromLoginResponse(sessionLoginResponse);
            }
        } catch (InvalidAccessTokenException e) {
            Log.e("Authentication", "InvalidAccessToken during conversion - trying to get new refresh token");
            Token accessToken = this.refreshTokenWithParams(token, idapKey, clientSecret);
            if (accessToken != null) {
                token.accessToken = accessToken.accessToken;
                token.expiry = accessToken.expiry;
                return this.getTokenFromSession(user, token, clientID);
            }
        }

        return null;
    }

    /**
     * Delegates to IdapThirdParty and returns its string result.
     */
    public String getThirdPartyClientInfo(String idapKey, String[] params, String idapToken, String tdToken, String isOmnique) throws IOException {
        return IdapThirdParty.getThirdPartyClientInfo(idapKey, params, idapToken, tdToken, isOmnique);
    }

    /**
     * Exchanges the response's server id and session token for an OAuth token through
     * requestToken, so it either returns a token or throws.
     */
    Token tokenFromLoginResponse(LoginResponse loginResponse) throws InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, InvalidRefreshTokenException, IOException {
        return this.requestToken(loginResponse.GetServerId(), loginResponse.GetToken());
    }

    /**
     * Delegates to TokenRequest with the given client credentials and user token.
     */
    public String getThirdPartyTokens(String clientId, String clientSecret, String[] params, String userToken) throws IOException {
        return TokenRequest.getThirdPartyTokens(clientId, clientSecret, params, userToken);
    }

    public IRazerUser getCurrentUser() {
        // May return null when no SSO record is stored, and reading it can wipe storage if the
        // OAuth token is stale.
        return getStoredUser();
    }

//    Decrypt LocalSharedPref data to obtain users OAuth token
    protected Token getStoredOAuthToken() {
        // Reading has a side effect: a decrypted token that is no longer recent clears the OAuth,
        // SSO and saved-login data, so any check that reads it, such as hasValidSession, can log
        // the user out locally. Malformed JSON returns null without clearing anything.
        try {
            String encryptedOAuthCredentials = SynapseSharedPrefHelper.getStringData("OAUTH_CREDENTIALS");
            if (!TextUtils.isEmpty(encryptedOAuthCredentials)) {
                try {
                    Token token = new Token(Encryptor.Decrypt(encryptedOAuthCredentials));
                    if (isOAuthTokenFresh(token)) {
                        return token;
                    } else {
                        clearOAuthData();
                        clearSsoData();
                        clearSavedLoginData();
                        return null;
                    }
                } catch (JSONException e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * On success the two-factor check comes before the token exchange, and the email goes into
     * Requires2FaException so the flow can continue. The exchange result is returned as AuthData
     * with the login's registration key and is not persisted here.
     */
    public AuthData loginWithEmail(String email, String password, int apiVersion, String clientId, String osVersionInfo, String deviceType) throws AuthenticationException, LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException, RequiresTOSException {
        String Razer_id = null;
        String REKEY = null;
        String session_token = null;
        String refreshToken = null;
        AuthData authData = null;

        LoginRequest request = new LoginRequest(email, password, LoginType.Email, apiVersion, clientId, osVersionInfo, deviceType);
        if (request.Execute()) {
            Razer_id = request.GetResponse().GetServerId();
            session_token = request.GetResponse().GetToken();
            LoginResponse response = request.GetResponse();
            if (response != null) {
                String raw = response.GetRawResponse();
                if (raw != null && raw.contains("auth-opts")) {
                    throw new Requires2FaException(raw, email);
                }
            }
            try {
                Token token = requestToken(Razer_id, session_token);
                refreshToken = token.getJsonString();
                String encryptToken = Encryptor.Encrypt(refreshToken);
                REKEY = request.GetResponse().GetRegistrationKey();
                authData = new AuthData(Razer_id, session_token, REKEY, request.GetResponse().GetRawResponse(), encryptToken, LoginType.OAUTH.name(), System.currentTimeMillis());
            } catch (InvalidRefreshTokenException e) {
                e.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to get refresh token."));
                throw new AuthenticationException(copResponse);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to encript OAuth credentials (UnsupportedEncodingException."));
                throw new AuthenticationException(copResponse);
            }
        } else {

            // Failure checks run in this order: registration key first, then a raw response
            // containing "4598" gives RequiresTOSException, and anything else gives
            // AuthenticationException.
            if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
                throw new LoginIDNotVerifiedException(request.GetResponse());

            if (request.GetResponse() != null && request.GetResponse().GetRawResponse() != null) {
                String raw = request.GetResponse().GetRawResponse();
                if (raw.contains("4598")) {
                    throw new RequiresTOSException(raw);
                }
            }

            throw new AuthenticationException(request.GetResponse());
        }

        return authData;
    }

    /**
     * Delegates to GetBrowerCookieRequest and returns the cookie string it gives.
     */
    public String getBrowserCookie(String serverId, String token, String clientId) throws WSException, UnauthorizedException, IOException, InvalidAccessTokenException, UsageException, Requires2FaException {
        GetBrowerCookieRequest browerCookieRequest = new GetBrowerCookieRequest(serverId, token, clientId);
        String coockie = browerCookieRequest.execute();
        return coockie;
    }

    public boolean loginWithType(String username, String password, LoginType loginType, boolean clearData, int apiVersion) throws AuthenticationException, IOException {
        // A currently valid session is wiped before the new login; when no valid session exists,
        // old records are left in place and overwritten by handleSsoLogin.
        if (hasValidSession()) {
            clearSavedLoginData();
            clearSsoData();
            clearOAuthData();
        }

        LoginRequest request = new LoginRequest(username, password, loginType, apiVersion);
        if (request.Execute()) {
            // The UUID is saved only for a non-empty id, so an empty id leaves the previous UUID.
            IRazerUser user = new RazerUser(request.GetResponse(), username, null);
            if (!TextUtils.isEmpty(user.GetId())) {
                SynapseSharedPrefHelper.saveData("UUID", user.GetId());
            }
            return handleSsoLogin(request.GetResponse().GetRawResponse());
        } else {
            throw new AuthenticationException(request.GetResponse());
        }
    }

    /**
     * Builds a login record for loginId with an empty session token and wipes all stored data. It
     * then saves the user's OAuth token, which stamps now, and the SSO record. Next it refreshes
     * the stored token with its refresh token and opens a session. A failed refresh and a rejected
     * session both end as a 4003 AuthenticationException.
     */
    public boolean loginAndRestoreToken(String loginId, String loginInfo, Token oauthToken, int apiVersion) throws AuthenticationException, NotLoggedInException, LoginIDNotVerifiedException, IOException {
        LoginResponse response = new LoginResponse();
        response.Parse(Utilities.getInstance().getLogin(loginId, ""));
        IRazerUser user = new RazerUser(response, "", oauthToken);
        clearSavedLoginData();
        clearSsoData();
        clearOAuthData();

        saveOAuthCredentials(user.GetOAuthToken());
        saveSsoCredentials(Utilities.getInstance().getLogin(loginId, ""));
        if (!TextUtils.isEmpty(user.GetId())) {
            SynapseSharedPrefHelper.saveData("UUID", user.GetId());
        }

        try {
            if (refreshStoredOAuthToken()) {
                try {
                    return loginWithStoredSession(apiVersion);
                } catch (InvalidAccessTokenException e) {
                    throwInvalidAuthToken();
                }
            }
        } catch (InvalidRefreshTokenException e) {
            throwInvalidAuthToken();
        }
        return false;
    }


    /**
     * Stores the given UUID and both records unchanged, with lastLogin as both timestamps, then
     * runs autoLogin. A lastLogin older than 45 windows makes the stored token read as stale,
     * which wipes storage. Failed autologin outcomes return false rather than throwing.
     */
    public boolean restoreSession(String razerId, String ssoCredentials, String oauthCredentials, long lastLogin) {
        if (hasValidSession()) {
            clearSavedLoginData();
            clearSsoData();
            clearOAuthData();
        }

        SynapseSharedPrefHelper.saveData("UUID", razerId);
        saveSsoCredentialsWithTime(ssoCredentials, lastLogin);
        saveOAuthCredentialsWithTime(oauthCredentials, lastLogin);
        try {
            return autoLogin(SynapseSDK.GetInstance().getApiVersion());
        } catch (NotLoggedInException | LoginIDNotVerifiedException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        return false;
    }

//    Check if token is still valid via date
    public boolean isOAuthTokenFresh(Token token) {
        long oauthLastLogin = SynapseSharedPrefHelper.getLongData("KEY_LAST_OAUTH_LOGIN");
        return isTokenRecent(token, oauthLastLogin);
    }

    /**
     * Same as loginWithType with the email login type, plus a registration-key check that reports
     * an unverified login id before the generic failure.
     */
    public boolean loginWithEmailPassword(String username, String password, boolean clearData, int apiVersion) throws AuthenticationException, LoginIDNotVerifiedException, IOException {
        if (hasValidSession()) {
            clearSavedLoginData();
            clearSsoData();
            clearOAuthData();
        }

        LoginRequest request = new LoginRequest(username, password, LoginType.Email, apiVersion);
        if (request.Execute()) {
            IRazerUser user = new RazerUser(request.GetResponse(), username, null);
            if (!TextUtils.isEmpty(user.GetId())) {
                SynapseSharedPrefHelper.saveData("UUID", user.GetId());
            }
            return handleSsoLogin(request.GetResponse().GetRawResponse());
        } else {
            if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
                throw new LoginIDNotVerifiedException(request.GetResponse());

            throw new AuthenticationException(request.GetResponse());
        }
    }

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); hasRecentSsoLogin uses one window and
     * isTokenRecent uses 45.
     */
    private long loginWindowMillis = 86400000;
    /**
     * Added to the stored time before comparing, which pushes each window's end one second later.
     */
    private long clockSkewMillis = 1000;

    //    Validates token: it needs a refresh token and a login time within 45 login windows
    public boolean isTokenRecent(Token token, long time) {
        // A null token, an empty refresh token or a zero time gives false. Example: time T, now T
        // + 3,888,000,500 gives 3,887,999,500 < 3,888,000,000, so true; now T + 3,888,001,000
        // gives exactly 3,888,000,000, so false. A stored time in the future gives a negative
        // difference and counts as recent.
        boolean result = false;

        if (token != null) {
            if (TextUtils.isEmpty(token.refreshToken))
                return false;
            if (time == 0)
                return false;

            long currTime = System.currentTimeMillis();
            return currTime - (time + clockSkewMillis) < loginWindowMillis * 45;
        }

        return result;
    }

    //    Login to COP server with TFA setup details
    public AuthData authenticateWithAuthenticatorApp(boolean isSetTD, String code, String clientID, String clientSecret, String tdToken) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        // false selects the authenticator-app request; isSetTD is passed on as the track-device
        // flag.
        return authenticateWithTfa(false, isSetTD, code, clientID, clientSecret, tdToken);
    }

    public SSILoginResponse linkSsoAccount(String serverId, String clientId, String iapeKey, String code, String oAuthToken) throws WSException, UnauthorizedException, IOException, CopException {
        // Returns the server response on success; otherwise the status message is thrown as
        // CopException.
        SSILinkRequest ssoLinkRequest = new SSILinkRequest(serverId, clientId, iapeKey, code, oAuthToken);
        if (ssoLinkRequest.Execute()) {
            return ssoLinkRequest.getResponse();
        } else {
            throw new CopException(ssoLinkRequest.getResponse().GetStatus().Message);
        }
    }

    public AuthData authenticateWithSms(boolean isSetTD, String code, String clientID, String clientSecret, String tdToken) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        // true selects the SMS request; the rest matches authenticateWithAuthenticatorApp.
        return authenticateWithTfa(true, isSetTD, code, clientID, clientSecret, tdToken);
    }

    public SSILoginResponse ssoLoginWithParams(String email, String pwd, String trackDeviceToken, String language, HashMap<String, String> iape) throws Requires2FaException, IOException, InvalidAccessTokenException, RequiresTOSException, SSIConflictException, UnableToExtactEmail {
        // Success goes through storeSsoLoginResponse, which saves only the UUID and attaches
        // AuthData; any failure carries the raw response in InvalidAccessTokenException.
        SSILoginRequest ssoLoginRequest = new SSILoginRequest(email, pwd, trackDeviceToken, language, iape);
        if (ssoLoginRequest.Execute()) {
            return storeSsoLoginResponse(ssoLoginRequest.getResponse());
        } else {
            String raw = ssoLoginRequest.getResponse().getRawResponse();
            System.out.print("");
            throw new InvalidAccessTokenException(raw);
        }
    }

    public void logout() {
        // Ends the server session for the stored user, then revokes the stored OAuth token;
        // failures are only logged and no local record is cleared here, so storage must be cleared
        // separately.
        LogoutRequest logoutRequest = new LogoutRequest(getStoredUser());
        if (!logoutRequest.Execute()) {
            Logger.d("Authentication", "Logout failed: " + logoutRequest.GetResponse().GetStatus().Message);
        }

        if (getStoredOAuthToken() != null) {
            RevokeTokenRequest request = new RevokeTokenRequest(getStoredOAuthToken());
            if (!request.Execute()) {
                Logger.d("Authentication", "Revoke Token failed: " + logoutRequest.GetResponse().GetStatus().Message);
            }
        }
    }

    //    Sign in request to the server
    public SSILoginResponse ssoLogin(String email, String pwd, String language) throws Requires2FaException, RequiresTOSException, InvalidAccessTokenException, IOException, SSIConflictException, UnableToExtactEmail {
        // Same handling as ssoLoginWithParams, without a device token or extra parameters.
        SSILoginRequest ssoLoginRequest = new SSILoginRequest(email, pwd, language);
        if (ssoLoginRequest.Execute()) {
            return storeSsoLoginResponse(ssoLoginRequest.getResponse());
        } else {
            String raw = ssoLoginRequest.getResponse().getRawResponse();
            System.out.print("");
            throw new InvalidAccessTokenException(raw);
        }
    }

    /**
     * Acts on the given user and token rather than storage: a null user skips the logout call and
     * a null token skips the revoke. Failures are only logged.
     */
    public void logoutAndRevoke(IRazerUser user, Token token) {
        LogoutRequest logoutRequest = new LogoutRequest(user);
        if (user != null) {
            boolean logoutSuccessful = logoutRequest.Execute();
            if (!logoutSuccessful) {
                Logger.d("Authentication", "Logout failed: " + logoutRequest.GetResponse().GetStatus().Message);
            }
        }
        if (token != null) {
            RevokeTokenRequest request = new RevokeTokenRequest(
                    token);
            if (!request.Execute()) {
                Logger.d("Authentication", "Revoke Token failed: " + request.toString());
            }
        }
    }

//    Merges the given user's account with the stored user's account
    public boolean mergeAccount(IRazerUser user) throws CopException, InvalidTokenException {
        // Without a valid stored session it returns false and sends nothing. Success means the
        // server returned the given user's id, so a response naming another id gives false.
        // Failures split into CopException or InvalidTokenException by whether the token is still
        // valid.
        if (hasValidSession()) {
            IRazerUser storedUser = getStoredUser();
            AccountMergeRequest request = new AccountMergeRequest(storedUser.GetId(), storedUser.GetToken(), user.GetId(), user.GetToken());
            if (request.Execute()) {
                return TextUtils.equals(request.GetResponse().GetServerId(), user.GetId());
            } else {
                if (request.GetResponse().IsTokenValid()) {
                    throw new CopException(request.GetResponse());
                } else {
                    throw new InvalidTokenException();
                }
            }
        }
        return false;
    }

    public boolean removeTrustedDevice(String serverId, String token, String TdToken) throws IOException {
        // Returns whether the removal request succeeded, without reading the response.
        TFAAuthenticate rmRquest = TFAAuthenticate.createRemoveTrustedDeviceRequest(serverId, token, TdToken);
        return rmRquest.Execute();
    }

    /**
     * Returns the registration key from the V5 response, which the verification step needs; a
     * failure carries the server response.
     */
    public String register(SignupRequest signupRequest) throws AuthenticationException, IOException {
        RegisterRequest request = new RegisterRequest(signupRequest);
        if (request.Execute()) {
            return request.GetV5Response().GetRegistrationKey();
        } else {
            throw new AuthenticationException(request.GetResponse());
        }
    }


    /**
     * Delegates to TFAAvailableMethodsRequest and returns the string it gives.
     */
    public String requestOtpCode(String otpToken, String TDtoken) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        return TFAAvailableMethodsRequest.requestForOTPCode(otpToken, TDtoken);
    }

    /**
     * Same result handling as register, built from individual profile fields.
     */
    public String registerAccount(String displayName, String emailId, boolean isUnderAge, String countryName, String birthDay, String birthMonth, String birthYear, String clientId, String pwd) throws AuthenticationException, IOException {
        RegisterRequest request = new RegisterRequest(displayName, emailId, isUnderAge, countryName, birthDay, birthMonth, birthYear, clientId, pwd);
        if (request.Execute()) {
            return request.GetV5Response().GetRegistrationKey();
        } else {
            throw new AuthenticationException(request.GetResponse());
        }
    }

    public String resendSmsCode(String serverId, String token) throws IOException, UsageException {

        // Returns the transaction id of the resent SMS; a failure throws UsageException with the
        // status message.
        TFAAuthenticate request = TFAAuthenticate.createResendSMSRequest(serverId, token);
        if (request.Execute()) {
            return request.getTransactionId();
        } else {
            throw new UsageException(request.GetResponse().GetStatus().Message);
        }
    }

    public void registerBasic(String destApp, String name, String email, String pwd, String language) throws AuthenticationException, IOException {
        // Success needs no action, so nothing is returned; a failure carries the server response.
        RegisterRequest request = new RegisterRequest(destApp, name, email, pwd, language);
        if (request.Execute()) {

        } else {
            throw new AuthenticationException(request.GetResponse());
        }
    }

    public void resetPassword(String email) throws CopException {
        // Success needs no action; a failure carries the server response in CopException.
        PasswordResetRequest request = new PasswordResetRequest(email);
        if (request.Execute()) {

        } else {
            throw new CopException(request.GetResponse());
        }
    }

    public void removeLogin(String loginId, LoginType loginType) throws CopException, InvalidTokenException, NotLoggedInException {
        // Acts on the stored user, with the same failure split as addLogin.
        UpdateLoginRequest request = new UpdateLoginRequest(getCurrentUser(), loginId, loginType, UpdateLoginRequest.UpdateType.Remove);
        if (request.Execute()) {

        } else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            } else {
                throw new InvalidTokenException();
            }
        }
    }

    public void requestVerification(IRazerUser user, String loginId, LoginType loginType, String clientId) throws CopException, InvalidTokenException, IOException {
        RequestVerificationRequest request;
        // Without a client id the request is built from the user; with one, the user is not used.
        if (clientId == null) {
            request = new RequestVerificationRequest(user, loginId, loginType);
        } else {
            request = new RequestVerificationRequest(clientId, loginId, loginType);
        }
        if (request.Execute()) {

        } else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            } else {
                throw new InvalidTokenException();
            }
        }
    }

//    Logs in with credentials stored on local storage
    public AuthData autoRefreshLogin()
            throws IOException, InvalidRefreshTokenException, UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException {
        // Needs the stored encrypted OAuth record, a non-zero KEY_LAST_OAUTH_LOGIN and a UUID,
        // else null. The user is built from the id alone and the token from
        // ValidateAndGetRefreshToken, then refreshOAuthLogin renews it. Nothing is stored back, so
        // the caller persists the returned AuthData.
        AuthData authData = null;
        String oauthCredentials = getInstance().getOAuthCredentials();
        // Boxed as Long and unboxed for the comparison with 0 below.
        Long oauthLastLogin = SynapseSharedPrefHelper.getLongData("KEY_LAST_OAUTH_LOGIN");
        String razerId = SynapseSharedPrefHelper.getStringData("UUID");
        if (oauthCredentials != null
                && oauthLastLogin != 0 && razerId != null) {
            IRazerUser user = new RazerUser(razerId, null, null, null, null);
            Token previousToken = SynapseSDK.GetInstance().ValidateAndGetRefreshToken(oauthCredentials, oauthLastLogin);
            authData = getInstance().refreshOAuthLogin(user, previousToken, oauthLastLogin, SynapseSDK.GetInstance().getApiVersion());
        }
        return authData;
    }
}
