package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request a token
 */
public class TokenRequest extends OAuthRequest {
    /**
     * Log tag for this class, taken from the class name.
     */
    private final static String TAG = TokenRequest.class.getSimpleName();
    /**
     * Built by a constructor and sent by Execute or Executev2.
     */
    Request request = null;


    /**
     * Created up front, so GetResponse never returns null, even before Execute.
     */
    TokenResponse response = new TokenResponse();

    /**
     * Request an OAuth token by a COP/JWT token. Will send the COP/JWT token along with client
     * and device details.
     *
     * @param sToken COP/JWT token.
     */
    public TokenRequest(String sToken) {
        FormBody body = null;


        // Form fields for the COP/JWT bearer grant; the device name is added separately below.
        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("grant_type", "razer_jwt_bearer")
                .add("assertion", sToken)
                .add("client_id", SynapseSDK.GetInstance().GetOAuthClientId());

        bodyBuilder.add("device_name", getDeviceName());
        body = bodyBuilder.build();


        // This local shadows the field, so the assignment below is what makes the request visible
        // to Execute.
        Request request = createRequestBuilder()
                .url(URL + "/token")
                .post(body)
                .build();
        this.request = request;
    }

    /**
     * Synchronously blocking call, should not call from UI thread.
     *
     * @param sToken COP/JWT token
     * @return the OAuth token
     */
    public static Token getOauthToken(String sToken) throws WSException, UsageException, UnauthorizedException, IOException {

        // Sends the same four fields as the constructor, but through the raw form POST helper,
        // which takes a JSON object and expects HTTP 200.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("grant_type", "razer_jwt_bearer");
            jsonRequest.put("assertion", sToken);
            jsonRequest.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());
            jsonRequest.put("device_name", getDeviceName());
            String response = ApiRequestHelper.rawFormBodyPostRawUrl(URL + "/token", 200, jsonRequest, null);
            return new Token(new JSONObject(response));
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            throw new UsageException(e.getMessage());
        }
    }


    /**
     * Request third-party tokens by a refresh token
     *
     * @param refreshToken refresh token
     * @param clientId client ID
     * @param scope requested scopes, sent space separated
     * @param clientSecret client secret, only sent if not empty
     */
    public static String getThirdPartyTokens(String refreshToken, String clientId, String[] scope, String clientSecret) throws IOException {
        FormBody body = null;

        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("grant_type", "native_app_auth")
                .add("client_id", clientId)
                .add("refresh_token", refreshToken);

        // TextUtils.isEmpty treats null and "" alike, so client_secret is left out for both.
        if (!TextUtils.isEmpty(clientSecret)) {
            bodyBuilder.add("client_secret", clientSecret);
        }

        // Joins scopes with single spaces, for example {"a","b"} gives "a b". An empty array sends
        // an empty scope, and a null array throws NullPointerException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < scope.length; i++) {
            sb.append(scope[i]);
            if (i < scope.length - 1) sb.append(" ");
        }
        bodyBuilder.add("scope", sb.toString());

        body = bodyBuilder.build();

        Request.Builder requestBuilder = OAuthRequest.createRequestBuilder();
        requestBuilder.url(URL + "/nativeappauth")
                .post(body);
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");


        Request request = requestBuilder.build();
        // Returns the raw response body; nothing here parses it or checks it for an OAuth error.
        return HttpUtility.getInstance().getStringResponse(request);
    }


    /**
     * Execute the request
     *
     * @return true if the request was successful
     */
    public boolean Execute() throws IOException {
        // IOException is rethrown so the caller sees network failures. Any other failure is
        // logged, and the result falls back to the success flag, which only Parse sets to true.
        try {
            String response = HttpUtility.getInstance().getStringResponse(this.request);
            this.response.Parse(response);

            if (!this.response.IsSuccess()) {
                // Replaces the parsed error string with the whole raw body, so GetError then
                // returns the full reply, not just the OAuth error code.
                this.response.SetError(response);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "Execute failed", e);
        }

        return this.response.IsSuccess();
    }

    /**
     * Same flow and error handling as Execute.
     */
    public boolean Executev2() throws IOException {
        try {
            String response = HttpUtility.getInstance().getStringResponse(this.request);
            this.response.Parse(response);

            if (!this.response.IsSuccess()) {
                this.response.SetError(response);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "Execute failed", e);
        }

        return this.response.IsSuccess();
    }

    /**
     * Get the response
     *
     * @return the token response
     */
    public TokenResponse GetResponse() {
        return this.response;
    }

    /**
     * Request an OAuth token with a password grant from a user ID and a token.
     *
     * @param uuid user ID
     * @param googleAccessToken token sent along with the user ID
     */
    public TokenRequest(String uuid, String googleAccessToken) throws InvalidTokenException {
        // OkHttp's FormBody.Builder.add throws NullPointerException on a null value. A null user
        // ID, token, client ID or scope therefore surfaces as InvalidTokenException.
        try {
            FormBody.Builder bodyBuilder = new FormBody.Builder()
                    .add("grant_type", "password")
                    .add("refresh_token", "1")
                    .add("client_id", SynapseSDK.GetInstance().GetOAuthClientId())
                    .add("uuid", uuid)
                    .add("token", googleAccessToken)
                    .add("scope", SynapseSDK.GetInstance().GetScope());
            bodyBuilder.add("device_name", getDeviceName());

            FormBody body = bodyBuilder.build();


            Request.Builder requestBuilder = OAuthRequest.createRequestBuilder();
            requestBuilder.url(URL + "/token")
                    .post(body);
            requestBuilder.addHeader("CONTENT_TYPE", "application/x-www-form-urlencoded");
            request = requestBuilder.build();

        } catch (NullPointerException ex) {
            throw new InvalidTokenException();
        }
    }
}
