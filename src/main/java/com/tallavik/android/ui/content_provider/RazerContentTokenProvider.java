/*
 * Lets other apps get an OAuth access token from this app through two content URIs. A "hasApp"
 * query unpacks the caller's client parameters from the selection string into fields, loads the
 * client's display info through the authentication model, and returns one row with this app's
 * package name and build number, or an error row. A "tokens" query blocks the calling thread on a
 * TokenResultLatch for up to three minutes, while it opens RazerAuthorizeActivity if the user is
 * logged in or launches this app if not. The accept, deny and error methods, reached through
 * getProviderInstance, broadcast the outcome within this package, and resultReceiver copies it
 * into the latch and counts it down. gotoAuthorizePage forwards the fields set by the last hasApp
 * query, so hasApp must come before tokens.
 */
package com.tallavik.android.ui.content_provider;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.utils.Constants;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content Token Provider that can be queried from other applications to obtain OAuth access token.
 **/
public class RazerContentTokenProvider extends ContentProvider {

    /**
     * Latch of the newest tokens query. resultReceiver writes into whatever latch this points to
     * when the broadcast arrives, so it must be set before the authorize page can answer.
     */
    static TokenResultLatch tokenLatch;
    /**
     * Only getType uses this matcher; query picks its branch by substring instead.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();
    /**
     * The client fields below are set by a hasApp query and read later by loadClientInfo and
     * gotoAuthorizePage.
     */
    String clientId;
    String clientSecretKey;
    String redirectUrl;
    String[] scopes;
    String appName;
    String appIconUrl;
    String clientPackage;
    String clientHash;
    /**
     * Tokens from the last accept broadcast; they are static, so they outlive the query that
     * received them.
     */
    static String latestAccessToken;
    static String latestRefreshToken;
    /**
     * Set in onCreate; null until the system has created the provider.
     */
    private static RazerContentTokenProvider providerInstance;

    String termsOfServiceUrl;
    String privacyPolicyUrl;

    /**
     * True from the start of a tokens query until any result broadcast arrives. It is volatile
     * because the query thread and the main-thread receiver both write it.
     */
    public volatile boolean pendingAuth = false;

    /**
     * Returns early only when both appName and appIconUrl are set; query clears appIconUrl first,
     * so each hasApp query fetches again. An error_description in the reply becomes a ConfigError,
     * an IOException from the fetch passes to the caller, and a JSON parse failure is only logged.
     * Keys missing from the reply leave the old field values in place.
     */
    private void loadClientInfo() throws ConfigError, IOException {
        if (appName != null && appIconUrl != null) {
            return;
        }

        try {
            String thirdPartyClientInfo = ModelCache.getInstance(getContext()).getAuthenticationModel().getThirdPartyClientInfo(clientId, scopes, clientSecretKey, clientPackage, clientHash);
            JSONObject result = new JSONObject(thirdPartyClientInfo);
            if (result.has("error_description")) {
                throw new ConfigError(result.getString("error_description"));
            }

            if (result.has("client_name")) {
                appName = result.getString("client_name");
            }
            if (result.has("client_logo")) {
                appIconUrl = result.getString("client_logo");
            }

            if (result.has("terms_of_service_url")) {
                termsOfServiceUrl = result.getString("terms_of_service_url");
            }
            if (result.has("privacy_policy_url")) {
                privacyPolicyUrl = result.getString("privacy_policy_url");
            }
        } catch (JSONException e) {
            Log.e("RazerContentTokenProvi", Log.getStackTraceString(e));
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
    }

    /**
     * Code 1 is "tokens" and code 2 is "hasApp"; getType gives both the same MIME type.
     */
    private static UriMatcher buildUriMatcher() {
        final String authority = RazerInfo.PROVIDER_NAME;
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "tokens", 1);
        matcher.addURI(authority, "hasApp", 2);
        return matcher;
    }

    /**
     * Used when the user is not logged in. Nothing here counts the latch down, so the tokens query
     * waits for a later broadcast or its timeout.
     */
    private void launchApp() {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        getContext().startActivity(intent);
    }

    public static RazerContentTokenProvider getProviderInstance() {
        return providerInstance;
    }

    /**
     * setPackage limits delivery to this app, where resultReceiver copies these extras into the
     * current latch. expiresIn travels as a long.
     */
    public void accept(Context context, String accessToken, String refreshToken, long expiresIn, String[] scopes) {
        Intent intent = new Intent("com.tallavik.cux.content_provider.FILTER_USER_ACCEPT");
        intent.setPackage(context.getPackageName());
        intent.putExtra("KEY_ACCESS_TOKEN", accessToken);
        intent.putExtra("KEY_REFRESH_TOKEN", refreshToken);
        intent.putExtra("KEY_SCOPES_ARRAY", scopes);
        intent.putExtra("KEY_EXPIRES_IN", expiresIn);
        context.sendBroadcast(intent);
    }

