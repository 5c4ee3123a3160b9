/*
 * Fetches terms-of-service data by posting a JSON body to the TOS service, either without a token
 * or with the logged-in user's bearer token. Both calls pick the base URL the same way: staging
 * when the stored "KEY_BOOLEAN_USE_TEST_SERVER" flag is true, otherwise a system-property override
 * or production. Both send the formatted service code, which SynapseAuthenticationConfig.createSdk
 * must have set first. A reply that is not a JSON object becomes a WSException with code 500 and
 * the raw reply text.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TosModel {

    /**
     * The accepted version is sent as "unique_token", the body asks for HTML content, and the
     * scope is left out when it is null or empty.
     */
    public static JSONObject getTOS(Context context, String tosAcceptedVersion, String scope)
            throws WSException, UsageException, UnauthorizedException, IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", SynapseAuthenticationConfig.getFormattedServiceCode());
            jsonObject.put("unique_token", tosAcceptedVersion);
            jsonObject.put("tos_content_type", "text/html");
            if (!TextUtils.isEmpty(scope)) {
                jsonObject.put("scope", scope);
            }
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
        }

        String baseUrl = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ? SynapseAuthenticationConfig.TOS_ENDPOINT_STAGING : System.getProperty("patricia.auth.tos.url", SynapseAuthenticationConfig.TOS_ENDPOINT_PROD);
        String fullUrl = baseUrl + "/tos";
        // No extra headers are sent for this call.
        String res = ApiRequestHelper.rawPostRawUrl(fullUrl, HttpURLConnection.HTTP_OK, jsonObject, null);
        try {
            return new JSONObject(res);
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
            // Keeps the server's text in the exception so the caller can see what came back.
            throw new WSException(HttpURLConnection.HTTP_INTERNAL_ERROR, res);
        }
    }

    /**
     * Asks for the user's consent record as JSON; the bearer token is read from
     * CertAuthenticationModel on each call.
     */
    public static JSONObject getAuthenticatedTos(Context context)
            throws UsageException, WSException, UnauthorizedException,
            InvalidRefreshTokenException, NotLoggedInException,
            IOException, ServerErrorException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", SynapseAuthenticationConfig.getFormattedServiceCode());
            jsonObject.put("tos_content_type", "application/json");
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + CertAuthenticationModel.getInstance().getLoggedInJWTToken());

        String baseUrl = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ? SynapseAuthenticationConfig.TOS_ENDPOINT_STAGING : System.getProperty("patricia.auth.tos.url", SynapseAuthenticationConfig.TOS_ENDPOINT_PROD);
        String fullUrl = baseUrl + "/user/tos_consent";
        String res = ApiRequestHelper.rawPostRawUrl(fullUrl, HttpURLConnection.HTTP_OK, jsonObject, headers);
        try {
            return new JSONObject(res);
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
            throw new WSException(HttpURLConnection.HTTP_INTERNAL_ERROR, res);
        }
    }
}
