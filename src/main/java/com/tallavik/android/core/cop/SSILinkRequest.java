/*
 * Links a third-party account by posting a JSON body to the OAuth /thirdparty_link endpoint and
 * reading the reply as an SSILoginResponse. The constructor builds the body and the request once.
 * Execute sends it, turns an error in the reply into a WSException and otherwise returns the
 * response's success flag, which getResponse then exposes.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SSILinkRequest extends OAuthRequest
{
    private Request request;
    private SSILoginResponse response;
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public SSILinkRequest(String key, String token, String uuid, String client_id, String otp_token)
    {
        // Each put has its own try, so a failure on one field does not drop the ones after it.
        // With Android's JSONObject a null value removes the key, so null arguments are left out
        // of the body. link is always 1 and jwt always 0, and otp_token is added only when
        // non-empty.
        JSONObject json = new JSONObject();

        try {
            json.put("link_key", key);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            json.put("token", token);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            json.put("uuid", uuid);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            json.put("client_id", client_id);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            json.put("link", "1");
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            json.put("jwt", "0");
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(otp_token)) {
                json.put("otp_token", otp_token);
            }
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        String url = URL.concat("/thirdparty_link");
        String body = json.toString();

        if (URL.contains("/cert")) {
        }

        request = createRequestBuilder().url(url)
                .post(RequestBody.create(JSON,  json.toString())).build();

    }

    /**
     * Network failures from getStringResponse, and any failure while creating the response object,
     * propagate unchanged because they happen before the try. A non-null error becomes WSException
     * code 1 with the error type and is rethrown as is; anything else thrown inside becomes
     * WSException 1 "Unknown error".
     */
    public boolean Execute() throws IOException, WSException, UnauthorizedException
    {
        String string_response = HttpUtility.getInstance().getStringResponse(request);
        response = new SSILoginResponse(string_response);
        try
        {
            if (response.error != null) throw new WSException(1, response.errorType);
            return response.IsSucces();
        }
        catch (WSException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
            throw new WSException(1, "Unknown error");
        }
    }

    public SSILoginResponse getResponse() {
        return response;
    }
}
