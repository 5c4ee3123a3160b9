/*
 * Parses an OAuth token-info JSON reply into public fields and turns a reply without an owner id
 * into a COP error. Callers can then handle it like any other CopResponse, through IsSucces() and
 * the status message.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import com.tallavik.android.core.CopException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of OAuth GET /tokeninfo. uuid is the owner of the access token, or null when the token
 * was not accepted.
 */
public class SSIAccessTokenInfoResponse extends CopResponse {
    public String uuid;
    public String scope;
    public String client_id;
    public long expires_in;
    public String error;

    public SSIAccessTokenInfoResponse(String rawResponse) {
        setRawResponse(rawResponse);
        try {
            JSONObject jo = new JSONObject(rawResponse);
            // When both keys are present uuid is used, and razer_id is only the fallback.
            if (jo.has("uuid"))
                uuid = jo.getString("uuid");
            else if (jo.has("razer_id"))
                uuid = jo.getString("razer_id");
            if (jo.has("scope"))
                scope = jo.getString("scope");
            if (jo.has("client_id"))
                client_id = jo.getString("client_id");
            if (jo.has("expires_in"))
                expires_in = jo.getLong("expires_in");
            if (jo.has("error"))
                error = jo.getString("error");
        } catch (JSONException | NullPointerException e) {
            // A reply that does not parse is only logged; uuid then stays null and the block below
            // marks the token invalid.
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        if (uuid == null) {
            GetRequestStatus().ErrorCodes.add(CopException.CopError.INVALID_TOKEN.GetErrorCode());
            // The reply's own error text is preferred; with none, a fixed message is used.
            GetStatus().Message = error != null ? error : "Invalid access token";
        }
    }

    @Override
    public boolean IsSucces() {
        // Overrides the status-based check, so success depends only on uuid.
        return uuid != null;
    }
}
