/*
 * Holds the outcome of a token revocation: Parse marks success only when the reply is null or
 * empty, and the caller stores any other body as the error.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import org.json.JSONException;

public class RevokeTokenResponse 
{
	private boolean success;
	private String error;
	
	/**
	 * @return the error
	 */
	public String GetError() {
		return error;
	}

	/**
	 * @return the success
	 */
	public boolean IsSuccess() {
		return success;
	}

	public void SetError(String theError) {
		error = theError;
	}

	protected void Parse(String response_string) throws JSONException 
	{
		if (TextUtils.isEmpty(response_string)) success = true;
	}

}
