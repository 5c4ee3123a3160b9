/*
 * Requests a signed certificate for a certificate signing request (csr) from a signing service
 * over JSON, and returns the response body as a string, which callers name jwt. initialize must
 * run before getInstance: it builds the single shared instance, picks the base URL from the
 * staging flag and stores the padded service code that every request carries. The anonymous, token
 * and full logins all go through login, which builds a credential object and a payload object,
 * posts them to /cert and turns certain unauthorized-error messages into more specific exceptions.
 * updateCert instead sends an existing token by PUT to the same path to renew it.
 */
package com.tallavik.android.core.cert;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertAuthentication {
    /**
     * Holds the object built by the latest initialize call; getInstance throws until one exists.
     */
    private static CertAuthentication instance;

    private boolean staging = false;
    private String baseUrl, serviceCode = "";

    /**
     * Public and mutable. initialize overwrites them only with non-null arguments, and the
     * constructor copies one of them into baseUrl once, so later changes do not reach an existing
     * instance.
     */
    public static String URL_PRODUCTION = "https://csr-sign.razerapi.com";
    public static String URL_STAGING    = "https://csr-sign.razerapi.com";

    CertAuthentication(boolean bStaging) {
        staging = bStaging;

        if (staging) {
            baseUrl = URL_STAGING;
        } else {
            baseUrl = URL_PRODUCTION;
        }
    }

    public static CertAuthentication getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please call initialize");
        }

        return instance;
    }

    /**
     * Replaces any earlier instance. A null URL keeps the current static value. A service code
     * shorter than four characters gets one leading zero, so "123" becomes "0123". A null
     * serviceCode throws NullPointerException at the length check.
     */
    public static void initialize(boolean bStaging, String urlProduction, String urlStaging, String serviceCode) {
        if (urlProduction != null) {
            URL_PRODUCTION = urlProduction;
        }
        if (urlStaging != null) {
            URL_STAGING = urlStaging;
        }

        instance = new CertAuthentication(bStaging);
        if (serviceCode.length() < 4) {
            instance.serviceCode = "0" + serviceCode;
        } else {
            instance.serviceCode = serviceCode;
        }
    }

    /**
     * Empty email and token make login send a guest credential, and only the middle endorsement
     * flag is set. If login throws one of the two-factor, terms or TFAFailed exceptions, that
     * exception is only logged and null is returned; other exceptions propagate.
     */
    public String anonLogin(String csr, long expInWeeks) throws IOException, UsageException, UnauthorizedException, WSException {
        String jwt = null;

        try {
            jwt = login("", "", "", null, csr, expInWeeks, false, true, false, null, null, null);
        } catch (Requires2FaException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (RequiresTOSException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (TFAFailed tfaFailed) {
            tfaFailed.printStackTrace();
        }

        return jwt;
    }

    public String login(String email, String password, String token, String uuid, String csr, long expInWeeks,
                        boolean includeAccountStatus, boolean includeRazerId, boolean includePhoneNo, String endorsements[],
                        String TFAToken, String consentToken) throws WSException, UsageException, UnauthorizedException, IOException, Requires2FaException, RequiresTOSException, TFAFailed {
        // Only csr is required; empty email and token fall through to the guest credential below.
        if (csr == null) {
            throw new UsageException("csr == null || (email == null && token == null)");
        }

        JSONObject request = new JSONObject();
        JSONObject credential = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            // credential
            if (!TextUtils.isEmpty(email)) {
                // auth_type is decided by whichever of these branches runs last. A non-empty email
                // sets email, and a non-empty token then overrides it with cop when uuid is
                // present or with token otherwise. guest applies only when both email and token
                // are empty, so an email plus a token and no uuid yields token.
                credential.put("auth_type", "email");
            }

            // Tokens from an earlier two-factor or consent challenge are forwarded only when they
            // are non-empty.
            if (!TextUtils.isEmpty(TFAToken)) {
                credential.put("read_token", TFAToken);
            }

            if (!TextUtils.isEmpty(consentToken)) {
                credential.put("consent_token", consentToken);
            }

            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(uuid)) {
                    credential.put("auth_type", "cop");
                    credential.put("uuid", uuid);
                } else {
                    credential.put("auth_type", "token");
                }
            }

            if (TextUtils.isEmpty(token) && TextUtils.isEmpty(email)) {
                credential.put("auth_type", "guest");
            }

            if (!TextUtils.isEmpty(email)) {
                credential.put("email", email);
            }

            if (!TextUtils.isEmpty(token)) {
                credential.put("token", token);
            }

            if (!TextUtils.isEmpty(password)) {
                credential.put("password", password);
            }

            // Every credential carries the service code that initialize stored.
            credential.put("service_code", serviceCode);
            request.put("credential", credential);

            // payload
            payload.put("csr", csr);
            // exp is the requested lifetime in weeks, sent as given; the digest is always SHA-256.
            payload.put("exp", expInWeeks);
            payload.put("digest", "SHA-256");

            // endorsements
            JSONArray arr = new JSONArray();
            // The three flags add fixed names in this order, then the caller's names are appended,
            // duplicates included. The endorsements key is left out entirely when the list ends up
            // empty.
            if (includeAccountStatus) {
                arr.put("account_status");
            }
            if (includeRazerId) {
                arr.put("razerid");
            }
            if (includePhoneNo) {
                arr.put("phoneno");
            }

            if (endorsements != null && endorsements.length > 0) {
                for (String endorsement : endorsements) {
                    arr.put(endorsement);
                }
            }

            if (arr.length() > 0) {
                payload.put("endorsements", arr);
            }
            request.put("payload", payload);
        } catch (JSONException ex) {
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }

        try {
            String jwtStr = ApiRequestHelper.rawPost(baseUrl + "/cert", 200, request, null);
            return jwtStr;
        } catch (UnauthorizedException e) {
            String msg = e.getMessage();
            if (msg == null) {
                throw e;
            }

            String lowerMsg = msg.toLowerCase();

            if (lowerMsg.contains("maximum allowed sms already sent")) {
                throw new TFAFailed();
            } else if (lowerMsg.contains("tfa") || lowerMsg.contains("auth-opts")) {
                throw new Requires2FaException(e.getMessage(), email);
            } else if (lowerMsg.contains("consent required")) {
                throw new RequiresTOSException(msg);
            }

            throw e;
        }
    }

    /**
     * Sends no email, password, two-factor token or consent token, so the credential is cop when
     * uuid is non-empty and token otherwise.
     */
    public String tokenLogin(String token, String uuid, String csr, long expInWeeks, boolean includeAccountStatus,
                             boolean includeRazerId, boolean includePhoneNo, String endorsements[]) throws WSException, UsageException, UnauthorizedException, IOException, Requires2FaException, RequiresTOSException, TFAFailed {
        return login("",
                "",
                token,
                uuid,
                csr,
                expInWeeks,
                includeAccountStatus,
                includeRazerId,
                includePhoneNo,
                endorsements,
                null, null);
    }

    /**
     * Renews with an existing token: auth_type is jwt, no csr is sent, and the body goes by PUT.
     * Unlike login, an unauthorized error is not remapped here.
     */
    public String updateCert(String jwt, long expInWeeks, boolean includeAccountStatus,
                             boolean includeRazerId, boolean includePhoneNo, String endorsements[]) throws UsageException, WSException, UnauthorizedException, IOException {
        if (jwt == null) {
            throw new UsageException("jwt == null");
        }

        JSONObject request = new JSONObject();
        JSONObject credential = new JSONObject();
        JSONObject payload = new JSONObject();

        try {
            // credential
            credential.put("auth_type", "jwt");
            credential.put("service_code", serviceCode);
            credential.put("token", jwt);

            // payload
            payload.put("exp", expInWeeks);
            payload.put("digest", "SHA-256");
            // The payload is attached before the endorsements are added. Because it is the same
            // object, endorsements added to it afterwards still appear in the request.
            request.put("credential", credential);
            request.put("payload", payload);

            // endorsements
            JSONArray arr = new JSONArray();
            if (includeAccountStatus) {
                arr.put("account_status");
            }
            if (includeRazerId) {
                arr.put("razerid");
            }
            if (includePhoneNo) {
                arr.put("phoneno");
            }

            if (endorsements != null && endorsements.length > 0) {
                for (String endorsement : endorsements) {
                    arr.put(endorsement);
                }
            }

            if (arr.length() > 0) {
                payload.put("endorsements", arr);
            }
        } catch (JSONException ex) {
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }

        String jwtStr = ApiRequestHelper.rawPut(baseUrl + "/cert", 200, request);
        return jwtStr;
    }

}
