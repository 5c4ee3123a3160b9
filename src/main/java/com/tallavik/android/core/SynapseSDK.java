package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.CheckRazerIdRequest;
import com.tallavik.android.core.cop.CopRequest;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point that forwards account, profile, setting, license and login calls to the managers and
 * processors. Server addresses, the user agent and AppContext are static, so every instance shares
 * them. GetInstance() returns whichever instance was stored last.
 */
public class SynapseSDK {

    /**
     * Null until createInstance or the deprecated GetInstance(Context, int, String) runs. Several
     * methods read the API version through GetInstance(), so they need this set first.
     */
    private static SynapseSDK instance;

    /**
     * Stays null when the factory returns null. HasAuthenticator() checks for that before any
     * authenticator call.
     */
    IAuthenticator authenticator = null;
    /**
     * Static and overwritten by every constructor call and by isConnected(Context). The last
     * context passed in is the one TryAutoLogin(Activity) uses for its connectivity check.
     */
    public static Context AppContext;

    private String oAuthClientId = null;
    private String[] oAuthScopes = null;
    private int serviceCode;
    private String projectName;

    public static final int API_VERSION_V5 = 5;
    public static final int API_VERSION_V7 = 7;
    /**
     * Defaults to V5 unless createInstance or setApiVersion changes it.
     */
    private int apiVersion = API_VERSION_V5;

    public static final String SDK_VERSION = "0.9.1.3";

    public static String AUTHENTICATOR_VERSION;

    public static final String TAG = "SynapseSDK";

    public SynapseSDK(final Context context,
                      final int serviceCode,
                      final String projectName,
                      final AuthenticatorType authenticatorType) {

        // Static, so making a second SDK object replaces the context for the first one as well.
        AppContext = context;
        this.serviceCode = serviceCode;
        this.projectName = projectName;

        authenticator = AuthenticatorFactory.getInstance(context, serviceCode, authenticatorType);
        // Runs only after the authenticator field is assigned, because it reads that field through
        // HasAuthenticator().
        checkAuthenticatorVersion();

        // Falls back to "unknown" only when the package lookup throws.
        String appVersion = "unknown";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to retrieve package version", e);
        }

