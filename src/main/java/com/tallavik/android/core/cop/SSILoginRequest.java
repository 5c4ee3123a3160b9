/*
 * Signs a user in through a third-party identity provider against the OAuth service and, for a new
 * login, completes it by fetching the user's uuid and a refresh token. One constructor builds the
 * GET to /thirdparty_callback with the provider token; the other builds the POST to
 * /thirdparty_tos that accepts the terms with the session, read and consent tokens. Execute sends
 * whichever was built and walks the reply: special cases end in exceptions, an existing user
 * returns true, and an access token triggers a token-info lookup and then a TokenRequest before
 * returning true.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.UnableToExtactEmail;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

// Encapsulate the http work
public class SSILoginRequest extends OAuthRequest 
{
	protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
	private Request request;
	private SSILoginResponse response;
	
	private String callbackPath = "/7/thirdparty_callback";
	
	public SSILoginRequest(String token, String provider, String clientId, String fingerprint, HashMap<String, String> otherParams)
	{
		String url = OAuthRequest.URL.concat("/thirdparty_callback");
		Uri.Builder builder = Uri.parse(url).buildUpon()
				.appendQueryParameter("token", token)
				.appendQueryParameter("provider", provider)
				.appendQueryParameter("client_id", clientId);
		// A machine fingerprint is sent, together with the device name as nickname, only when
		// non-empty. otherParams are appended afterwards in HashMap iteration order, which is
		// unspecified, and a key already present is appended again rather than replaced.
		if (!TextUtils.isEmpty(fingerprint)) {
			builder.appendQueryParameter("machine_fingerprint", fingerprint);
			builder.appendQueryParameter("nickname", getDeviceName());
		}
		if (otherParams != null) {
			for (String key : otherParams.keySet())
                builder.appendQueryParameter(key, otherParams.get(key));
		}
		url = builder.build().toString();
		
		request = createRequestBuilder().url(url).get().build();
	}

	public SSILoginRequest(String sessionToken, String readToken, String consentToken)
	{
		String url = OAuthRequest.URL.concat("/thirdparty_tos");
		JSONObject json = new JSONObject();
		// All puts share one try, so a failure stops the remaining fields; jwt is always 0.
		try {
			json.put("session_token", sessionToken);
			json.put("read_token", readToken);
			json.put("consent_token", consentToken);
			json.put("jwt", "0");
		} catch (JSONException e) {
			// we shouln't get here
			Log.e("exceptionCaught", "exception:" + e.getMessage());
		}

		Request.Builder builder = createRequestBuilder().url(url);
        builder.post(RequestBody.create(MEDIA_TYPE_JSON, json.toString()));
		request = builder.build();
	}

	public boolean Execute() throws IOException, InvalidAccessTokenException, Requires2FaException,
			RequiresTOSException, UnableToExtactEmail
	{
		String responseString = HttpUtility.getInstance().getStringResponse(request);
		// Checked on the raw text before parsing, so this provider error surfaces as
		// UnableToExtactEmail even if the reply would not parse.
		if(responseString != null && responseString.contains("Unable to retrieve email from the provider")){
			throw new UnableToExtactEmail(responseString);
		}

		response = new SSILoginResponse(responseString);

		// The order sets priority: a pending terms step wins over a 2FA request, and both win over
		// the exists and access-token results.
		if(!TextUtils.isEmpty(response.tos_session_token)) {
			throw new RequiresTOSException(responseString);
		}
		if (response.methodType != null ) {
			throw new Requires2FaException(response);
		} 

		// user already exists
		if(response.exists) return true;
		
		// look up the user's uuid by the access token
		if(response.access_token!=null) {
			
			//get user info by access token
			SSIAccesTokenInfoRequest tokenInfoRequest = new SSIAccesTokenInfoRequest(response.access_token);
			// The request is sent directly rather than through Execute, so network and parse
			// failures propagate to this caller instead of becoming a logged false; a missing uuid
			// becomes InvalidAccessTokenException.
			String tokenInfoResponseString = HttpUtility.getInstance().getStringResponse(tokenInfoRequest.getRequest());
			SSIAccessTokenInfoResponse tokenInfoResponse = new SSIAccessTokenInfoResponse(tokenInfoResponseString);
			String razerId = tokenInfoResponse.uuid;
			if(razerId==null) {
				throw new InvalidAccessTokenException();
			}
			
			response.razer_id = razerId;

            //renew access token to get refresh token
            TokenRequest refreshTokenRequest;
            
            // Exchanges the uuid and access token for a token set. A constructor rejection or an
            // unsuccessful Execute is reported as InvalidAccessTokenException carrying the
            // underlying message.
            try {
                refreshTokenRequest = new TokenRequest(response.razer_id, response.access_token);
            }
            catch (InvalidTokenException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                throw new InvalidAccessTokenException(e.getMessage());
            }
            if (!refreshTokenRequest.Execute()) {
                throw new InvalidAccessTokenException(refreshTokenRequest.GetResponse().GetError());
            }

			Token token = refreshTokenRequest.GetResponse().GetToken();
			// refresh_token is set to the Token's getJsonString output rather than to a single
			// field of it.
			response.refresh_token = token.getJsonString();
			
			System.out.print("");
			return true;
		}
		
		// Neither an existing user nor an access token was returned, so the login did not
		// complete.
		return false;
	}

	public SSILoginResponse getResponse()
	{
		return response;
	}
}
