/*
 * Posts a native single-sign-on request that exchanges an existing access token for a service
 * reply, which is returned as raw text. The constructor fixes the endpoint and grant type and
 * stores the caller's client id, uuid and token. Execute builds a JSON body from these values,
 * sends it with a form content-type header through ApiRequestHelper, and returns the reply string
 * unchanged.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBrowerCookieRequest extends OAuthRequest {

    private SSILoginResponse response;
    private String url;
    private String clientId, accessToken, scope, uuid, grantType;

    public GetBrowerCookieRequest(String authToken, String clientId, String uuid) {
        url = URL.concat("/services/native_sso");
        grantType = "password";
        accessToken = authToken;
        this.clientId = clientId;
        this.scope = "cop";
        this.uuid = uuid;
    }

    /**
     * Each key is added in its own try block, so a JSONException on one key is logged and the
     * remaining keys are still added. The scope key is written from a literal rather than from the
     * scope field.
     */
    public String execute() throws IOException, InvalidAccessTokenException, Requires2FaException, UnauthorizedException, WSException, UsageException {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("grant_type", grantType);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try {
            requestBody.put("client_id", clientId);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try {
            requestBody.put("scope", "cop");
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try {
            requestBody.put("uuid", uuid);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try {
            requestBody.put("token", accessToken);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The checked exceptions declared on execute can only come from this call, which also
        // receives 200 alongside the URL, body and headers.
        String responseStr = ApiRequestHelper.rawFormPostRawUrl(url, 200, requestBody, headers);

        return responseStr;
    }

    public SSILoginResponse getResponse() {
        return response;
    }
}
