package com.tallavik.android.core.cop;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds an OAuth token. expiry is an absolute epoch time in milliseconds, not a duration.
 */
public class Token {
    public String refreshToken;
    public String accessToken;
    public String tokenType;
    public String scope;

    //NOTE: This is absolute expiry in milliseconds
    public long expiry;

    public Token() {
        refreshToken = "";
        accessToken = "";
        expiry = 0;
        scope = "";
        tokenType = "";
    }

    /**
     * The value under "expires_in" here is the absolute millisecond expiry, not a duration in
     * seconds.
     */
    public String getJsonString() {
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("refresh_token", refreshToken);
            rootObject.put("access_token", accessToken);
            rootObject.put("token_type", tokenType);
            rootObject.put("scope", scope);
            rootObject.put("expires_in", expiry);
        } catch (JSONException je) {
            Log.e("exceptionCaught", "exception:" + je.getMessage());
        }
        return rootObject.toString();
    }

    /**
     * Throws JSONException if the text is not a JSON object. Missing string fields become ""
     * through optString.
     */
    public Token(String jsonResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        refreshToken = jsonObject.optString("refresh_token");
        accessToken = jsonObject.optString("access_token");
        tokenType = jsonObject.optString("token_type");
        scope = jsonObject.optString("scope");

        //Add current system time in milliseconds
        //NOTE:Expires in is in seconds, we need absolute expiry that is in milliseconds
        expiry = TimeUnit.SECONDS.toMillis(jsonObject.optLong("expires_in"));
        expiry += System.currentTimeMillis();
    }

    public Token(JSONObject jsonObject) throws JSONException {
        refreshToken = jsonObject.optString("refresh_token");
        accessToken = jsonObject.optString("access_token");
        tokenType = jsonObject.optString("token_type");
        scope = jsonObject.optString("scope");

        //Add current system time in milliseconds
        //NOTE:Expires in is in seconds, we need absolute expiry that is in milliseconds
        expiry = TimeUnit.SECONDS.toMillis(jsonObject.optLong("expires_in"));
        expiry += System.currentTimeMillis();
    }

}