    /**
     * The receiver clears the latch fields, so the waiting tokens query returns null.
     */
    public void deny(Context context) {
        Intent intent = new Intent("com.tallavik.cux.content_provider.FILTER_USER_DENY");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The receiver stores this text in the latch, and the tokens query returns it as an error row.
     */
    public void error(Context context, String error) {
        Intent intent = new Intent("com.tallavik.cux.content_provider.FILTER_ERROR");
        intent.setPackage(context.getPackageName());
        intent.putExtra("error", error);
        context.sendBroadcast(intent);
    }

    /**
     * Writes are not supported; no rows are affected.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        Log.e("providerMkit2", "getType" + uri.toString());
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                return "vnd.android.cursor.dir/vnd.com.razer.RazerContentProvider";
        }
        return null;
    }

    /**
     * One receiver is registered for all three actions. It handles the first broadcast, then
     * unregisters itself, which removes all three registrations. It reads tokenLatch, so a tokens
     * query must have set it first.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.tallavik.cux.content_provider.FILTER_USER_DENY")) {
                tokenLatch.refreshToken = null;
                tokenLatch.accessToken = null;
                tokenLatch.acceptedScopes = null;
                tokenLatch.countDown();
                pendingAuth = false;
            } else if (intent.getAction().equals("com.tallavik.cux.content_provider.FILTER_USER_ACCEPT")) {
                latestAccessToken = intent.getStringExtra("KEY_ACCESS_TOKEN");
                latestRefreshToken = intent.getStringExtra("KEY_REFRESH_TOKEN");
                // If the extra is missing, expiryTime is 0.
                tokenLatch.expiryTime = intent.getLongExtra("KEY_EXPIRES_IN", 0);
                tokenLatch.accessToken = latestAccessToken;
                tokenLatch.refreshToken = latestRefreshToken;
                tokenLatch.acceptedScopes = intent.getStringArrayExtra("KEY_SCOPES_ARRAY");
                tokenLatch.countDown();
                pendingAuth = false;

            }else if(intent.getAction().equals("com.tallavik.cux.content_provider.FILTER_ERROR")){
                tokenLatch.error = intent.getStringExtra("error");
                tokenLatch.countDown();
                pendingAuth = false;
            }
            getContext().unregisterReceiver(this);
        }
    };

    /**
     * From Android 13 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
     * from inside the app reach it. Older versions have no such flag and use the two-argument
     * form.
     */
    private void registerResultReceiver(String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * The receivers are registered before the activity starts, so a result cannot arrive before
     * anything listens for it. NEW_TASK is needed because the provider's context is not an
     * activity.
     */
    public void gotoAuthorizePage() {
        registerResultReceiver("com.tallavik.cux.content_provider.FILTER_USER_ACCEPT");
        registerResultReceiver("com.tallavik.cux.content_provider.FILTER_USER_DENY");
        registerResultReceiver("com.tallavik.cux.content_provider.FILTER_ERROR");
        Intent intent = new Intent(getContext(), RazerAuthorizeActivity.class);
        intent.putExtra("KEY_CLIENT_ID", clientId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_SCOPES_ARRAY", scopes);
        intent.putExtra("KEY_REDIRECT_URL", redirectUrl);
        intent.putExtra("KEY_CLIENT_SECRET_KEY", clientSecretKey);
        intent.putExtra("KEY_APP_ICON_URL", appIconUrl);
        intent.putExtra("com.tallavik.cux.content_provider.FILTER_TOS", termsOfServiceUrl);
        intent.putExtra("com.tallavik.cux.content_provider.FILTER_PP", privacyPolicyUrl);
        intent.putExtra("KEY_APP_NAME", appName);
        getContext().startActivity(intent);
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.e("providerMkit2", "Oncreate");
        providerInstance = this;
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Log.e("providerMkit2", "query" + uri.toString());
        if (uri.toString().contains("/hasApp")) {
            // selection is used as a format string with selectionArgs as its arguments, and the
            // result becomes a query string, so each key can be read with getQueryParameter. For
            // example, "KEY_CLIENT_ID=%s&KEY_SCOPES_ARRAY=%s" with args "abc" and "[a, b]" gives
            // clientId "abc". selection must not be null.
            String path = "https://razer.com?" + String.format(selection, selectionArgs);
            Uri requestUri = Uri.parse(path);

            try {
                clientId = requestUri.getQueryParameter("KEY_CLIENT_ID");
                appIconUrl = null;
                appIconUrl = null;
                // Removing brackets and spaces turns "[a, b]" into ["a","b"]. If the key is
                // missing, this throws and the catch below takes it; fields assigned after this
                // line then keep their values from an earlier query.
                scopes = requestUri.getQueryParameter("KEY_SCOPES_ARRAY").replace("[", "").replace("]", "").replace(" ","").split(",");
                redirectUrl = requestUri.getQueryParameter("KEY_REDIRECT_URL");
                clientSecretKey = null;
                // The literal text "null" counts as no secret key.
                if(requestUri.getQueryParameter("KEY_CLIENT_SECRET_KEY") != null && !requestUri.getQueryParameter("KEY_CLIENT_SECRET_KEY").equalsIgnoreCase("null")) {
                    clientSecretKey = requestUri.getQueryParameter("KEY_CLIENT_SECRET_KEY");
                }
                // The caller's package and the hash it supplies go to loadClientInfo together with
                // the client id and scopes.
                clientPackage = getCallingPackage();
                clientHash = requestUri.getQueryParameter("KEY_HASH");

                System.out.print("");
            }catch (Exception e){
                Log.e("RazerContentTokenProvi", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            if (clientId == null || scopes == null) {
                return null;
            }

            // A ConfigError gives an error row with the server's message. An IOException leads to
            // one retry; a second IOException gives a no-network error row, and a ConfigError on
            // the retry is only logged and falls through to the app-info row.
            try {
                loadClientInfo();
            } catch (ConfigError e) {
                Log.e("RazerContentTokenProvi", Log.getStackTraceString(e));
                e.printStackTrace();
                MatrixCursor matrixCursor = new MatrixCursor(RazerInfo.ERROR_COLUMNS);
                matrixCursor.addRow(new String[]{RazerInfo.Entry.RESPONSE_TYPE_ERROR, e.getMessage()});
                return matrixCursor;
            } catch (IOException e) {
                Log.e("RazerContentTokenProvi", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                try {
                    loadClientInfo();
                } catch (ConfigError configError) {
                    configError.printStackTrace();
                    Log.e("RazerContentTokenProvi", Log.getStackTraceString(configError));
                } catch (IOException ioError) {
                    ioError.printStackTrace();
                    Log.e("RazerContentTokenProvi", Log.getStackTraceString(ioError));
                    MatrixCursor matrixCursor = new MatrixCursor(RazerInfo.ERROR_COLUMNS);
                    matrixCursor.addRow(new String[]{RazerInfo.Entry.RESPONSE_TYPE_ERROR, getContext().getString(R.string.cux_no_network_connection)});
                    return matrixCursor;
                }
            }
            // The columns hold the response type, this app's package name and its build number.
            MatrixCursor matrixCursor = new MatrixCursor(RazerInfo.CAN_BE_CONSUMED_COLUMNS);
            matrixCursor.addRow(new String[]{RazerInfo.Entry.RESPONSE_TYPE_APP_INFO, getContext().getPackageName(), Constants.JENKINS_BUILD_NUMBER});
            return matrixCursor;
        } else {
            if (!uri.toString().contains("/tokens")) {
                return null;
            }
            // A new count-1 latch is made for each tokens query.
            TokenResultLatch latch = new TokenResultLatch(1);
            if(uri.toString().contains("/tokens")) {
                pendingAuth= true;
                // Releases a query that is still waiting; its latch has no results, so it returns
                // null.
                if (tokenLatch != null) {
                    tokenLatch.countDown();
                }
                tokenLatch = latch;
                if (ModelCache.getInstance(getContext()).getAuthenticationModel().isLoggedIn()) {
                    gotoAuthorizePage();
                } else {
                    launchApp();
                }

                try {
                    Log.e("providerMkit2", "before latch");
                    // The timeout result is ignored. After three minutes with no broadcast,
                    // accessToken is still null and the branch below returns null.
                    latch.await(3, TimeUnit.MINUTES);
                    Log.e("providerMkit2", "after latch");
                    TokenResultLatch result = latch;
                    // An error has priority. A non-null access token falls through to the token
                    // row built below.
                    if (result != null && result.error != null) {
                        MatrixCursor matrixCursor = new MatrixCursor(RazerInfo.ERROR_COLUMNS);
                        matrixCursor.addRow(new String[]{RazerInfo.Entry.RESPONSE_TYPE_ERROR, result.error});
                        return matrixCursor;
                    }else if(result != null && result.accessToken != null){

                    }else{
                        return null;
                    }
                } catch (InterruptedException e) {
                    Log.e("RazerContentTokenProvi", Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                    return null;
                }
            }

            // expiryTime is written as a decimal string. Arrays.toString turns ["a","b"] into "[a,
            // b]", the same bracket form that hasApp strips from its input.
            MatrixCursor matrixCursor = new MatrixCursor(RazerInfo.TOKEN_COLUMNS);
            TokenResultLatch result = latch;
            matrixCursor.addRow(new String[]{
                    RazerInfo.Entry.RESPONSE_TYPE_TOKEN,
                    result.accessToken,
                    result.refreshToken,
                    String.valueOf(result.expiryTime),
                    Arrays.toString(result.acceptedScopes)
            });
            Log.e("providerMkit2", "success");
            return matrixCursor;
        }
    }

    /**
     * Updates are not supported; no rows are affected.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
