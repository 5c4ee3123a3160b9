/*
 * Revokes a refresh token by sending a GET to the OAuth /revoke endpoint with the token as the
 * refresh_token query parameter. The request is built once in the constructor; Execute sends it
 * and asks RevokeTokenResponse whether it worked.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;

import okhttp3.Request;

public class RevokeTokenRequest extends OAuthRequest 
{
	private final static String logTag = "RevokeTokenRequest";
	Request request = null;
	RevokeTokenResponse response = new RevokeTokenResponse();

	public RevokeTokenRequest(Token theToken)
	{
		String url = OAuthRequest.URL.concat("/revoke");
		url = Uri.parse(url).buildUpon()
				.appendQueryParameter("refresh_token", theToken.refreshToken)
				.build()
				.toString();

		request = createRequestBuilder().url(url).get().build();
	}

	/**
	 * Success means an empty reply body; a non-empty body is kept as the error text. An exception
	 * is logged and leaves success false unless an earlier call on this instance already set it.
	 */
	public boolean Execute() 
	{		
		try 
		{             
			String response_string = HttpUtility.getInstance().getStringResponse(request);	
			response.Parse(response_string);
			if (!response.IsSuccess())
				response.SetError(response_string);
		}
		catch (Exception ex) {
			Logger.e(logTag, "Execute failed", ex);
		}
		return response.IsSuccess();
	}
}
