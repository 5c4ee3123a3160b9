/*
 * Checked exception that pulls the terms session token and scope out of the server's JSON message.
 */
package com.tallavik.android.core;

import org.json.JSONObject;

/**
 * The user must accept the terms of service before signing in. The message is the server's raw
 * reply; when it is JSON, its "session_token" and "tos_scope" (the keys SSILoginResponse reads)
 * are kept for the terms flow.
 */
public class RequiresTOSException extends Exception
{
	private static final long serialVersionUID = -6235403186614480735L;

	public String tosOauth2session_token;
	public String tosScope;

	public RequiresTOSException(String raw)
	{
		super(raw);
		// Any parse failure, including a non-JSON or null message, leaves both fields null, so
		// callers must check them before use.
		try
		{
			JSONObject jo = new JSONObject(raw);
			if (jo.has("session_token"))
				tosOauth2session_token = jo.getString("session_token");
			if (jo.has("tos_scope"))
				tosScope = jo.getString("tos_scope");
		}
		catch (Exception ignored)
		{
		}
	}
}
