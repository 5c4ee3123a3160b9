/*
 * Looks up information about an OAuth access token with a GET to /tokeninfo, carrying the token as
 * the access_token query parameter. Execute sends it and wraps the body in a new
 * SSIAccessTokenInfoResponse. getRequest lets SSILoginRequest send the same request itself and
 * parse the reply without the logging and false result that Execute adds.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;

import okhttp3.Request;

public class SSIAccesTokenInfoRequest extends OAuthRequest
{
    private Request request;
    private SSIAccessTokenInfoResponse response;

    public SSIAccesTokenInfoRequest(String access_token)
    {
        String url = OAuthRequest.URL.concat("/tokeninfo");
        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("access_token", access_token)
                .toString();

        request = createRequestBuilder().url(url).get().build();
    }

    /**
     * Any failure is logged and returns false; getResponse stays null until a call gets as far as
     * building the response object.
     */
    public boolean Execute()
    {
        try {
            String string_response = HttpUtility.getInstance().getStringResponse(request);
            response = new SSIAccessTokenInfoResponse(string_response);
            return response.IsSucces();
        }
        catch (Exception ex) {
            Logger.e("LoginRequest", "Execute failed", ex);
            return false;
        }
    }

    public Request getRequest() {
        return request;
    }

    public SSIAccessTokenInfoResponse getResponse() {
        return response;
    }
}
