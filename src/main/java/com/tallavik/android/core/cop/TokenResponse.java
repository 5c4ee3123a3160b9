package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response for a token request
 */
public class TokenResponse {
    /**
     * Log tag for this class, taken from the class name.
     */
    private static final String TAG = TokenResponse.class.getSimpleName();
    /**
     * General request fault
     */
    public static final int ERR_REQUEST = 0;
    /**
     * Grant type is invalid
     */
    public static final int ERR_GRANT = 1;
    /**
     * Unauthorized client
     */
    public static final int ERR_UNAUTHORIZED = 2;
    /**
     * Scope permission denied
     */
    public static final int ERR_ACCESS = 3;
    /**
     * Unsupported response type
     */
    public static final int ERR_UNSUPP_RESPONSE = 4;
    /**
     * Scope is invalid
     */
    public static final int ERR_SCOPE = 5;
    /**
     * Server error
     */
    public static final int ERR_SERVER = 6;
    /**
     * Temporary unavailable, try again later
     */
    public static final int ERR_TEMP_UNAVAILABLE = 7;

    /**
     * Only Parse sets this. It stays false until a JSON body without "error" is parsed.
     */
    private boolean success;

    private Token token;

    /**
     * If there is an error, what is it
     */
    private String error = null;

    /**
     * If there is an error, what is it's code
     */
    private int errorCode;

    /**
     * If there is an error, what is the description
     */
    private String errorDescription = null;

    /**
     * If there is an error, what is the link to find out more
     */
    private String errorUri = null;

    /**
     * Cop error body
     */
    private CopResponse copError;

    public CopResponse GetCopError() {
    	return this.copError;
    }
    
    /**
     * Get the error if any
     * 
     * @return return an error description
     */
    public String GetError() {
        return error;
    }
    
    /**
     * Get the error code if any
     * 
     * @return return an error code
     */
    public int GetErrorCode() {
    	return this.errorCode;
    }

    /**
     * Get a description of the error
     * 
     * @return return the error description
     */
    public String GetErrorDescription() {
    	return this.errorDescription;
    }
    
    /**
     * Get a link to find out more about the error
     * 
     * @return return an http link to the error description
     */
    public String GetErrorUri() {
        return errorUri;
    }
    
    /**
     * Get the token
     * 
     * @return provides the Token object
     */
    public Token GetToken() {
        return this.token;
    }

    /**
     * Whether if the request was successful
     * 
     * @return true is request successful, false otherwise
     */
    public boolean IsSuccess() {
        return this.success;
    }

    protected void Parse(String content) throws JSONException {
    	// Null or empty content only logs, leaving success and every error field unchanged.
    	if (!TextUtils.isEmpty(content))
        {
        	JSONObject body = null;

        	try {
        		// Content that is not JSON is handed to the COP XML parser instead.
        		body = new JSONObject(content);
        	} catch (JSONException e) {
        		body = null;
        		copError = new CopResponse();
        		copError.Parse(content);
        		
        		// If the COP body reports success, nothing further is set here, and success keeps
        		// its previous value.
        		if (!copError.IsSucces()) {
        		
	        		success = false;
	        		return;
        		}
        	}

            if (body != null) {
                // optString returns "" for missing keys, so error, errorDescription and errorUri
                // are never null on this path.
                if (body.has("error")) {
                	error = body.optString("error");
                	errorDescription = body.optString("error_description");
                	errorUri = body.optString("error_uri");
                    // Maps the OAuth error strings onto the ERR_ constants. An unlisted string
                    // leaves errorCode unchanged.
                    switch (error) {
                        case "access_denied":
                            errorCode = ERR_ACCESS;
                            break;
                        case "invalid_grant":
                            errorCode = ERR_GRANT;
                            break;
                        case "invalid_request":
                            errorCode = ERR_REQUEST;
                            break;
                        case "invalid_scope":
                            errorCode = ERR_SCOPE;
                            break;
                        case "server_error":
                            errorCode = ERR_SERVER;
                            break;
                        case "temporarily_unavailable":
                            errorCode = ERR_TEMP_UNAVAILABLE;
                            break;
                        case "unauthorized_client":
                            errorCode = ERR_UNAUTHORIZED;
                            break;
                        case "unsupported_response_type":
                            errorCode = ERR_UNSUPP_RESPONSE;
                            break;
                    }

                    success = false;
                } else {
                    // A body without "error" is taken as the token payload.
                    token = new Token(body);
                    success = true;
                }


            }
        }
        else
        {
            Logger.e(TAG, "Token is null or empty");
        }
    }

    /**
     * Overwrites only the error string. The code, description and URI keep whatever Parse set.
     */
    public void SetError(String error) {
        this.error = error;
    }
}