        Logger.i(TAG, "*** Session Start ***");
        Logger.i(TAG, "* Service Code: " + serviceCode);
        Logger.i(TAG, "* Project:      " + projectName);
        Logger.i(TAG, "* Version:      " + appVersion);
        Logger.i(TAG, "* SDK Version:  " + SDK_VERSION);
    }

    private void checkAuthenticatorVersion() {
        if (!HasAuthenticator())
            return;

        authenticator.GetAuthenticatorVersion();
    }

    /**
     * Checks only the token held by RazerAuthManager, never one passed in by the caller.
     */
    private boolean hasValidRefreshToken() {
        return RazerAuthManager.getInstance().isOAuthTokenFresh(RazerAuthManager.getInstance().getStoredOAuthToken());
    }

    /**
     * Returns false instead of throwing when no session exists and auto-login fails. Callers then
     * skip their request and return null, 0, false or nothing.
     */
    private boolean ensureLoggedIn() throws NotLoggedInException, LoginIDNotVerifiedException {
        if (!IsLoggedin())
            return TryAutoLogin();
        return true;
    }

    /**
     * Returns null until an instance has been created. It does not create one.
     */
    public static SynapseSDK GetInstance()
    {
        return instance;
    }

    /**
     * Builds the instance at most once, always with the COMMS authenticator. Later calls ignore
     * their arguments and return the stored instance, even one made by createInstance.
     */
    @Deprecated
    public static SynapseSDK GetInstance(Context context, int serviceCode, String projectName)
    {
        if (instance == null) {
            synchronized (SynapseSDK.class) {
                if (instance == null) {
                    instance = new SynapseSDK(context, serviceCode, projectName, AuthenticatorType.COMMS);
                }
            }
        }
        return instance;
    }

    /**
     * Always replaces the stored instance, without the lock the deprecated getter uses. Each
     * setter below writes the value onto the new instance or onto static request fields, so the
     * server addresses and user agent apply process-wide.
     */
    public static SynapseSDK createInstance(Context context,
                                            int serviceCode,
                                            String projectName,
                                            String serverAddress,
                                            String oAuthAddress,
                                            String userAgent,
                                            String oAuthClientId,
                                            String[] oAuthScopes,
                                            AuthenticatorType authenticatorType,
                                            int apiVersion)
    {
        // The constructor runs before the server address, user agent, OAuth info and API version
        // are applied. It sees the earlier static values and the V5 default.
        instance = new SynapseSDK(context, serviceCode, projectName, authenticatorType);
        instance.SetServerAddress(serverAddress);
        instance.SetUserAgent(userAgent);
        instance.SetOAuthInfo(oAuthClientId, oAuthScopes);
        instance.SetoAuthAddress(oAuthAddress);
        instance.setApiVersion(apiVersion);

        return instance;
    }

    /**
     * Adds an account to the Synapse Authenticator.
     * @param callerActivity The Activity from which the add account dialog will be displayed
     * @throws OperationCanceledException
     * @throws AuthenticatorException
     * @throws IOException
     */
    public void AddAccount(Activity callerActivity) throws OperationCanceledException, AuthenticatorException, IOException {
        // Does nothing when no authenticator is available, so the caller gets no signal that
        // nothing happened.
        if (!HasAuthenticator()) return;
        authenticator.AddAccount(callerActivity);
    }

    /**
     * Adds a login id to the logged in account.
     * @param loginId The login id to add
     * @param loginType The type of login id being added
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public void AddLoginId(String loginId, LoginType loginType) throws CopException, NotLoggedInException, InvalidTokenException {
        // Retry pattern used throughout this class: on InvalidTokenException, auto-login once and
        // repeat the call once. A second InvalidTokenException propagates. If auto-login returns
        // false, the first exception is swallowed and the method ends normally.
        if (ensureLoggedIn()) {
            try {
                RazerAuthManager.getInstance().addLogin(loginId, loginType);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    RazerAuthManager.getInstance().addLogin(loginId, loginType);
                }
            }
        }
    }

    /**
     * Starts the authenticator's change password flow from the caller's activity
     * @param callerActivity the activity to display the controls in
     * @throws NotLoggedInException the caller is not logged in
     */
    public void ChangePassword(Activity callerActivity) throws NotLoggedInException, OperationCanceledException, AuthenticatorException, IOException {

        // Returns silently without an authenticator. It also skips the login check, so
        // GetCurrentUser() may pass null to the authenticator.
        if (!HasAuthenticator()) return;

        authenticator.ChangePassword(callerActivity, GetCurrentUser());
    }

    /**
     * Change the password
     * @param oldPassword the account's old password
     * @param newPassword the account's new password
     * @param otp the 2nd factor authenticator code
     * @throws CopException the Synapse COP backend returned an error
     * @throws NotLoggedInException the caller is not logged in
     */
    public void ChangePassword(String oldPassword, String newPassword, String otp) throws NotLoggedInException, CopException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                // The user is looked up again on the retry, so a session restored by TryAutoLogin
                // is picked up.
                RazerAuthManager.getInstance().changePassword(GetCurrentUser(), oldPassword, newPassword, otp);
            }
            catch (InvalidTokenException e)
            {
                if (TryAutoLogin())
                {
                    RazerAuthManager.getInstance().changePassword(GetCurrentUser(), oldPassword, newPassword, otp);
                }
            }
        }
    }

    /**
     * Clears any session data saved by the SDK.
     */
    public void ClearSavedCredentials() {
        // Local login, SSO and OAuth data are cleared first. The authenticator's copy is cleared
        // only when one is available.
        RazerAuthManager.getInstance().clearSavedLoginData();
        RazerAuthManager.getInstance().clearSsoData();
        RazerAuthManager.getInstance().clearOAuthData();

        if (HasAuthenticator())
            authenticator.ClearSavedCredentials();
    }

    public boolean ConfirmCredentials(Activity callerActivity, String authTokenType) {
        if (!HasAuthenticator()) return false;
        return authenticator.ConfirmCredentials(callerActivity, authTokenType);
    }

    /**
     * Converts the JWT access token passed in onto an OAuth credential using Synapse
     *
     * @param user
     * @param refreshTokenStr
     * @param jwtAccessToken The access token provided by AWS/JWT
     * @param email The email address of the user
     * @param _2faToken The 2FA code
     * @return The OAuth credential containing an access/refresh token pair
     */
    public Token ConvertOAuthCredentials(IRazerUser user, Token refreshTokenStr, String jwtAccessToken, String email, String _2faToken) throws InvalidRefreshTokenException, BadRequestException, InvalidTokenException, UnknownException, ServerErrorException, InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException, IOException {
        // No login check and no retry. Exceptions from the manager reach the caller unchanged.
        return RazerAuthManager.getInstance().retryConvertToken(user, refreshTokenStr, jwtAccessToken, email, _2faToken);
    }

    /**
     * Deletes a setting from the server-based storage.
     *
     * @param key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public void DeleteSetting(String serviceName, String key) throws NotLoggedInException, CopException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                SettingStorage.deleteSetting(serviceName, key);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    SettingStorage.deleteSetting(serviceName, key);
                }
            }
        }
    }

    /**
     * Delete the given razerId's profile data from Synapse server.
     *
     * @param razerId the razerid to delete
     * @throws NotLoggedInException
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    public void DeleteUserProfile(String razerId) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (ensureLoggedIn()) {
            try {
                UserProfileProcessor.getInstance().deleteUserProfile(GetCurrentUser(), razerId);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    UserProfileProcessor.getInstance().deleteUserProfile(GetCurrentUser(), razerId);
                }
            }
        }
    }

    /**
     * Gets the Razer auth accounts currently available in the device.
     * <p>If the authenticator has not been set up, it will always return null</p>
     * @return an array of accounts available in the device, or null if the authenticator is not available.
     */
    public Account[] GetAccounts() {
        if (!HasAuthenticator()) return null;

        return authenticator.GetAccounts();
    }

    /**
     * Returns the razer user information of the currently logged in user.
     * @return the logged in user
     */
    public RazerUser GetCurrentUser() {
        // The cast passes null through, so this returns null when nobody is logged in. A user
        // object of another IRazerUser type would throw ClassCastException.
        return (RazerUser) RazerAuthManager.getInstance().getCurrentUser();
    }

    /**
     * Retrieves the license data of the currently logged in user.
     *
     * @param info
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public List<App> GetLicense(String info) throws CopException, NotLoggedInException, InvalidTokenException {
        // Returns null both when no session can be established and when the retry's auto-login
        // fails.
        if (ensureLoggedIn()) {
            try {
                return LicenseProcessor.getInstance().GetLicense(GetCurrentUser(), info);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return LicenseProcessor.getInstance().GetLicense(GetCurrentUser(), info);
                }
            }
        }

        return null;
    }

    public String GetOAuthClientId() {
        return oAuthClientId;
    }

    /**
     * Gets the Synapse Password Reset URL for this Service. This can be displayed in a browser on the device,
     * and user will be able to reset his/her password from here as well.
     *
     * @return URL reference pointing to the Synapse Password Reset page for this Service
     */
    public String GetPasswordResetUrl() {
        // For service code 12 and locale string "en", this yields CopRequest.URL +
        // "/requestreset?l=en&s=12". concat throws NullPointerException if no server address was
        // set.
        return CopRequest.URL.concat("/requestreset") + "?l=" + Utilities.GetLocaleString() + "&s=" + serviceCode;
    }

    public String GetProjectName() {
        return projectName;
    }

    /**
     * Returns "" when scopes were never set, or were set to null or an empty array. A single scope
     * is returned as is. {"a", "b"} becomes "a b".
     */
    public String GetScope() {
        if (oAuthScopes == null) return "";
        return oAuthScopes.length == 1 ? oAuthScopes[0] : TextUtils.join(" ", oAuthScopes);
    }

    public String GetServerAddress() {
        return CopRequest.URL;
    }

    public int GetServiceCode() {
        return serviceCode;
    }

    /**
     * Gets data from the server-based storage.
     *
     * @param key
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public SettingData GetSetting(String serviceName, String key) throws NotLoggedInException, InvalidTokenException, LoginIDNotVerifiedException {
        if (ensureLoggedIn()) {
            try {
                return SettingStorage.getSettingData(serviceName, key);
            } catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return SettingStorage.getSettingData(serviceName, key);
                }
            }
        }
        // A null result cannot be told apart from a missing session.
        return null;
    }

    /**
     * Gets a byte array from the server-based storage.
     *
     * @param key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public byte[] GetSettingAsBytes(String serviceName, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return SettingStorage.getSettingBytes(serviceName, key);
            } catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return SettingStorage.getSettingBytes(serviceName, key);
                }
            }
        }
        return null;
    }

    /**
     * Gets an int from the server-based storage.
     *
     * @param key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public int GetSettingAsInt(String serviceName, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        // Returns 0 when no session can be established, which matches a stored value of 0.
        if (ensureLoggedIn()) {
            try {
                return SettingStorage.getSettingInt(serviceName, key);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return SettingStorage.getSettingInt(serviceName, key);
                }
            }
        }

        return 0;
    }

    /**
     * Gets a string from the server-based storage.
     *
     * @param key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public String GetSettingAsString(String serviceName, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return SettingStorage.getSettingString(serviceName, key);
            } catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return SettingStorage.getSettingString(serviceName, key);
                }
            }
        }

        return null;
    }

    /**
     * Gets a setting list from the server-based storage.
     *
     * @param key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public List<Setting> GetSettingList(String serviceName, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return SettingStorage.getSettingList(serviceName, key);
            } catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return SettingStorage.getSettingList(serviceName, key);
                }
            }
        }

        return null;
    }

    public String GetUserAgent() {
        return CopRequest.USER_AGENT;
    }

    /**
     * Retrieves user data for the given user
     * @return user data for the user
     * @throws CopException a Synapse server side error
     */
    public UserData GetUserData() throws CopException, NotLoggedInException, InvalidTokenException, IOException {
        // Establishes the session first, so a user restored by auto-login is the one passed along.
        if (!ensureLoggedIn()) return null;
        return GetUserData(GetCurrentUser());
    }

    public UserDataV7 GetUserDataV7() throws CopException, NotLoggedInException, InvalidTokenException, IOException {
        if (!ensureLoggedIn()) return null;
        return GetUserDataV7(GetCurrentUser());
    }

    public UserDataV7 GetUserDataV7FromString(String json) {
        return UserProfileProcessor.getInstance().GetUserDataV7FromString(json);
    }

    public UserProfile GetUserProfile() throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        // The null check after ensureLoggedIn guards the path where auto-login reports success but
        // no current user is set.
        if (ensureLoggedIn() && GetCurrentUser() != null) {
            try {
                return UserProfileProcessor.getInstance().getUserProfile(GetCurrentUser());
            } catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return UserProfileProcessor.getInstance().getUserProfile(GetCurrentUser());
                }
            }
        }
        return null;
    }

    public String GetoAuthAddress() {
        return OAuthRequest.URL;
    }

    /**
     * False when the factory gave no authenticator, or when the authenticator reports it is not
     * usable.
     */
    public boolean HasAuthenticator() {
        if (authenticator == null) return false;
        return authenticator.HasAuthenticator();
    }

    /**
     * Needs both a current user and a fresh stored OAuth token. A user whose token has expired
     * counts as logged out.
     */
    public boolean IsLoggedin() {
        return GetCurrentUser() != null && hasValidRefreshToken();
    }

    public boolean IsValidRefreshToken(Token OAuthToken)
    {
        return RazerAuthManager.getInstance().isOAuthTokenFresh(OAuthToken);
    }

    public boolean Login(Account account, Activity callerActivity) throws OperationCanceledException, AuthenticatorException, IOException {
        if (!HasAuthenticator()) return false;
        return authenticator.Login(account, callerActivity);
    }

    public AuthData Login2FAAuthenticator(boolean authenticatorRememberDevice, String email, String password, String authenticatorToken, String deviceName) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        return RazerAuthManager.getInstance().authenticateWithAuthenticatorApp(authenticatorRememberDevice, email, password, authenticatorToken, deviceName);
    }

    public AuthData Login2FASMS(boolean smsRememberDevice,String email, String password, String smsAuth, String deviceName) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        return RazerAuthManager.getInstance().authenticateWithSms(smsRememberDevice, email, password, smsAuth, deviceName);
    }

    public AuthData LoginSSO(IRazerUser tempObj, Token refreshTokenObj, long ts) throws AuthenticationException, LoginIDNotVerifiedException, InvalidAccessTokenException, BadRequestException, ServerErrorException, InvalidTokenException, UnknownException, IOException, InvalidRefreshTokenException {
        // The API version comes from the stored instance returned by GetInstance(), not from this
        // object. It matches this object only when this object is the stored instance.
        return RazerAuthManager.getInstance().refreshOAuthLogin(tempObj, refreshTokenObj, ts, GetInstance().getApiVersion());
    }

    public AuthData LoginSSONoRevoke(IRazerUser tempObj, Token refreshTokenObj, long timestamp) throws AuthenticationException, LoginIDNotVerifiedException, InvalidAccessTokenException, BadRequestException, ServerErrorException, InvalidTokenException, UnknownException, IOException, InvalidRefreshTokenException {
        return RazerAuthManager.getInstance().refreshOAuthLoginSimple(tempObj, refreshTokenObj, timestamp, GetInstance().getApiVersion());
    }

    /**
     * Auto-login may run first just so the server-side logout can happen. Any failure there is
     * ignored.
     */
    public void Logout() {
        try {
            if (ensureLoggedIn())
                RazerAuthManager.getInstance().logout();
        }
        catch (Exception e) {
            // do nothing
        }
        // Local credentials are cleared whether or not the server-side logout succeeded.
        ClearSavedCredentials();
    }

    public boolean MergeAccount(IRazerUser existingAccount) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return RazerAuthManager.getInstance().mergeAccount(existingAccount);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return RazerAuthManager.getInstance().mergeAccount(existingAccount);
                }
            }
        }

        return false;
    }

    public List<App> PostLicense(String info, String macAddress, boolean overrideCache) throws CopException, InvalidTokenException, NotLoggedInException {
        // The license code, result code, message and timestamp are sent as empty strings.
        return PostLicense(info, "", macAddress, "", "", "", overrideCache);
    }

    public List<App> PutLicense(String info, String license) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return LicenseProcessor.getInstance().PutLicense(GetCurrentUser(), info, license);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return LicenseProcessor.getInstance().PutLicense(GetCurrentUser(), info, license);
                }
            }
        }

        return null;
    }

    public void PutUserData(UserData userData) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (ensureLoggedIn()) {
            try {
                UserProfileProcessor.getInstance().putUserData(GetCurrentUser(), userData);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    //retry
                    UserProfileProcessor.getInstance().putUserData(GetCurrentUser(), userData);
                }
            }
        }
    }

    public void PutUserDataV7(String oauthClientId, String refreshToken, UserDataV7 userData) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (ensureLoggedIn()) {
            try {
                UserProfileProcessor.getInstance().putUserDataV7(GetCurrentUser(), oauthClientId, refreshToken, userData);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    UserProfileProcessor.getInstance().putUserDataV7(GetCurrentUser(), oauthClientId, refreshToken, userData);
                }
            }
        }
    }

    public void PutUserProfile(UserProfile userProfile) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (ensureLoggedIn()) {
            try {
                UserProfileProcessor.getInstance().putUserProfile(GetCurrentUser(), userProfile);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    //retry
                    UserProfileProcessor.getInstance().putUserProfile(GetCurrentUser(), userProfile);
                }
            }
        }
    }

    /**
     * Take Razer ID and return true if it can be used to create a new account
     * @param razerId
     */
    public boolean RazerIdAvailable(String razerId) {
        return CheckRazerIdRequest.getInstance().CheckRazerId(razerId);
    }

    /**
     * The activity is not used; this behaves exactly like RefreshToken().
     */
    public RefreshTokenResponse RefreshToken(Activity callerActivity) {
        return RefreshToken();
    }

    public String Register(String email, String password, boolean promotions, String firstName, String lastName, String nickname, String gender, String dob, String locale) throws AuthenticationException, IOException {
        return RazerAuthManager.getInstance().registerAccount(email, password, promotions, firstName, lastName, nickname, gender, dob, locale);
    }

    public void RemoveLoginId(String loginId, LoginType loginIdType) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                RazerAuthManager.getInstance().removeLogin(loginId, loginIdType);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    RazerAuthManager.getInstance().removeLogin(loginId, loginIdType);
                }
            }
        }
    }

    public void RequestVerification(String macAddress, LoginType loginType,  String clientId) throws CopException, InvalidTokenException, IOException {
        // Uses the current user without a login check, so null is passed when nobody is logged in.
        RazerAuthManager.getInstance().requestVerification(GetCurrentUser(), macAddress, loginType, clientId);
    }

    /**
     * Retrieve legacy user data for this service for the currently logged in user
     */
    public AuthData RetrieveLegacyAccountData() throws IOException, AuthenticationException, InvalidRefreshTokenException, BadRequestException, InvalidTokenException, UnknownException, InvalidAccessTokenException, ServerErrorException, LoginIDNotVerifiedException {
        return RazerAuthManager.getInstance().autoRefreshLogin();
    }

    /**
     * Gets the items in a Razer user's search history according to the given filter.
     *
     * @param social the social provider to search
     * @param filter a list of filters to use when retrieving items from search history
     * @throws CopException In case a server-side error occurs.
     */
    public Map<String, String> SearchGet(SocialProvider social, List<String> filter) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return SocialSearchHelper.getSearchItems(social, filter);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return SocialSearchHelper.getSearchItems(social, filter);
                }
            }
        }
        
        return null;
    }

    public void SearchPut(SocialProvider social, String item) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                SocialSearchHelper.putSearchItem(social, item);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    SocialSearchHelper.putSearchItem(social, item);
                }
            }
        }
    }

    public void SendVerification(String macAddress, LoginType loginType, String clientId) throws CopException {
        RazerAuthManager.getInstance().sendVerification(macAddress, loginType, clientId);
    }

    public void SetAuthenticatorIcon(int resourceId) {
        if (!HasAuthenticator()) return;
        authenticator.SetAuthenticatorIcon(resourceId);
    }

    public void SetAuthenticatorIcon(Bitmap bitmap) {
        if (!HasAuthenticator()) return;
        authenticator.SetAuthenticatorIcon(bitmap);
    }

    /**
     * Set user's nickname.
     * @param user
     * @param refreshToken
     * @param ts
     * @param nickname
     * @throws CopException
     * @throws InvalidTokenException
     * @throws NotLoggedInException
     * @throws IOException
     */
    public void SetNickname(IRazerUser user, String refreshToken, long ts, String nickname) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        // A missing user is reported with the same exception as a token that fails validation.
        if (user == null) {
            throw new InvalidTokenException();
        }
        // The token must decrypt and be recent relative to ts. See ValidateAndGetRefreshToken.
        if (!IsValidRefreshToken(refreshToken, ts))
            throw new InvalidTokenException();

        UserDataV7 userData = new UserDataV7();
        userData.SetNickname(nickname);
        // Bypasses ensureLoggedIn and the retry. The null client id and refresh token are handed
        // to the processor as they are.
        UserProfileProcessor.getInstance().putUserDataV7(user, null, null, userData);
    }

    /**
     * Set oAuth info variables.
     */
    public void SetOAuthInfo(String clientId, String[] scopes) {
        oAuthClientId = clientId;
        oAuthScopes = scopes;
    }

    public void SetServerAddress(String serverAddress) {
        // Static, so this changes the address for every instance, and GetServerAddress() returns
        // it.
        CopRequest.URL = serverAddress;
    }

    /**
     * Save data to the server-based storage.
     *
     * @param key
     * @param value data to save, stored with key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public void SetSetting(String serviceName, String key, String value) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                SettingStorage.putSettingString(serviceName, key, value);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    SettingStorage.putSettingString(serviceName, key, value);
                }
            }
        }
    }

    public void SetUserAgent(String userAgent) {
        // Static, shared by all instances. GetUserAgent() reads the same field.
        CopRequest.USER_AGENT = userAgent;
    }

    public void SetoAuthAddress(String oAuthAddress) {
        // Static, shared by all instances. GetoAuthAddress() reads the same field.
        OAuthRequest.URL = oAuthAddress;
    }


    public long SubmitFeedback(Feedback.Category category, String title, String description, boolean includeLogs) throws IOException {
        // The screen size arguments are passed as null, and so are the supplemental data and
        // files.
        return SubmitFeedback(null, null, category, title, description, includeLogs, null, null);
    }

    public boolean TryAutoLogin(Activity callerActivity) throws LoginIDNotVerifiedException
    {
        // Returns false without any attempt when offline, using the static AppContext for the
        // check.
        if (Utility.isConnected(AppContext)) { // check if connected to the internet first, if not then no need to try logging in
            // The authenticator path is taken only when an activity is given and an authenticator
            // is available. Otherwise the SDK's own auto-login runs.
            if (callerActivity != null && HasAuthenticator())
                return authenticator.TryAutoLogin(callerActivity);

            return TryAutoLogin();
        }
        else return false;
    }

    /**
     * @return the decrypted Refresh Token object, or null if the token is not valid or missing.
     */
    public Token ValidateAndGetRefreshToken(String encryptedToken, long timestamp)
    {
        // Returns null for a null input, a decryption or parse failure, or a token that is not
        // recent relative to timestamp. Failures are logged, not thrown.
        try {
            if (encryptedToken != null) {
                Token refreshTokenObj = new Token(Encryptor.Decrypt(encryptedToken));
                if (RazerAuthManager.getInstance().isTokenRecent(refreshTokenObj, timestamp)) {
                    return refreshTokenObj;
                } else {
                    return null;
                }
            }
        } catch (GeneralSecurityException | UnsupportedEncodingException | JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        return null;
    }

    public RazerUser VerifyRazerLogin(String username, String password) throws AuthenticationException, IOException {
        // The cast throws ClassCastException if the manager returns a different IRazerUser type.
        return (RazerUser) RazerAuthManager.getInstance().loginUser(username, password);
    }

    public RazerUser VerifyRazerLoginV5(String email, String password) throws AuthenticationException, IOException {
        return (RazerUser) RazerAuthManager.getInstance().loginUserWithCredentials(email, password);
    }

    /**
     * Retrieve old oAuth credential data from string
     *
     * @param encrypted_string encrypted string of the old oAuth data
     * @return The decrypted oAuth data
     */
    public Token decryptOauthString(String encrypted_string)
    {
        Token refreshTokenObj = null;
        try {
            refreshTokenObj = new Token(Encryptor.Decrypt(encrypted_string));
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (GeneralSecurityException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        return refreshTokenObj;
    }

    /**
     * Deletes the account of the current user
     */
    public boolean deleteAccount(String verificationCode) throws InvalidTokenException, IOException, CopException {
        // No login check. The current user is passed as is and may be null.
        return UserProfileProcessor.getInstance().deleteAccount(GetCurrentUser(), verificationCode);
    }

    /**
     * Enables or disables debug log output
     */
    public void enableLog(boolean enable) { Logger.enabled = enable; }


    /**
     *
     * @param email The user's email address
     * @param password The user's password
     * @param otpCode The user's 2FA Code
     * @return Returns a list of strings containing the users backup codes
     * @throws IOException
     * @throws AuthenticationException
     * @throws WSException
     */
    public List<String> generateBackupCodes(String email, String password, String otpCode) throws IOException, AuthenticationException, WSException {
        return RazerAuthManager.getInstance().generateBackupCodes(email, password, otpCode);
    }

    public int getApiVersion() {
        return apiVersion;
    }

    /**
     * Gets legacy COP access token using OAuth credentials
     * @param clientId The License Key of the app to log in from
     * @param oAuthToken The OAuth Token of the user
     * @param DeviceID The Device ID using this app
     * @throws LoginIDNotVerifiedException
     * @throws IOException
     * @throws InvalidAccessTokenException
     */
    public LoginResponse getCopToken(String clientId, Token oAuthToken, String DeviceID) throws LoginIDNotVerifiedException, IOException, InvalidAccessTokenException {
        // The API version comes from the stored instance, as in LoginSSO.
        return RazerAuthManager.getInstance().loginWithSessionToken(clientId, oAuthToken, GetInstance().getApiVersion(), DeviceID);
    }

    /**
     * Gets the OAuth Credentials saved by the SDK.
     * @return OAuth token
     */
    public String getOAuthCredentials() {
        return RazerAuthManager.getInstance().getOAuthCredentials();
    }

    /**
     * Gets the OAuth tokens
     * @param code The OAuth code
     * @return token of refresh and access token
     */
    public Token getOauthTokensByJwt(String code) throws IOException, WSException, UnauthorizedException, UsageException {
        return RazerAuthManager.getInstance().getOauthToken(code);
    }

    /**
     * Gets an OTP token when the user is using an authenticator app for 2FA
     * @param email The user's email address
     * @param password The user's password
     * @param authenticatorOTPCode an OTP Code obtained from the user's authenticator app
     */
    public String getOtpTokenAuthenticator(String email, String password, String authenticatorOTPCode) throws TfaNotSetupException, WSException, IOException, InvalidOtpCode {
        return RazerAuthManager.getInstance().getAuthenticatorOtp(email, password, authenticatorOTPCode);
    }


    /**
     * Gets an OTP token when the user is using either an email or SMS for 2FA
     * @param email The user's email address
     * @param password The user's password
     * @param mode Indicates whether 2FA is delivered via email or SMS
     * @param phone The phone number registered for SMS 2FA
     */
    public String getOtpTokenEmailOrSMS(String email, String password, String mode, String phone) throws WSException, InvalidOtpCode, TfaNotSetupException, IOException {
        return RazerAuthManager.getInstance().getOtpTokenEmailOrSms(email, password, mode, phone);
    }

    /**
     * Returns "" rather than null when no OAuth token is stored.
     */
    public String getRefreshToken() {
        Token refreshTokenObj = RazerAuthManager.getInstance().getStoredOAuthToken();
        if (refreshTokenObj!= null) {
            return refreshTokenObj.refreshToken;
        }
        return "";
    }

    public String getRemoteConfiguration() throws WSException, UsageException, UnauthorizedException, IOException {
        // For client id "abc", the path requested is UtilsRequest.URL + "/abc.json".
        return ApiRequestHelper.rawGet(UtilsRequest.URL + "/" + oAuthClientId + ".json", 200, null, null);
    }

    public String getSSOCredentials() {
        return RazerAuthManager.getInstance().getSsoCredentials();
    }

    public List<JSONObject> getTFAAvailableMethods(String email, String password) throws IOException, TfaNotSetupException {
        return RazerAuthManager.getInstance().getTfaAvailableMethods(email, password);
    }

    public String getThirdPartyClientInfo(String provider, String[] artifacts, String deviceId, String appName, String redirectUri) throws IOException {
        return RazerAuthManager.getInstance().getThirdPartyClientInfo(provider, artifacts, deviceId, appName, redirectUri);
    }

    public String getThirdPartyTokens(String provider, String code, String[] artifacts, String redirectUri) throws IOException {
        return RazerAuthManager.getInstance().getThirdPartyTokens(provider, code, artifacts, redirectUri);
    }

    public String getUserSessionCookie(String email, String password, String otp) throws UsageException, UnauthorizedException, IOException, Requires2FaException, InvalidAccessTokenException, WSException {
        return RazerAuthManager.getInstance().getBrowserCookie(email, password, otp);
    }

    /**
     * Also replaces the static AppContext with the given context as a side effect.
     */
    public boolean isConnected(Context context) {
        AppContext = context;
        return Utility.isConnected(context);
    }

    /**
     * Get user data for this service from given jwt token
     * @param jwtToken The JWT Token
     * @return The user's UserData information
     * @throws InvalidTokenException
     * @throws IOException
     * @throws CopException
     */
    public UserDataV7 jwtGetUserDataV7(String jwtToken, String razerId) throws InvalidTokenException, IOException, CopException {
       return UserProfileProcessor.getInstance().jwtGetUserDataV7(jwtToken, razerId);
    }

    /**
     * Update an existing account with third party linkage info.
     * @param jwtToken The JWT Token
     * @param linkingId The Third Party ID
     * @param userData Userdata contents
     * @throws InvalidTokenException
     * @throws IOException
     * @throws CopException
     */
    public void jwtUpdateUserDataV7(String jwtToken, String linkingId, UserDataV7 userData) throws InvalidTokenException, IOException, CopException {
        UserProfileProcessor.getInstance().jwtUpdateUserDataV7(jwtToken, linkingId, userData);
    }

    /** Links a third party provider to a Razer Account using Local Credentials.
     * @param provider - the provider id of the other account you want to link
     * @param accessToken - access token of the other account you want to link
     * @param email - the razer id being logged in with the local credentials
     * @param password - the password for the razer id being logged in with the local credentials
     * @param otpToken - the OTP/2FA code required to log in with the local credentials
     * @throws IOException
     * @throws WSException
     * @throws CopException
     * @throws UnauthorizedException
     */
    public SSILoginResponse linkAccount(String provider, String accessToken, String email, String password, String otpToken) throws IOException, CopException, UnauthorizedException, WSException {
        return RazerAuthManager.getInstance().linkSsoAccount(provider, accessToken, email, password, otpToken);
    }

    /**
     * Logs in using a third party provider
     * @param issuer the provider id
     * @param accessToken access token obtained from a third party provider
     * @param otpToken the OTP/2FA code
     * @param properties additional properties that can be sent
     */
    public SSILoginResponse loginWithThirdParty(String issuer, String accessToken, String otpToken, String deviceId, HashMap<String, String> properties) throws Requires2FaException, InvalidAccessTokenException, IOException, RequiresTOSException, SSIConflictException, UnableToExtactEmail {
        return RazerAuthManager.getInstance().ssoLoginWithParams(issuer, accessToken, otpToken, deviceId, properties);
    }

    /**
     * Logs in using third party provider but does not allow for parameters
     * @see SynapseSDK#loginWithThirdParty(String, String, String, String, HashMap) for list of exceptions
     */
    public SSILoginResponse loginWithThirdPartyResume(String issuer, String accessToken, String otpToken) throws Requires2FaException, InvalidAccessTokenException, IOException, RequiresTOSException, SSIConflictException, UnableToExtactEmail {
        return RazerAuthManager.getInstance().ssoLogin(issuer, accessToken, otpToken);
    }

    // Use this method to change a user's main email
    public String postEmailChange(IRazerUser user, String email) throws WSException, UsageException, UnauthorizedException, IOException {
        return UserProfileProcessor.getInstance().postEmailChange(user, email);
    }

    // Use this method to remove user email from login
    public String postRemoveEmail(IRazerUser user, String email) throws WSException, UsageException, UnauthorizedException, IOException {
        return UserProfileProcessor.getInstance().postRemoveEmail(user, email);
    }

    public boolean removeTrustedDevice(String oAuthToken, String razerId, String deviceId) throws IOException {
        return RazerAuthManager.getInstance().removeTrustedDevice(oAuthToken, razerId, deviceId);
    }

    /**
     * Submit customer support feedback, similar to SubmitFeedback, but with extra support fields
     * @param feedbackCategory Feedback category
     * @param razerId Razer ID of the user
     * @param email Email of the user
     * @param title Feedback title
     * @param description Feedback description
     * @param includeLogs Include logs?
     * @param supplementalData Optional supplemental data to attach to the feedback request
     * @param supplementalFiles Optional list of files to upload as part of the feedback request
     * @param deviceId Device code
     */
    public String submitCustomerSupportFeedback(CustomerSupport.Category feedbackCategory,
                                                String razerId,
                                                String email,
                                                String title,
                                                String description,
                                                boolean includeLogs,
                                                String supplementalData,
                                                List<File> supplementalFiles,
                                                String deviceId) throws IOException {
        CustomerSupport feedback = new CustomerSupport();
        feedback.FeedbackCategory = feedbackCategory;
        feedback.Title = title;
        feedback.email = email;
        feedback.razerId = razerId;
        // The device id is set only when non-empty, and supplemental data only when non-null.
        // Otherwise the fields keep whatever CustomerSupport sets by default.
        if (!TextUtils.isEmpty(deviceId))
            feedback.deviceId = deviceId;
        feedback.Description = description;
        if (supplementalData != null)
            feedback.SupplementalData = supplementalData;
        feedback.IncludeLogs = includeLogs;
        feedback.SupplementalFiles = supplementalFiles;
        return feedback.Submit();
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String requestForOTPCode(String email, String password) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        return RazerAuthManager.getInstance().requestOtpCode(email, password);
    }

    public String resend2FA(String oAuthToken, String razerId) throws IOException, UsageException {
        return RazerAuthManager.getInstance().resendSmsCode(oAuthToken, razerId);
    }

    public void resetPassword(String email) throws CopException {
        RazerAuthManager.getInstance().resetPassword(email);
    }

    public boolean sendRecoveryEmail(String token) throws Exception {
        return RazerAuthManager.getInstance().sendRecoveryEmail(token);
    }

    public void setAccount(Account account, String password, String username) {
        // Stores the user through the SSO save path only. Nothing is sent to the server here.
        RazerUser user = new RazerUser(username, password, account);
        RazerAuthManager.getInstance().saveSsoLogin(user);
    }

    public void setUtilsURL(String url) {
        UtilsRequest.URL = url;
    }

    /**
     * Use this method to get user account data for the given jwt token.
     */
    public UserDataV7 GetUserDataV7(String jwtToken, String razerId) throws CopException, InvalidTokenException, IOException {
        return UserProfileProcessor.getInstance().GetUserDataV7(jwtToken, razerId);
    }
    public void Login(String email, String razerId, LoginType loginType, boolean rememberMe) throws AuthenticationException, IOException {
        // Uses this object's apiVersion, while LoginSSO and getCopToken read it
        // through GetInstance().
        RazerAuthManager.getInstance().loginWithType(email, razerId, loginType, rememberMe, apiVersion);
    }

    public void Login(String email, String phoneNumber, Token refreshTokenObj)
            throws AuthenticationException, NotLoggedInException, LoginIDNotVerifiedException, IOException {
        RazerAuthManager.getInstance().loginAndRestoreToken(email, phoneNumber, refreshTokenObj, apiVersion);
    }

    public void Login(String email, String password, String refreshToken, long timestamp) throws InvalidRefreshTokenException {
        RazerAuthManager.getInstance().restoreSession(email, password, refreshToken, timestamp);
    }

    public void Login(String email, String password, boolean rememberMe) throws AuthenticationException, LoginIDNotVerifiedException, IOException {
        RazerAuthManager.getInstance().loginWithEmailPassword(email, password, rememberMe, apiVersion);
    }

    public List<App> PostLicense(String info, String licenseCode, String macAddress, String resultCode, String message, String timestamp, boolean overrideCache) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                return LicenseProcessor.getInstance().PostLicense(GetCurrentUser(), info, licenseCode, macAddress, resultCode, message, timestamp, overrideCache);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return LicenseProcessor.getInstance().PostLicense(GetCurrentUser(), info, licenseCode, macAddress, resultCode, message, timestamp, overrideCache);
                }
            }
        }
        return null;
    }

    public void Register(String email, String razerId, String firstName, String lastName, String gender) throws AuthenticationException, IOException {
        RazerAuthManager.getInstance().registerBasic(email, razerId, firstName, lastName, gender);
    }

    public String Register(SignupRequest request) throws IOException, AuthenticationException {
        return RazerAuthManager.getInstance().register(request);
    }

    public void RequestVerification(IRazerUser user, String macAddress, LoginType loginType) throws CopException, InvalidTokenException, IOException {
        // Passes a null client id, unlike RequestVerification(String, LoginType, String).
        RazerAuthManager.getInstance().requestVerification(user, macAddress, loginType, null);
    }

    /**
     * Refreshes the token through the authenticator
     */
    public RefreshTokenResponse RefreshToken() {
        // Returns FAILED rather than throwing when no authenticator is available.
        if (!HasAuthenticator()) return RefreshTokenResponse.FAILED;

        return authenticator.RefreshToken();
    }

    public AuthData Login(String username, String password) throws AuthenticationException,
            LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException,
            UnknownException, Requires2FaException, IOException, RequiresTOSException {
        // Sends an empty OTP code and a null Razer ID and device name.
        return Login(username, password, "", null, null);
    }

    public void Logout(IRazerUser user, Token oAuth) {
        // Works on the user and token given, not on the stored session. It does not clear saved
        // credentials; Logout() does that.
        RazerAuthManager.getInstance().logoutAndRevoke(user, oAuth);
    }

    /**
     * Login with email when we already have the RazerID
     *
     * @param username
     * @param password
     * @param otpCode
     * @param razerId
     *
     * @return Refresh and access tokens when user is logged in successfully
     * @throws AuthenticationException The credentials are invalid
     * @throws LoginIDNotVerifiedException
     * @throws IOException
     * @throws InvalidTokenException
     * @throws BadRequestException
     * @throws ServerErrorException
     * @throws UnknownException
     * @throws RequiresTOSException
     * @throws Requires2FaException
     */
    public AuthData Login(String username, String password, String otpCode, String razerId, String deviceName) throws AuthenticationException,
            LoginIDNotVerifiedException, InvalidTokenException,
            BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException, RequiresTOSException {
        return RazerAuthManager.getInstance().loginWithEmail(username, password, apiVersion, otpCode, razerId, deviceName);
    }

    /**
     * Adds a login id to the logged in account.
     * @param loginId The login id to add
     * @param password The password of the given login id
     * @param loginIdCode The code which was sent to the loginId when they requested for verification
     * @param loginType The type of login id being added
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public void AddLoginId(String loginId, String password, String loginIdCode, LoginType loginType) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                RazerAuthManager.getInstance().addLoginWithDetails(loginId, password, loginIdCode, loginType);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin())
                    RazerAuthManager.getInstance().addLoginWithDetails(loginId, password, loginIdCode, loginType);
            }
        }
    }

    /**
     * No login check and no retry. An InvalidTokenException propagates directly. Returns null for
     * a null user.
     */
    public UserProfile GetUserProfile(IRazerUser user) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (user != null)
            return UserProfileProcessor.getInstance().getUserProfile(user);
        return null;
    }

    /**
     * Get user data for the given user
     *
     * @return The user's UserData information if the user is logged in
     */
    public UserData GetUserData(IRazerUser user) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        // ensureLoggedIn checks the stored session, not the user passed in, and the retry reuses
        // that same user object.
        if (ensureLoggedIn()) {
            try {
                return UserProfileProcessor.getInstance().GetUserData(user);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return UserProfileProcessor.getInstance().GetUserData(user);
                }
            }
        }
        return null;
    }

    /**
     * Get user data for this service for the given user
     *
     * @return The user's UserData information if the user is logged in
     * @throws InvalidTokenException : if userID is invalid
     * @throws IOException           : if connection to server is lost
     * @throws CopException          : if backend failed to return data
     * @throws NotLoggedInException  : if user was not previously logged in
     */
    public UserDataV7 GetUserDataV7(IRazerUser user) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        if (ensureLoggedIn()) {
            try {
                return UserProfileProcessor.getInstance().GetUserDataV7(user);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    return UserProfileProcessor.getInstance().GetUserDataV7(user);
                }
            }
        }
        return null;
    }

    /**
     * Updates user data for this service
     *
     * @return True if PUT is successful
     * @throws InvalidTokenException : if userID is invalid
     * @throws IOException            : if connection to server is lost
     * @throws CopException           : if backend failed to return data
     * @throws NotLoggedInException   : if user was not previously logged in
     */
    public boolean PutUserDataV7(IRazerUser user, String oAuthClientId, String refreshToken, UserDataV7 userData) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        // No login check and no retry. Returns false without a request when either the user or the
        // data is null.
        if (user != null && userData != null) {
            return UserProfileProcessor.getInstance().putUserDataV7(user, oAuthClientId, refreshToken, userData);
        }
        return false;
    }

    /**
     * True only when the token decrypts, parses and is recent relative to timestamp.
     */
    public boolean IsValidRefreshToken(String refreshToken, long timestamp) {
        Token OAuthToken = ValidateAndGetRefreshToken(refreshToken, timestamp);
        return OAuthToken != null;
    }

    public List<App> PostLicense(String info, String macAddress, String resultCode, boolean overrideCache) throws CopException, InvalidTokenException, NotLoggedInException {
        // The license code, message and timestamp are sent as empty strings.
        return PostLicense(info, "", macAddress, resultCode, "", "", overrideCache);
    }

    /**
     * @param key
     * @param value data to save, stored with key
     * @throws CopException
     * @throws NotLoggedInException
     * @throws InvalidTokenException
     */
    public void SetSetting(String serviceName, String key, byte[] value) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                SettingStorage.putSettingBytes(serviceName, key, value);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    SettingStorage.putSettingBytes(serviceName, key, value);
                }
            }
        }
    }

    public void SetSetting(String serviceName, String key, int value) throws CopException, NotLoggedInException, InvalidTokenException {
        if (ensureLoggedIn()) {
            try {
                SettingStorage.putSettingInt(serviceName, key, value);
            }
            catch (InvalidTokenException e) {
                if (TryAutoLogin()) {
                    SettingStorage.putSettingInt(serviceName, key, value);
                }
            }
        }
    }

    /**
     * The first two arguments are not used.
     *
     * @param category     The category of the feedback.
     * @param title        The feedback title.
     * @param description  The feedback description.
     * @param includeLogs  Whether to include logs in the submission.
     * @param supplementalData Optional supplemental data to attach to the feedback.
     * @param supplementalFiles Optional list of files to upload with the feedback.
     */
    public long SubmitFeedback(String screenWidth, String screenHeight, Feedback.Category category, String title, String description, boolean includeLogs, String supplementalData, List<File> supplementalFiles) throws IOException {
        Feedback feedback = new Feedback();
        // The screen size arguments are never copied into the feedback.
        feedback.FeedbackCategory = category;
        feedback.Title = title;
        feedback.Description = description;
        if (supplementalData != null)
            feedback.SupplementalData = supplementalData;
        feedback.IncludeLogs = includeLogs;
        feedback.SupplementalFiles = supplementalFiles;
        return feedback.Submit();
    }

    /**
     * @return true if auto login is successful and false if credentials are invalid.
     * @throws LoginIDNotVerifiedException
     */
    public boolean TryAutoLogin() throws LoginIDNotVerifiedException
    {
        // A NotLoggedInException from the manager becomes false, but LoginIDNotVerifiedException
        // reaches the caller. The API version is this object's own.
        try {
            return RazerAuthManager.getInstance().autoLogin(apiVersion);
        } catch (NotLoggedInException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            return false;
        }
    }
}
