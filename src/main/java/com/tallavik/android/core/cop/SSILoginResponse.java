/*
 * Turns a JSON login reply into public fields. The constructor reads each known key only when it
 * is present, so absent keys leave the field null, false or 0. A method or alt-method value is
 * routed into phone or email according to its type. Alternate transaction and auth ids and the
 * backup-code count go to private fields that have getters. The raw text is kept for
 * getRawResponse whatever the parse outcome.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import com.tallavik.android.core.models.AuthData;

import org.json.JSONException;
import org.json.JSONObject;

public class SSILoginResponse extends CopResponse {
    private String rawResponse3;

    public String tos_session_token;
    public String tos_scope;

    public boolean exists;

    public String error;
    public String errorType;

    public String razer_id;

    public String token_type;
    public long expires_in;
    public String scope;

    public String nickname;
    public String email;
    public String phone;

    public String transactionId;
    public String authId;

    public String avatar;
    public String link_key;
    public String refresh_token;
    public String access_token;
    public String method;
    public String methodType;
    public String altMethod;
    public String altMethodType;

    private String generatedAuthId;
    private String generatedPhoneId;

    private int remainingCodes;


    public AuthData authData;

    public SSILoginResponse(String rawResponse) {
        // Stored before parsing, so getRawResponse returns the input even when it is not valid
        // JSON.
        rawResponse3 = rawResponse;
        JSONObject jo;
        try {
            // A JSONException anywhere below skips every later key while fields already set stay
            // set; for example a non-boolean email_exists leaves error and the tokens unread.
            jo = new JSONObject(rawResponse);
            if (jo.has("session_token"))
                tos_session_token = jo.getString("session_token");
            if (jo.has("tos_scope"))
                tos_scope = jo.getString("tos_scope");
            if (jo.has("email_exists"))
                exists = jo.getBoolean("email_exists");

            if (jo.has("error"))
                error = jo.getString("error");
            if (jo.has("error_type"))
                errorType = jo.getString("error_type");

            if (jo.has("razer_id"))
                razer_id = jo.getString("razer_id");
            // uuid is read after razer_id, so when both are present uuid wins.
            if (jo.has("uuid"))
                razer_id = jo.getString("uuid");
            if (jo.has("link_key"))
                link_key = jo.getString("link_key");
            if (jo.has("avatar"))
                avatar = jo.getString("avatar");

            if (jo.has("refresh_token"))
                refresh_token = jo.getString("refresh_token");
            if (jo.has("access_token"))
                access_token = jo.getString("access_token");
            if (jo.has("token_type"))
                token_type = jo.getString("token_type");
            if (jo.has("expires_in"))
                expires_in = jo.getLong("expires_in");
            if (jo.has("scope"))
                scope = jo.getString("scope");

            if (jo.has("nickname"))
                nickname = jo.getString("nickname");
            if (jo.has("email"))
                email = jo.getString("email");
            if (jo.has("transaction_id"))
                transactionId = jo.getString("transaction_id");
            if (jo.has("auth_id"))
                authId = jo.getString("auth_id");

            // Read before method because the routing below depends on it; if method_type is
            // missing, method is stored but phone and email are left alone.
            if (jo.has("method_type")) {
                methodType = jo.getString("method_type");
            }

            if (jo.has("method")) {
                method = jo.getString("method");

                // The type match ignores case: method_type "Phone" with method "abc" sets phone to
                // "abc", and an authenticator method overwrites any email read above.
                if (methodType != null && methodType.equalsIgnoreCase("phone")) phone = method;
                else if (methodType != null && methodType.equalsIgnoreCase("authenticator"))
                    email = method;
            }

            // Needs both alt keys; it runs after the primary method, so an alt value of the same
            // type replaces the one set from method.
            if (jo.has("alt_method_type") && jo.has("alt_method")) {
                altMethodType = jo.getString("alt_method_type");
                altMethod = jo.getString("alt_method");
                if (altMethodType != null && altMethodType.equalsIgnoreCase("phone"))
                    phone = altMethod;
                else if (altMethodType != null && altMethodType.equalsIgnoreCase("authenticator"))
                    email = altMethod;
            }

            if (jo.has("alt_transaction_id"))
                generatedPhoneId = jo.getString("alt_transaction_id");
            if (jo.has("alt_auth_id"))
                generatedAuthId = jo.getString("alt_auth_id");

            // Has its own try so that a non-integer count is only logged and leaves remainingCodes
            // at 0.
            if (jo.has("remaining_backup_codes"))
                try {
                    remainingCodes = jo.getInt("remaining_backup_codes");
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            System.out.print("");
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
    }

    /**
     * 0 when the key was absent or unreadable.
     */
    public int getRemainingCodes() {
        return remainingCodes;
    }

    public String getGeneratedAuthId() {
        return generatedAuthId;
    }

    public String getGeneratedPhoneId() {
        return generatedPhoneId;
    }

    @Override
    public String getRawResponse() {
        return rawResponse3;
    }
}
