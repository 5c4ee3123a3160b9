/*
 * Exchanges a refresh token for a new token through an OAuth form POST to the token endpoint. The
 * constructor builds the whole OkHttp request, filling client id and scope from the SDK settings
 * when they are not given. Execute sends it through HttpUtility, parses the reply into a
 * TokenResponse and reports success. GetResponse then exposes the parsed result.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;

public class TokenRefreshRequest extends OAuthRequest
{
    private static final String TAG = "TokenRefreshRequest";
    Request request = null;
    TokenResponse response = null;

    public TokenRefreshRequest(String refreshToken, String clientId, String scope)
    {
        response    = new TokenResponse();
        // A null or empty argument falls back to the SDK value, so "" and null act the same way.
        clientId    = (clientId == null || clientId.isEmpty()) ? SynapseSDK.GetInstance().GetOAuthClientId() : clientId;
        scope       = (scope == null || scope.isEmpty()) ? SynapseSDK.GetInstance().GetScope() : scope;

        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .add("client_id", clientId)
                .add("scope", scope)
                .build();

        // The body is form-encoded with grant_type refresh_token. It is posted to the OAuthRequest
        // base URL with /token appended.
        Request.Builder builder = createRequestBuilder()
                .url(URL.concat("/token"))
                .post(formBody);

        builder.addHeader("CONTENT_TYPE", "application/x-www-form-urlencoded");

        request     = builder.build();
    }

    /**
     * Errors in the HTTP call or parsing are logged rather than rethrown, so the result always
     * comes from response.IsSuccess() after whatever Parse stored.
     */
    public boolean Execute() throws InvalidRefreshTokenException
    {
        try
        {
            String rawResponse = HttpUtility.getInstance().getStringResponse(request);

            try
            {
                response.Parse(rawResponse);
            }
            catch(JSONException jsonEx)
            {
                // A reply that is not valid JSON is turned into InvalidAccessTokenException, which
                // the outer catch then logs.
                throw new InvalidAccessTokenException();
            }

            if(response.IsSuccess() == false)
            {
                Logger.e("Server returned error: " + rawResponse);
            }
        } catch (Exception ex)
        {
            Logger.e(TAG, "Execute failed", ex);
        }
        return response.IsSuccess();
    }

    public TokenResponse GetResponse()
    {
        return response;
    }
}
